/*
 * Searches run only on the keyboard's search action or Enter, never while typing; search() stores
 * the trimmed keyword and resets paging, then requestCustomerList() sends it through
 * CustomerListListPresenter, whose answer comes back to onLoadCustomerListSuccess or one of the
 * two failure callbacks. Pull to refresh and load more reuse the stored keyword, so they do
 * nothing until a first search has set it. Only a page that returns rows moves mPageNum forward,
 * which lets a failed or empty page be undone. The presenter is attached in initView and detached
 * in onDestroy.
 */
package com.aldemex.fxj.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CustomerListAdapter;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.CustomerListBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.presenter.CustomerListListPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ICustomerListView;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户搜索: the agent's customers whose name or phone match the keyword, in the rows of the
 * customer list (paged by 10, pull to refresh / load more); a row opens the recommend detail as in
 * CustomerFrg.
 */
public class CustomerSearchActivity extends BaseFragAct implements ICustomerListView, OnRefreshLoadmoreListener, AdapterView.OnItemClickListener {

    private EditText mSearchEdit;
    private SmartRefreshLayout pullRefreshView;
    private ListView mLVList;
    private View mNoDataView;

    private CustomerListListPresenter mCustomerListListPresenter;
    private CustomerListAdapter mCustomerListAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CustomerListBean.BodyBean.RowsBean> mDataList = new ArrayList<>();

    /**
     * The keyword of the last search; empty until the first one.
     */
    private String mKeyWord = "";
    /**
     * As in CustomerFrg: mPageNum is the last page that returned rows, mTempPageNum the page asked
     * for.
     */
    private int mPageNum = 1;
    private int mTempPageNum = 1;

    @Override
    protected int contentView() {
        return R.layout.act_customer_search;
    }

    @Override
    protected boolean titleBarVisible() {
        // No base title bar is inflated; the screen's own cancel button closes it instead.
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCustomerListListPresenter = new CustomerListListPresenter();
        // Attached before the listeners below are set, since those listeners are what send
        // requests.
        mCustomerListListPresenter.attachView(this);

        mSearchEdit = (EditText) findViewById(R.id.customer_search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH covers the soft keyboard's search key, where event may be
                // null; the Enter branch catches key events and acts only on key down, so one
                // press searches once rather than on both down and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.customer_search_cancel).setOnClickListener(this);

        mNoDataView = findViewById(R.id.customer_search_empty);
        mLVList = (ListView) findViewById(R.id.customer_search_list);
        mLVList.setOnItemClickListener(this);
        mCustomerListAdapter = new CustomerListAdapter(this, R.layout.item_customer2, mDataList);
        mLVList.setAdapter(mCustomerListAdapter);
        pullRefreshView = (SmartRefreshLayout) findViewById(R.id.customer_search_refresh);
        pullRefreshView.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; the cancel case hides the keyboard before finishing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.customer_search_cancel:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Searches the text of the box from page 1.
     */
    private void search() {
        String keyWord = mSearchEdit.getText().toString().trim();
        // A blank box keeps the previous keyword and list and only shows a toast.
        if (StringUtils.isEmpty(keyWord)) {
            ToastUtils.showShort("请输入客户姓名或手机号");
            return;
        }
        hideKeyboard();
        mKeyWord = keyWord;
        // Both counters go back to 1 so the answer replaces the list instead of being appended to
        // it.
        mTempPageNum = 1;
        mPageNum = 1;
        // Only a typed search shows the loading dialog; refresh and load more rely on the pull
        // header and footer.
        showLoading();
        requestCustomerList();
    }

    private void requestCustomerList() {
        Map<String, String> params = new HashMap<>();
        // cusStatus is sent empty and pageSize fixed at 10; pageNo is the page being asked for,
        // not the last one that returned rows.
        params.put("agentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        params.put("cusStatus", "");
        params.put("keyWord", mKeyWord);
        params.put("pageNo", mTempPageNum + "");
        params.put("pageSize", "10");
        mCustomerListListPresenter.execute(params);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With no keyword yet there is nothing to reload, so the indicator is closed at once as a
        // success.
        if (StringUtils.isEmpty(mKeyWord)) {
            pullRefreshView.finishRefresh(true);
            return;
        }
        mTempPageNum = 1;
        mPageNum = 1;
        requestCustomerList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (StringUtils.isEmpty(mKeyWord)) {
            pullRefreshView.finishLoadmore(true);
            return;
        }
        // Asks for the next page; if it fails or comes back empty, mTempPageNum is set back to
        // mPageNum, so after pages 1 and 2 returned rows an empty page 3 puts it back to 2 and the
        // next load more asks for 3 again.
        mTempPageNum++;
        requestCustomerList();
    }

    @Override
    public void onLoadCustomerListSuccess(CustomerListBean customerListBean) {
        hideLoading();
        // Both indicators are closed because the callback does not tell whether a refresh or a
        // load more started the request.
        pullRefreshView.finishRefresh(true);
        pullRefreshView.finishLoadmore(true);
        if (customerListBean != null
                && customerListBean.getBody() != null
                && customerListBean.getBody().getRows() != null
                && customerListBean.getBody().getRows().size() > 0) {
            // Page 1 comes from a new search or a refresh, so its rows replace the list; later
            // pages are appended.
            if (mTempPageNum == 1) {
                mDataList.clear();
            }
            mDataList.addAll(customerListBean.getBody().getRows());
            mPageNum = mTempPageNum;
        } else {
            // An empty page 1 clears the list so the no-data view shows; an empty later page keeps
            // the rows already shown visible.
            if (mTempPageNum == 1) {
                mDataList.clear();
            }
            // an empty page is asked for again by the next load-more
            mTempPageNum = mPageNum;
        }
        mCustomerListAdapter.notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            mLVList.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mLVList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadCustomerListFail(int code, String msg) {
        hideLoading();
        pullRefreshView.finishRefresh(false);
        pullRefreshView.finishLoadmore(false);
        // Undoes the page step so the next load more asks for the same page again; rows already
        // shown stay.
        mTempPageNum = mPageNum;
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        hideLoading();
        pullRefreshView.finishRefresh(false);
        pullRefreshView.finishLoadmore(false);
        // Handled the same as onLoadCustomerListFail.
        mTempPageNum = mPageNum;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转推荐详情
        CustomerListBean.BodyBean.RowsBean bean = mDataList.get(position);
        // intentionId is filled from the row's clue id; the map goes under data with origin
        // custList, and Gson turns it into the JSON string handed to the web page with the
        // recommend-detail URL and title.
        Map<String, String> params = new HashMap<>();
        params.put("titleLog", bean.getTitleLog());
        params.put("custId", bean.getCustId());
        params.put("recommendId", bean.getRecommendId());
        params.put("intentionId", bean.getClueId());
        params.put("cusIntentionLogId", bean.getCusIntentionLogId());
        Map<String, Object> data = new HashMap<>();
        data.put("data", params);
        data.put("origin", "custList");
        WebViewActivity.LauchActivity(this, HttpStatusURl.getHost() + HttpStatusURl.RecommendDetail,
                GsonUtil.buildGson().toJson(data), "推荐详情");
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initView.
        mCustomerListListPresenter.detachView();
        super.onDestroy();
    }
}
