/*
 * Shows the signed-in agent's customers as a paged, pull-to-refresh list with two drop-down
 * filters, one for progress and one for sort. Each request goes through CustomerListListPresenter
 * with the current page, progress id, sort id and hide flag. The results come back in
 * onLoadCustomerListSuccess or in the failure callbacks, which merge rows into mDataList and
 * settle the two page counters. A DataSetObserver on the adapter switches between the list and the
 * empty view each time the adapter is notified. Filter popups call back into onSelected, which
 * relabels the header and asks again for page 1. List-change events only set a flag, and the next
 * onResume turns that flag into a CUSTOMERREFRESH reload.
 */
package com.aldemex.fxj.customer;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CustomerListAdapter;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.base.BaseFrg;
import com.aldemex.fxj.bean.CustomerFilterBean;
import com.aldemex.fxj.bean.CustomerListBean;
import com.aldemex.fxj.bean.CustomerStatusListBean;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.constant.ServerConstants;
import com.aldemex.fxj.event.CustomerListChangeEvent;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.SPUtils;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.presenter.CustomerListListPresenter;
import com.aldemex.fxj.presenter.CustomerStatusListPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ICustomerListView;
import com.aldemex.fxj.view.ICustomerStatusListView;
import com.aldemex.fxj.webview.WebViewActivity;
import com.aldemex.fxj.widget.BackgroundDarkPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CustomerFrg extends BaseFrg implements ICustomerListView, ICustomerStatusListView, OnRefreshLoadmoreListener, AdapterView.OnItemClickListener, CustomerPopContent.OnSelectedListener {

    private TextView mTVNoDataText;
    private TextView mBtnTVNoDataText;
    private ImageView mIVFilter;
    private ListView mLVList;

    /**
     * Last page that came back with rows. Failures and empty replies roll mTempPageNum back to
     * this value, so a later load-more asks again for the page after it.
     */
    private int mPageNum = 1;
    /**
     * Page being requested now and sent as pageNo. Load-more bumps it before the request and
     * refresh sets it to 1. The success handler and the empty-view observer treat 1 as "replace
     * the list" rather than "append". Example: with mPageNum 2, load-more sends page 3; if page 3
     * is empty, this value drops back to 2.
     */
    private int mTempPageNum = 1;
    /**
     * Backing list shared with CustomerListAdapter. It is cleared only when page 1 is loaded and
     * appended to on later pages, so the adapter must be notified after every change.
     */
    private List<CustomerListBean.BodyBean.RowsBean> mDataList = new ArrayList<>();
    private CustomerListAdapter mCustomerListAdapter;

    private int mSearchStartX = -1;
    private int mSearchEndX = -1;

    private BackgroundDarkPopupWindow mPopupWindow;

    private CustomerStatusListPresenter mCustomerStatusListPresenter;
    private CustomerListListPresenter mCustomerListListPresenter;

    private SmartRefreshLayout pullRefreshView;

    /**
     * Progress filter choices built by initData. A popup's position indexes straight into this
     * list in onSelected.
     */
    List<CustomerFilterBean> mProgressData = new ArrayList<>();
    /**
     * Sort filter choices built by initData. Positions 0 and 2 have special handling in
     * onSelected.
     */
    List<CustomerFilterBean> mSortData = new ArrayList<>();

    private RelativeLayout mProgressContainer;
    private RelativeLayout mSortContainer;

    private TextView mProgressText;
    private TextView mSortText;
    private ImageView mProgressIcon;
    private ImageView mSortIcon;

    /**
     * Set by customerListIsChange. The reload waits until the next onResume, which clears the
     * flag.
     */
    private boolean mIsCustomerListChange = false;

    /**
     * Sent as cusStatus. It stays empty until an item is picked in the progress popup, which
     * stores that item's id here.
     */
    private String mProgressId = "";
    /**
     * Kept up to date by the sort popup and sent with the list request (Sort, IsHideUnvalid).
     */
    private String mSortId = "1";
    /**
     * Sent under IS_HIDE_UNVALID. It becomes "true" only when the sort popup's position 2 is
     * picked; any other sort choice sets it back to "false".
     */
    private String isHideUnvalid = "false";

    private View mRLNoData;
    private TextView mNoDataTips;
    private ImageView mNoDataIcon;

    private Event event;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Presenters are built and attached here, before onActivityCreated issues the first
        // requests through them.
        super.onCreate(savedInstanceState);

        mCustomerListListPresenter = new CustomerListListPresenter();
        mCustomerListListPresenter.attachView(this);

        mCustomerStatusListPresenter = new CustomerStatusListPresenter();
        mCustomerStatusListPresenter.attachView(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // pullRefreshView must already be bound by initView, because requestCustomerList(true)
        // calls autoRefresh on it.
        super.onActivityCreated(savedInstanceState);

        initData();
        requestCustomerStatusList();
        requestCustomerList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        VKStatsAgent.getInstance().trackEvent(getActivity(), "客户列表页访问");
        // App.resetData is a global flag, so it is cleared here once the refresh event has been
        // posted. That keeps the list from reloading again on every resume.
        if (App.resetData || mIsCustomerListChange) {
            event = new Event();
            // receiveEvent reacts to this code by calling resetData, which reloads both the status
            // list and the customer list.
            event.setCode(EventBusCode.CUSTOMERREFRESH);
            EventBus.getDefault().post(event);
            App.resetData = false;
            mIsCustomerListChange = false;
        }
    }

    private void initData() {

        // Labels and ids come from parallel string arrays paired by index. Each id array must be
        // at least as long as its label array, or the loop throws.
        String[] progress = getResources().getStringArray(R.array.progress);
        String[] id = getResources().getStringArray(R.array.progress_id);
        CustomerFilterBean bean;
        for (int i = 0, length = progress.length; i < length; i++) {
            bean = new CustomerFilterBean();
            bean.setId(id[i]);
            bean.setValue(progress[i]);
            mProgressData.add(bean);
        }

        String[] sort = getResources().getStringArray(R.array.sort);
        String[] sortId = getResources().getStringArray(R.array.sort_id);
        for (int i = 0, length = sort.length; i < length; i++) {
            bean = new CustomerFilterBean();
            bean.setId(sortId[i]);
            bean.setValue(sort[i]);
            mSortData.add(bean);
        }
    }

    private void requestCustomerStatusList() {
        mCustomerStatusListPresenter.execute(null);
    }

    /**
     * With true, autoRefresh shows the refresh header and ends in onRefresh, which resets both
     * counters to 1 before requesting. With false, the request goes out at once with whatever
     * mTempPageNum already holds.
     */
    private void requestCustomerList(boolean isShowRefres) {
        if (isShowRefres) {
            pullRefreshView.autoRefresh();
        } else {
            requestCustomerList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds the request from the current filter fields and mTempPageNum, with a fixed page size
     * of 10 and an empty keyword. Callers set the page number before calling this.
     */
    private void requestCustomerList() {
        Map<String, String> params = new HashMap<>();
        // AgentId为空时跳转到LoginAct界面，并且结束其他所有的activity
        if (StringUtils.isEmpty(UserInfoUtil.getUserInfoByKey("USERINFO_Id"))) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityManagerUtil.getInstance().finishAll();
            }
        }
        // The request is still built and sent after the login redirect, using whatever the
        // user-info store returns for the id.
        params.put("agentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        params.put("cusStatus", mProgressId);
        params.put("keyWord", "");
        params.put("pageNo", mTempPageNum + "");
        params.put("pageSize", "10");
        params.put(ServerConstants.Key_Sort, mSortId);
        params.put(ServerConstants.IS_HIDE_UNVALID, isHideUnvalid);
        // 执行操作
        mCustomerListListPresenter.execute(params);
    }


    @Override
    protected int contentView() {
        return R.layout.frg_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The no-data view is hidden at first; mContentDataSetObserver shows it later when page 1
        // comes back empty.
        mRLNoData = findViewById(R.id.no_data_contain);
        mNoDataTips = (TextView) mRLNoData.findViewById(R.id.tv_no_data_text);
        mNoDataIcon = (ImageView) mRLNoData.findViewById(R.id.iv_default);
        mRLNoData.setVisibility(View.GONE);


        mTVNoDataText = (TextView) findViewById(R.id.tv_no_data_text);
        mTVNoDataText.setText("暂无相关客户信息");
        mBtnTVNoDataText = (TextView) findViewById(R.id.btn_no_data_text);
        mBtnTVNoDataText.setOnClickListener(this);
        mBtnTVNoDataText.setText("快去推荐客户吧！");
        mBtnTVNoDataText.setVisibility(View.GONE);

        mIVFilter = (ImageView) findViewById(R.id.iv_filter_icon);
        mIVFilter.setOnClickListener(this);

        mLVList = (ListView) findViewById(R.id.list_lv);
        mLVList.setOnItemClickListener(this);
        pullRefreshView = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullRefreshView.setOnRefreshLoadmoreListener(this);

        // The adapter holds mDataList itself, so the success handler changes that list in place
        // and then notifies.
        mCustomerListAdapter = new CustomerListAdapter(getActivity(), R.layout.item_customer2, mDataList);
        // The observer must be registered before the first notifyDataSetChanged, so that the
        // empty-view switch runs on the first load.
        mCustomerListAdapter.registerDataSetObserver(mContentDataSetObserver);
        mLVList.setAdapter(mCustomerListAdapter);

        mProgressContainer = (RelativeLayout) findViewById(R.id.progress_container);
        mSortContainer = (RelativeLayout) findViewById(R.id.sort_container);

        mProgressContainer.setOnClickListener(this);
        mSortContainer.setOnClickListener(this);

        mProgressText = (TextView) findViewById(R.id.progress);
        mSortText = (TextView) findViewById(R.id.sort);

        mProgressIcon = (ImageView) findViewById(R.id.progress_icon);
        mSortIcon = (ImageView) findViewById(R.id.sort_icon);

        findViewById(R.id.search_container).setOnClickListener(this);

        View helpView = findViewById(R.id.help_view);
        // helpView is shown only on KitKat and newer; it keeps the visibility set in the layout
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            helpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        if (pullRefreshView != null) {
            // Both the refresh and the load-more indicators are closed, because the failed call
            // may have come from either one.
            pullRefreshView.finishRefresh(true);
            pullRefreshView.finishLoadmore(true);
        }
        // A failed page is asked for again by the next load-more.
        mTempPageNum = mPageNum;
    }

    @Override
    public void onLoadCustomerListSuccess(CustomerListBean customerListBean) {
        // Both indicators are closed regardless of which gesture started the request.
        pullRefreshView.finishRefresh(true);
        pullRefreshView.finishLoadmore(true);
        if (customerListBean != null
                && customerListBean.getBody() != null
                && customerListBean.getBody().getRows() != null
                && customerListBean.getBody().getRows().size() > 0) {
            // Page 1 replaces the list and later pages append. Example: refresh returns 10 rows,
            // so the list is cleared and then holds 10; load-more returns 10 more, giving 20 rows
            // and mPageNum 2.
            if (mTempPageNum == 1) {
                mDataList.clear();
            }
            mDataList.addAll(customerListBean.getBody().getRows());
            mCustomerListAdapter.notifyDataSetChanged();
            mPageNum = mTempPageNum;

        } else {
            // An empty page 1 still clears the list and notifies the adapter, so the observer
            // shows the no-data view. An empty later page leaves the list untouched.
            if (mTempPageNum == 1) {
                mDataList.clear();
                mCustomerListAdapter.notifyDataSetChanged();
            }
            // Rolls the request counter back so the next load-more asks for the same page again.
            mTempPageNum = mPageNum;
        }
    }

    @Override
    public void onLoadCustomerListFail(int code, String msg) {
        // Passing false marks the refresh or load-more as unsuccessful in SmartRefreshLayout.
        pullRefreshView.finishRefresh(false);
        pullRefreshView.finishLoadmore(false);
        mTempPageNum = mPageNum;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter is bumped before the request. The callbacks either confirm it into mPageNum
        // or roll it back.
        mTempPageNum++;
        requestCustomerList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters are reset, so a failure during refresh rolls back to page 1 rather than to
        // an older page.
        mTempPageNum = 1;
        mPageNum = 1;
        requestCustomerList();
    }

    @Override
    public void onLoadCustomerStatusListSuccess(CustomerStatusListBean customerStatusListBean) {
    }

    @Override
    public void onLoadCustomerStatusListFail(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // super.onClick runs first, then the switch handles only this fragment's own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_container:
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击搜索");
                getActivity().startActivity(new Intent(getActivity(), CustomerSearchActivity.class));
                break;
            case R.id.progress_container:
                // Type 1 tells CustomerPopContent and onSelected that this popup is the progress
                // filter; type 2 below is the sort filter.
                showPopupWindow(mProgressData, 1, mProgressContainer);
                break;
            case R.id.sort_container:
                showPopupWindow(mSortData, 2, mSortContainer);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * A new popup and content view are built on each open, and mPopupWindow always holds the
     * newest one so that onSelected can dismiss it. The darkened overlay is placed below the
     * anchor container and the popup drops down from it.
     */
    private void showPopupWindow(List<CustomerFilterBean> mProgressData, int type, RelativeLayout container) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.customer_list_pop, null);
        CustomerPopContent customerPopContent = new CustomerPopContent(contentView, getActivity(), mProgressData, type);
        customerPopContent.setOnSelectedListener(this);
        mPopupWindow = new BackgroundDarkPopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setDarkStyle(0);
        mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        mPopupWindow.resetDarkPosition();
        mPopupWindow.darkBelow(container);
        mPopupWindow.showAsDropDown(container, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        switch (parent.getId()) {
            case R.id.list_lv:

                // 跳转推荐详情
                CustomerListBean.BodyBean.RowsBean bean = mDataList.get(position);

                // The detail page gets a JSON object whose "data" holds the row's ids and whose
                // "origin" is "custList". The page URL is the host plus RecommendDetail.
                Map<String, Object> data = new HashMap<>();

                Map<String, String> params = new HashMap<>();
                params.put("titleLog", bean.getTitleLog());
                params.put("custId", bean.getCustId());
                params.put("recommendId", bean.getRecommendId());
                params.put("intentionId", bean.getClueId());
                params.put("cusIntentionLogId", bean.getCusIntentionLogId());

                data.put("data",params);
                data.put("origin","custList");

                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.RecommendDetail, NBSGsonInstrumentation.toJson(GsonUtil.buildGson(), data),"推荐详情");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        // Both presenters are detached and the observer is unregistered before super.onDestroy, so
        // late callbacks do not reach this fragment.
        if (mCustomerStatusListPresenter != null)
            mCustomerStatusListPresenter.detachView();
        if (mCustomerListListPresenter != null)
            mCustomerListListPresenter.detachView();
        if (mCustomerListAdapter != null)
            mCustomerListAdapter.unregisterDataSetObserver(mContentDataSetObserver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customerListIsChange(CustomerListChangeEvent customerListChangeEvent) {
        mIsCustomerListChange = true;
    }

    /**
     * Reloads the status list and the customer list, the second one through autoRefresh, so both
     * page counters go back to 1.
     */
    public void resetData() {
        requestCustomerStatusList();
        requestCustomerList(true);
    }

    @Override
    public void onSelected(int position, int type) {

        // Only the request counter is reset, so a successful reply treats this as page 1 and
        // replaces the list. A failed reply rolls the counter back to mPageNum.
        mTempPageNum = 1;
        Map<String, Object> map = new WeakHashMap<>();
        if (type == 1) {
            CustomerFilterBean bean = mProgressData.get(position);
            map.put("status", bean.getValue());
            VKStatsAgent.getInstance().trackEvent(getActivity(), "客户排序-进度", map);
            // The chosen position is saved under customer_progress; the sort choice is saved under
            // customer_SORT below.
            SPUtils.getInstance().put("customer_progress", position);
            // Position 0 is treated as "no choice": the label returns to the default text, colour
            // and icon. Its id is still copied into mProgressId.
            if (position != 0) {
                mProgressText.setText(bean.getValue());
                mProgressText.setTextColor(getResources().getColor(R.color.color_ff6c76));
                mProgressIcon.setImageResource(R.mipmap.drop_down_selected_icon);
            } else {
                mProgressText.setText("进度");
                mProgressText.setTextColor(getResources().getColor(R.color.color_717171));
                mProgressIcon.setImageResource(R.mipmap.drop_down_unselected_icon);
            }
            mProgressId = bean.getId();
        } else {
            CustomerFilterBean bean = mSortData.get(position);
            //描述：数据存储 --> 排序
            SPUtils.getInstance().put("customer_SORT", position);
            if (position != 0) {
                mSortText.setText(bean.getValue());
                mSortText.setTextColor(getResources().getColor(R.color.color_ff6c76));
                mSortIcon.setImageResource(R.mipmap.drop_down_selected_icon);
                // Only sort position 2 turns on the hide flag; every other position, including 0,
                // sets it to "false".
                if (position == 2) {
                    isHideUnvalid = "true";
                } else {
                    isHideUnvalid = "false";
                }
            } else {
                mSortText.setText(bean.getValue());
                mSortText.setTextColor(getResources().getColor(R.color.color_717171));
                mSortIcon.setImageResource(R.mipmap.drop_down_unselected_icon);
                isHideUnvalid = "false";
            }
            // The analytics map uses the key isHideUnvalid for position 2 and the key sort for
            // every other position.
            if (position == 2) {
                map.put("isHideUnvalid", bean.getValue());
            } else {
                map.put("sort", bean.getValue());
            }
            VKStatsAgent.getInstance().trackEvent(getActivity(), "客户排序-推荐时间排序", map);
            mSortId = bean.getId();
        }
        // mPopupWindow was set by showPopupWindow before this popup could report a tap, so it
        // points at the popup that is open.
        mPopupWindow.dismiss();
        // The request goes out directly rather than through autoRefresh, so the refresh header is
        // not shown for filter changes.
        requestCustomerList();
    }

    @Override
    public void onDestroyView() {
        // The fragment removes itself from the activity's fragment manager only while the activity
        // is alive and its manager is not destroyed.
        if (!getActivity().isFinishing() && !getActivity().getSupportFragmentManager().isDestroyed()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        super.onDestroyView();

    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EventBusCode.CUSTOMERREFRESH:
                resetData();
                break;
            default:
                break;
        }
    }

    private DataSetObserver mContentDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The empty view appears only while page 1 is being shown and the list is empty. An
            // empty later page never hides rows that were already loaded.
            if (mTempPageNum == 1 && (mDataList == null || mDataList.size() <= 0)) {
                mRLNoData.setVisibility(View.VISIBLE);
                mNoDataTips.setText("暂无搜索结果");
                mNoDataTips.setTextColor(getResources().getColor(R.color.color_c4c7cc));
                mNoDataIcon.setImageResource(R.mipmap.client_search_pic_nodata);
                mLVList.setVisibility(View.GONE);
            } else {
                mRLNoData.setVisibility(View.GONE);
                mLVList.setVisibility(View.VISIBLE);
            }
        }
    };
}
