/*
 * Shows a project list for the city stored under SELECT_CITYID, with four drop-down filters
 * (district, sort, product type, feature) and pull-to-refresh paging. initView binds the views,
 * attaches four presenters to this fragment and calls requestAllData. The presenters' answers come
 * back through the view callbacks, which build the district, product-type and feature popups; the
 * sort popup is built at once from a fixed list. The chosen filters live in static fields that
 * every list request reads. Each popup choice writes one of them and calls autoRefresh, so
 * onRefresh requests page 1 again. onResume compares the stored city with the one last loaded and,
 * on a change, resets every filter and repeats requestAllData.
 */
package com.aldemex.fxj.building;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.HouseAdapter;
import com.aldemex.fxj.base.BaseFrg;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.ProjectFeatureBean;
import com.aldemex.fxj.bean.ProjectYeTaiBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.widget.BasePopupWindow;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.homepage.view.SearchActivity;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.map.MapSelectHouseAct;
import com.aldemex.fxj.presenter.CityDistrictInfoListPresenter;
import com.aldemex.fxj.presenter.ItemListPresenter;
import com.aldemex.fxj.presenter.ProjectFeatureListPresenter;
import com.aldemex.fxj.presenter.YeTaiListPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IProjectFeatureListView;
import com.aldemex.fxj.view.IProjectYeTaiListView;
import com.aldemex.fxj.webview.WebViewActivity;
import com.aldemex.fxj.widget.BackgroundDarkPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Acts as its own list click listener, refresh and load-more listener, and view for the
 * presenters, so one instance receives both user events and request answers.
 */
public class BuildingFrgV2 extends BaseFrg
        implements AdapterView.OnItemClickListener,
        OnRefreshLoadmoreListener, ISearchView,IProjectYeTaiListView,IProjectFeatureListView {
    /**
     * Features confirmed in the feature popup. It is static, so it is shared by every instance and
     * outlives this one. It is only emptied and refilled in place, and
     * requestItemListPresenterInfo joins its ids into the tag parameter.
     */
    public static List<ItemBean> SelectTeSe = new ArrayList<ItemBean>();
    /**
     * Empty defaults, the same id the 全部 entries carry; clearAllSelect restores them.
     */
    private static String DEFAULT_SELECT_AREA_ID  = "";
    private static String DEFAULT_SELECT_SORT_ID = "";
    private static String DEFAULT_SELECT_YETAI_ID = "";

    /**
     * Current district, sort and product-type ids, read by every list request and by
     * notifyMapIcon. Being static, a choice stays in force across fragment instances until
     * clearAllSelect runs or a new choice replaces it.
     */
    public static String SelectAreaId = DEFAULT_SELECT_AREA_ID;
    public static String SelectSortId = DEFAULT_SELECT_SORT_ID;
    public static String SelectYeTaiId = DEFAULT_SELECT_YETAI_ID;

    private CityDistrictInfoListPresenter mCityDistrictPresenter;
    private TextView tv_addressname;
    private SortPopContent sortPopContent;
    private DistrictPopContent districtPopContent;
    private DistrictPopContent yetaiContent;
    private TesePopContent teseContent;
    private BackgroundDarkPopupWindow sortPopupWindow;
    private BackgroundDarkPopupWindow districtPopupWindow;
    private BackgroundDarkPopupWindow yetaiPopupWindow;
    private BackgroundDarkPopupWindow tesePopupWindow;
    /**
     * District entries: 全部 with an empty id first, then the server's districts. The list stays
     * empty until the first district answer.
     */
    public ArrayList<ItemBean> mCityArea = new ArrayList<ItemBean>();

    private RelativeLayout mAreaContainer;
    private TextView mArea;
    private ImageView mAreaIcon;
    private RelativeLayout mSubwayContainer;
    private TextView mSubway;
    private ImageView mSubwayIcon;
    private RelativeLayout mHouseTypeContainer;
    private TextView mHouseType;
    private ImageView mHouseTypeIcon;
    private RelativeLayout mMoreContainer;
    private TextView mMore;
    private ImageView mMoreIcon;

    private RelativeLayout mRLProjectMap;
    private RelativeLayout mRLBuildSearch;

    private ListView mLVList;

    private View mRLNoData;
    private TextView mTVNoDataText;
    private SmartRefreshLayout pullRefreshView;
    /**
     * Fixed sort options from loadSortList; the chosen entry's id goes into the sort parameter.
     */
    public ArrayList<ItemBean> mSort = new ArrayList<ItemBean>();
    /**
     * Product-type entries: either the client defaults or the server's types, as described on
     * initYetaiPopupwindow.
     */
    public ArrayList<ItemBean> mYeTai = new ArrayList<ItemBean>();
    /**
     * Feature tags from the last feature answer, with duplicates removed.
     */
    public ArrayList<ItemBean> mTese = new ArrayList<ItemBean>();
    /**
     * Tag names already placed in mTese, used to drop repeated names.
     */
    public Set<String> set = new LinkedHashSet();
    private LinkedHashMap<String,List<ItemBean>> mores = new LinkedHashMap<>();
    private ItemListPresenter mProjectListPresenter;
    /**
     * mPageNum is the last page that brought rows, and mTempPageNum is the page being requested. A
     * request that fails or returns no rows sets mTempPageNum back to mPageNum, so the next
     * load-more asks for the same page again.
     */
    private int mPageNum = 1;
    private int mTempPageNum = 1;

    private LinearLayout countryChooseLinear;
    private ImageView mIVMsgList;

    private ArrayList<ItemListBean.RowsBean> mDataList = new ArrayList<>();
    private HouseAdapter mContentAdapter;
    private YeTaiListPresenter mYeTaiPresenter;
    private ProjectFeatureListPresenter mProjectFeatureListPresenter;

    /**
     * City id whose data is on screen; onResume reloads when the stored id differs from it.
     */
    private String lastCityId = "";
    private boolean isOperation = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation, so onResume finds a change only if the stored city later differs from
        // this one.
        lastCityId = SharePreferenceHelper.getString("SELECT_CITYID");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Puts the district, sort and feature filters back to their defaults, sets the product type to
     * the given id and returns both page counters to 1. The district, sort and feature popups,
     * where they exist, are reset to the 全部 or no-choice state. The product-type popup is left
     * alone because requestAllData builds it anew.
     */
    private void clearAllSelect( String selectYeTaiId) {
        SelectAreaId = DEFAULT_SELECT_AREA_ID;
        SelectSortId = DEFAULT_SELECT_SORT_ID;
        SelectYeTaiId = selectYeTaiId;

        if(SelectTeSe != null && SelectTeSe.size() > 0){
            SelectTeSe.clear();
        }
        mPageNum = mTempPageNum = 1;

        ItemBean itemBean = new ItemBean("全部", "");
        if(districtPopContent != null){
            districtPopContent.refreshData(itemBean);
        }
        if(sortPopContent != null){
            sortPopContent.refreshData(null);
        }

        if(teseContent != null){
            teseContent.refreshData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message icon turns red while MessageExistence is stored as true.
        boolean isMassage = SharePreferenceHelper.getBoolean(getActivity(),"MessageExistence");
        if (isMassage){
            mIVMsgList.setImageResource(R.mipmap.message_icon_red);
        }else {
            mIVMsgList.setImageResource(R.mipmap.message_icon);
        }
        VKStatsAgent.getInstance().trackEvent(getActivity(), "项目页访问");

        // Runs only when the stored city differs from lastCityId. The first load comes from
        // initView, not from here.
        if(!lastCityId.equals(SharePreferenceHelper.getString("SELECT_CITYID")) ){
            //更换了城市id
            clearAllSelect(DEFAULT_SELECT_YETAI_ID);
            // Runs after clearAllSelect, so the map entry follows the product type that was just
            // reset.
            notifyMapIcon();
            mContentAdapter.setDuoYeTai(false);
            // Updated before requestAllData, so a later resume with the same city does nothing.
            lastCityId = SharePreferenceHelper.getString("SELECT_CITYID");
            tv_addressname.setText(SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳"));
            Map<String, Object> eventValue = new WeakHashMap<>();
            eventValue.put("城市名", SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳"));
            VKStatsAgent.getInstance().trackEvent(getContext(), "浏览城市", eventValue);

            requestAllData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int contentView() {
        return R.layout.build_include_content;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Binds the views first, because the listeners and the presenters' answers use them. It then
     * attaches the four presenters to this fragment before anything is requested. Only the sort
     * popup can be built here, since its options are fixed. The district and feature popups stay
     * null until their answers arrive, and onClick ignores taps on their headers until then.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initView(Bundle savedInstanceState) {
        initSuccessView();
        initListener();
        mProjectListPresenter = new ItemListPresenter();
        mProjectListPresenter.attachView(this);

        mCityDistrictPresenter = new CityDistrictInfoListPresenter();
        mCityDistrictPresenter.attachView(this);

        mYeTaiPresenter = new YeTaiListPresenter();
        mYeTaiPresenter.attachView(this);

        mProjectFeatureListPresenter = new ProjectFeatureListPresenter();
        mProjectFeatureListPresenter.attachView(this);
        // hiddenLoading is called by every answer and failure callback, so the first one to arrive
        // hides this.
        showLoading();

        // 初始化排序（不依赖接口）
        loadSortList();
        initSortPopupWindow();
        requestAllData();
    }

    /**
     * Starts one district, one product-type, one feature and one project-list request. The
     * product-type popup is built at once from what mYeTai holds (the fixed defaults before any
     * answer) and rebuilt when the product-type answer arrives.
     */
    private void requestAllData() {
        isOperation = true;
        //刷新二级页面
        // 刷新区域 一次 业态 一次 特色 一次  项目列表一次
        requestCityDistrictInfoList();
        initYetaiPopupwindow();
        requestProjectYeTaiList();
        requestProjectFeatureList();
        requestItemListPresenterInfo();

    }

    /**
     * Finds the views of build_include_content and sets the listeners that initListener does not.
     * The no-data view starts hidden. mContentDataSetObserver switches between it and the list on
     * each adapter change, so it is registered here, before the first notifyDataSetChanged.
     */
    private void initSuccessView() {
        mAreaContainer = (RelativeLayout) findViewById(R.id.area_container);
        mArea = (TextView) findViewById(R.id.area);

        mSubwayContainer = (RelativeLayout) findViewById(R.id.sort_container);
        mSubway = (TextView) findViewById(R.id.subway);

        mHouseTypeContainer = (RelativeLayout) findViewById(R.id.yetai_container);
        mHouseType = (TextView) findViewById(R.id.house_type);

        mMoreContainer = (RelativeLayout) findViewById(R.id.feature_container);
        mMore = (TextView) findViewById(R.id.more);

        mRLProjectMap = (RelativeLayout) findViewById(R.id.rl_project_map_icon);
        mAreaIcon = (ImageView) findViewById(R.id.area_icon);
        mSubwayIcon = (ImageView) findViewById(R.id.subway_icon);
        mHouseTypeIcon = (ImageView) findViewById(R.id.house_type_icon);
        mMoreIcon = (ImageView) findViewById(R.id.more_icon);

        mRLNoData = findViewById(R.id.no_data_contain);
        mRLNoData.setVisibility(View.GONE);
        mTVNoDataText = (TextView) findViewById(R.id.tv_no_data_text);
        mTVNoDataText.setText("暂无项目信息");
        mLVList = (ListView) findViewById(R.id.list_lv);
        mLVList.setOnItemClickListener(this);

        pullRefreshView = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullRefreshView.setOnRefreshLoadmoreListener(this);

        countryChooseLinear = (LinearLayout) findViewById(R.id.countryChooseLinear);

        countryChooseLinear.setOnClickListener(this);
        mRLBuildSearch = (RelativeLayout) findViewById(R.id.build_search);
        mRLBuildSearch.setOnClickListener(this);
        mIVMsgList = (ImageView) findViewById(R.id.messageImageV);
        mIVMsgList.setOnClickListener(this);

        tv_addressname = (TextView) findViewById(R.id.tv_addressname);
        tv_addressname.setText(SharePreferenceHelper.getString("SELECT_CITYNAME"));
        // mDataList is never replaced afterwards; getItemListInfos only clears it or appends to it
        // in place.
        mContentAdapter = new HouseAdapter(mContext, R.layout.new_item_latest_house, mDataList);
        mContentAdapter.registerDataSetObserver(mContentDataSetObserver);
        mLVList.setAdapter(mContentAdapter);

    }

    private void initListener() {
        mAreaContainer.setOnClickListener(this);
        mSubwayContainer.setOnClickListener(this);
        mHouseTypeContainer.setOnClickListener(this);
        mMoreContainer.setOnClickListener(this);
        mRLProjectMap.setOnClickListener(this);
    }

    /**
     * Every filter choice calls this, not only product-type choices, so the map entry and the
     * adapter mode follow SelectYeTaiId after any change. Example: "1" or "other" hides the map
     * entry and puts the adapter in multi-type mode.
     */
    private void notifyMapIcon() {
        // 业态为全部、0 或 2 时显示地图入口，其余业态隐藏并按多业态展示
        if("2".equals(SelectYeTaiId) || "0".equals(SelectYeTaiId) || StringUtils.isEmpty(SelectYeTaiId)) {
            mRLProjectMap.setVisibility(View.VISIBLE);
            mContentAdapter.setDuoYeTai(false);
        }else {
            mRLProjectMap.setVisibility(View.GONE);
            mContentAdapter.setDuoYeTai(true);
        }
    }

    /**
     * Called from every popup's dismiss listener, so all four headers go back to grey whichever
     * popup closed.
     */
    private void closeAllHighLight() {
        closeSelectHighLight(mArea, mAreaIcon);
        closeSelectHighLight(mSubway, mSubwayIcon);
        closeSelectHighLight(mHouseType, mHouseTypeIcon);
        closeSelectHighLight(mMore, mMoreIcon);
    }

    private void closeSelectHighLight(TextView text, ImageView img) {
        text.setTextColor(getResources().getColor(R.color.color_666666));
        img.setImageResource(R.mipmap.drop_down_unselected_icon);
    }

    /**
     * Highlights the header whose popup was just shown; closeAllHighLight undoes this on dismiss.
     */
    private void setSelectPop(int type, TextView text, ImageView img) {
        text.setTextColor(getResources().getColor(R.color.color_f0514f));
        img.setImageResource(R.mipmap.drop_down_success_icon);
    }

    /**
     * Sort options do not come from the server. The first id is "sort", so unlike the other
     * filters there is no empty-id entry.
     */
    private void loadSortList() {
        mSort.clear();
        mSort.add(new ItemBean("综合排序", "sort"));
        mSort.add(new ItemBean("价格高到低", "priceDesc"));
        mSort.add(new ItemBean("价格低到高", "price"));
    }

    /**
     * With true, this starts the pull-to-refresh animation instead of requesting directly.
     * SmartRefreshLayout then calls onRefresh, which resets the pages and sends the request. With
     * false, nothing happens.
     */
    public void requestItemListPresenterInfo(boolean showRefresh) {
        if (showRefresh) {
            pullRefreshView.autoRefresh();
        }
    }

    /**
     * Sends one list request for page mTempPageNum with the current static filters. The answer
     * arrives in getItemListInfos or getItemListInfosFail. Callers set mTempPageNum first:
     * onRefresh sets it to 1, and onLoadmore sets it to the next page.
     */
    public void requestItemListPresenterInfo( ) {
        HashMap<String, String> map = new HashMap<>();
        map.put("agentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        // companyCode is added only when the stored agent type is "3".
        if(!StringUtils.isEmpty(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType")) && "3".equals(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"))) {
            map.put("companyCode", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
        }
        map.put("keyword", "");
        map.put("pageNo", "" + mTempPageNum);
        // Pages hold 10 rows. getItemListInfos turns load-more off once the list holds total rows.
        map.put("pageSize", "10");
        map.put("productTypeCode", SelectYeTaiId);
        map.put("showCountryCode", SelectAreaId);
        // Feature ids are joined with commas: the first goes in bare, and the rest get a leading
        // comma. Example: ids a, b and c give "a,b,c". With no features chosen, the tag key is
        // left out.
        if (SelectTeSe != null && SelectTeSe.size() > 0) {
            StringBuffer tag = new StringBuffer();
            for (ItemBean itemBean : SelectTeSe) {
                if (StringUtils.isEmpty(tag)) {
                    tag.append(itemBean.getId());
                } else {
                    tag.append("," + itemBean.getId());
                }
            }
            map.put("tag", tag + "");
        }
        // Falls back to 440300 when no city is stored, the same default the district, feature and
        // item-click code use.
        map.put("showCityCode",  SharePreferenceHelper.getString("SELECT_CITYID", "440300") + "");
        map.put("sort", SelectSortId);
        mProjectListPresenter.execute(map);
    }

    private void requestProjectFeatureList() {
        // The city id is passed through setId, and execute gets no parameter map.
        mProjectFeatureListPresenter.setId(SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        mProjectFeatureListPresenter.execute(null);
    }

    private void requestProjectYeTaiList() {
        HashMap<String, String> update = new HashMap<>();
        // Unlike the other requests, the city id is read here without a default.
        update.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID"));
        update.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        update.put("CompanyId", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
        mYeTaiPresenter.execute(update);
    }

    private void requestCityDistrictInfoList() {
        HashMap<String, String> update = new HashMap<>();
        update.put("code", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        mCityDistrictPresenter.execute(update);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, on whichever view, stores false under this key before the switch runs.
        SharePreferenceHelper.putBoolean(getActivity(),"SOURCE_OF_BUILDINGLIST_FROM_HOMEPAGE",false);
        switch (v.getId()) {
            case R.id.build_search://搜索
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击搜索按钮");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.sort_container://排序
                // The popup is null until the fragment has built it (sort) or its data has loaded
                // (district, feature), so a tap before then does nothing.
                if(null != sortPopupWindow){
                    sortPopupWindow.showAsDropDown(mSubwayContainer, 0, 0);
                    setSelectPop(2, mSubway, mSubwayIcon);
                }

                break;
            case R.id.area_container://区域
                if(null != districtPopupWindow){
                    districtPopupWindow.showAsDropDown(mAreaContainer, 0, 0);
                    setSelectPop(1, mArea, mAreaIcon);
                }
                break;
            case R.id.yetai_container://业态
                if(null != yetaiPopupWindow){
                    yetaiPopupWindow.showAsDropDown(mHouseTypeContainer, 0, 0);
                    setSelectPop(3, mHouseType, mHouseTypeIcon);
                }
                break;
            case R.id.feature_container://特色
                if(null != tesePopupWindow){
                    tesePopupWindow.showAsDropDown(mMoreContainer, 0, 0);
                    setSelectPop(4, mMore, mMoreIcon);
                }
                break;
            case R.id.rl_project_map_icon: //项目地图
                Intent intentToMapSelect = new Intent();
                intentToMapSelect.setClass(getActivity(), MapSelectHouseAct.class);
                startActivity(intentToMapSelect);
                break;

            case R.id.countryChooseLinear://城市选择
                VKStatsAgent.getInstance().trackEvent(getActivity(), "点击城市选择按钮");
                Intent intentCity = new Intent(getActivity(), CitylistAct.class);
                // Started from the activity, so the result for request code 200 goes to the
                // activity's onActivityResult, not to this fragment. This fragment reacts to a new
                // city only through the check in onResume.
                getActivity().startActivityForResult(intentCity, 200);
                break;

            case R.id.messageImageV://消息列表 跳转去消息列表
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.MESSAGE, "", "消息");
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        mTempPageNum += 1;// 请求下一页数据
        requestItemListPresenterInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mTempPageNum = 1;
        mPageNum = 1;
        requestItemListPresenterInfo();
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        hiddenLoading();
    }


    /**
     * Builds the feature popup over mTese. It is called after every feature answer, so each answer
     * replaces both the popup and its content object. A confirmed selection replaces SelectTeSe
     * and restarts the list from page 1.
     */
    private void initTesePopupwindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.buildinglist_tese_pop, null);
        teseContent = new TesePopContent(contentView, getActivity(), mTese, new TesePopContent.OnSelectedListener() {
            @Override
            public void onSelected(List<ItemBean> list) {
                // While a refresh or load-more is running, the choice is dropped and the popup
                // stays open.
                if (pullRefreshView.isRefreshing() || pullRefreshView.isLoading()) return;
                int size = list.size();
                Map<String, Object> eventValue = new WeakHashMap<>();
                StringBuilder builder = new StringBuilder();
                // Names are joined only for the statistics event, e.g. A and B give "A,B"; the
                // request itself uses ids.
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        builder.append(list.get(i).getName()).append(",");
                    } else {
                        builder.append(list.get(i).getName());
                    }
                }
                eventValue.put("feature", builder.toString());
                VKStatsAgent.getInstance().trackEvent(mContext, "点击特色筛选", eventValue);
                // Filled in place because SelectTeSe is a shared static list read by every
                // request.
                SelectTeSe.clear();
                SelectTeSe.addAll(list);
                notifyMapIcon();
                // The page counters are reset by onRefresh, which this autoRefresh triggers.
                requestItemListPresenterInfo(true);
                tesePopupWindow.dismiss();
            }

        });
        tesePopupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tesePopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        tesePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        tesePopupWindow.setDarkStyle(0);
        tesePopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        tesePopupWindow.resetDarkPosition();
        tesePopupWindow.darkBelow(mMoreContainer);
        tesePopupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeAllHighLight();
                // Hands the applied selection back to the popup on every dismiss; SelectTeSe
                // changes only through a confirmed onSelected.
                teseContent.refreshData(SelectTeSe);
            }
        });
    }

    /**
     * Rebuilds the product-type popup from the current mYeTai: the server's types when it holds
     * any, else the four fixed defaults (before the answer, or after an empty one).
     */
    private void initYetaiPopupwindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.buildinglist_district_pop, null);

        // the client defaults, only while mYeTai holds no types from the server
        if(mYeTai.size() == 0) {
            mYeTai.add(new ItemBean("全部", ""));
            mYeTai.add(new ItemBean("新房", "1"));
            mYeTai.add(new ItemBean("泊寓", "2"));
            mYeTai.add(new ItemBean("自定义","other"));
        }


        // index points into mYeTai as it was when this popup was built, which is also the list
        // this listener reads.
        yetaiContent = new DistrictPopContent(contentView, getActivity(), mYeTai, new DistrictPopContent.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                // While a list request is running, the choice is dropped and the popup stays open.
                if(pullRefreshView.isRefreshing() || pullRefreshView.isLoading()) return;
                isOperation = false;
                ItemBean itemBean =mYeTai.get(index);
                Map<String, Object> eventValue = new WeakHashMap<>();
                eventValue.put("formatType", itemBean.getName());
                VKStatsAgent.getInstance().trackEvent(mContext, "点击业态筛选", eventValue);
                yetaiContent.refreshData(itemBean);
                SelectYeTaiId = itemBean.getId();
                notifyMapIcon();
                // The pages are reset here and again in onRefresh.
                mPageNum =mTempPageNum=1;
                requestItemListPresenterInfo(true);
                yetaiPopupWindow.dismiss();

            }

        });
        yetaiPopupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yetaiPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        yetaiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        yetaiPopupWindow.setDarkStyle(0);
        yetaiPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        yetaiPopupWindow.resetDarkPosition();
        yetaiPopupWindow.darkBelow(mHouseTypeContainer);
        yetaiPopupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeAllHighLight();
            }
        });

    }

    private void initSortPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.buildinglist_sort_pop, null);
        sortPopContent = new SortPopContent(contentView, getActivity(), mSort, new SortPopContent.OnSelectedListener() {

            @Override
            public void onSelected(int index) {
                ItemBean itemBean =mSort.get(index);
                sortPopContent.refreshData(itemBean);
                if(pullRefreshView.isRefreshing() || pullRefreshView.isLoading()) return;
                Map<String, Object> eventValue = new WeakHashMap<>();
                eventValue.put("sortType", itemBean.getName());
                VKStatsAgent.getInstance().trackEvent(mContext, "按排序筛选事件", eventValue);
                // The id is one of sort, priceDesc or price from loadSortList.
                SelectSortId = itemBean.getId();
                notifyMapIcon();
                // 手动刷新下第一次
                mPageNum =mTempPageNum=1;
                requestItemListPresenterInfo(true);
                sortPopupWindow.dismiss();
            }


        });
        sortPopupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setDarkStyle(0);
        sortPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        sortPopupWindow.resetDarkPosition();
        sortPopupWindow.darkBelow(mSubwayContainer);
        sortPopupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeAllHighLight();
            }
        });
    }

    /**
     * Built after each district answer over mCityArea, replacing the previous popup;
     * districtPopupWindow stays null until the first answer.
     */
    private void initDistrictPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.buildinglist_district_pop, null);
        districtPopContent = new DistrictPopContent(contentView, getActivity(), mCityArea, new DistrictPopContent.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                // Closes first, so the popup closes even when a running request causes the choice
                // to be dropped.
                districtPopupWindow.dismiss();
                if(pullRefreshView.isRefreshing() || pullRefreshView.isLoading()) return;

                ItemBean data = mCityArea.get(index);
                Map<String, Object> eventValue = new WeakHashMap<>();
                eventValue.put("area", data.getName());
                VKStatsAgent.getInstance().trackEvent(mContext, "点击区域筛选", eventValue);
                districtPopContent.refreshData(data);

                // The 全部 entry has an empty id, so choosing it puts SelectAreaId back to its empty
                // default.
                SelectAreaId = data.getId();
                notifyMapIcon();
                // 手动刷新下第一次
                mPageNum =mTempPageNum=1;
                requestItemListPresenterInfo(true);

            }

        });
        districtPopupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        districtPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        districtPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        districtPopupWindow.setDarkStyle(0);
        districtPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        districtPopupWindow.resetDarkPosition();
        districtPopupWindow.darkBelow(mAreaContainer);
        districtPopupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeAllHighLight();
            }
        });
    }

    /**
     * Both branches rebuild the product-type popup, so the popup object and its listener are
     * replaced on every answer. SelectYeTaiId is left as it was.
     */
    @Override
    public void onLoadProjectYeTaiListSuccess(ProjectYeTaiBean projectYeTaiBean) {
        hiddenLoading();
        // When the server returns types, they replace the client defaults. An empty or missing
        // body empties the list, so the rebuilt popup shows the defaults.
        if(projectYeTaiBean != null && projectYeTaiBean.getBody() != null && projectYeTaiBean.getBody().size() > 0){
            mYeTai.clear();
            for (ProjectYeTaiBean.YeTaiListItem item: projectYeTaiBean.getBody()){
                mYeTai.add(item.toItemBean());
            }
            initYetaiPopupwindow();
        }else{
            mYeTai.clear();
            initYetaiPopupwindow();
        }
    }

    @Override
    public void onLoadProjectYeTaiListFail(int code, String errorMsg) {
        hiddenLoading();
    }

    /**
     * mTese and set are emptied first, so each answer replaces the feature list. The popup is
     * rebuilt even for an empty or missing answer, and then shows no tags.
     */
    @Override
    public void onLoadProjectFeatureListSuccess(ProjectFeatureBean projectFeatueBean) {
        hiddenLoading();
        mTese.clear();
        set.clear();
        if(projectFeatueBean != null && projectFeatueBean.getBody() != null && projectFeatueBean.getBody().size() > 0){
            for(ProjectFeatureBean.FeatureList featureList : projectFeatueBean.getBody()){
                if(projectFeatueBean.getBody() != null && projectFeatueBean.getBody().size() > 0){
                    for(ProjectFeatureBean.FeatureList parent : projectFeatueBean.getBody()){
                        if(parent !=null && parent.getSubList() != null && parent.getSubList().size() > 0){
                            for(ProjectFeatureBean.FeatureSubList child : parent.getSubList()){
                                // A child is skipped when an equal item is already in mTese or its
                                // tag name is already in set. A name listed under several parents
                                // therefore appears once, with the first tagId met. Example: two
                                // parents that both list tag X keep only the first X.
                                if(!mTese.contains(new ItemBean(child.getTagName(),child.getTagId())) && !set.contains(child.getTagName())){
                                    mTese.add(new ItemBean(child.getTagName(),child.getTagId()));
                                    set.add(child.getTagName());
                                }
                            }
                        }
                    }
                }
            }
            initTesePopupwindow();
        }else{
            initTesePopupwindow();
        }
    }


    @Override
    public void onLoadProjectFeatureListFail(int code, String msg) {
        hiddenLoading();
    }

    /**
     * Detaches each presenter that was created and unregisters the list observer before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        Log.e("-----2-----building", "-----------onPause----------");
        if (mProjectListPresenter != null) {
            mProjectListPresenter.detachView();
        }
        if (mCityDistrictPresenter != null){
            mCityDistrictPresenter.detachView();
        }
        if (mYeTaiPresenter!= null){
            mYeTaiPresenter.detachView();
        }
        if (mProjectFeatureListPresenter != null){
            mProjectFeatureListPresenter.detachView();
        }
        if (mContentAdapter != null) {
            mContentAdapter.unregisterDataSetObserver(mContentDataSetObserver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds mCityArea as 全部 followed by each district's name and city code, then rebuilds the
     * popup. Example: two districts give three entries, with 全部 at index 0. An empty or missing
     * answer leaves the list empty, but the popup is still built.
     */
    @Override
    public void getCityDistrictInfos(CityDistrictInfoBean mCityDistrictInfoBean) {
        hiddenLoading();
        if (null != mCityDistrictInfoBean && mCityDistrictInfoBean.getDistrictInfoList() != null && mCityDistrictInfoBean.getDistrictInfoList().size() > 0) {
            mCityArea.clear();
            mCityArea.add(new ItemBean("全部", ""));
            for (CityDistrictInfoBean.CityAreaDistrictInfo distInfo : mCityDistrictInfoBean.getDistrictInfoList()) {
                mCityArea.add(new ItemBean(distInfo.getName(), distInfo.getCityCode()));
            }
            // The first entry's name is set again after the loop, now with a trailing space; its
            // id stays empty.
            mCityArea.get(0).setName("全部 ");//客户端自定义全部
        } else {
            mCityArea.clear();
        }
        // 加载区域列表
        initDistrictPopupWindow();

    }

    /**
     * Serves both refresh and load-more, so both animations are finished. Rows are kept only when
     * the answer has at least one: page 1 replaces the list, later pages append, and mPageNum
     * moves up to the page just loaded.
     */
    @Override
    public void getItemListInfos(ItemListBean mItemListBean) {
        hiddenLoading();
        pullRefreshView.finishRefresh(true);
        pullRefreshView.finishLoadmore(true);
        if (null != mItemListBean && mItemListBean.getRows() != null && mItemListBean.getRows().size() > 0) {
            if (mTempPageNum == 1) {
                mDataList.clear();
            }
            mDataList.addAll(mItemListBean.getRows());

            // The same rule as notifyMapIcon: "all", "0" and "2" are single-type, any other type
            // multi-type.
            if("2".equals(SelectYeTaiId) || "0".equals(SelectYeTaiId) || StringUtils.isEmpty(SelectYeTaiId)) {
                mContentAdapter.setDuoYeTai(false);
            }else {
                mContentAdapter.setDuoYeTai(true);
            }
            mContentAdapter.notifyDataSetChanged();
            mPageNum = mTempPageNum;
            // Load-more is turned off when the list holds exactly as many rows as total reports.
            // Example: with total 23 and pages of 10, page 3 brings the list to 23 and stops it.
            if (mDataList.size() == mItemListBean.getTotal()) {
                pullRefreshView.setEnableLoadmore(false);
            } else {
                pullRefreshView.setEnableLoadmore(true);
            }
        } else {
            // With no rows, page 1 empties the list, so the observer shows the no-data view. On a
            // later page the loaded rows stay, and mTempPageNum goes back to mPageNum, e.g. from 4
            // to 3.
            if (mTempPageNum == 1) {
                mDataList.clear();
            }

            mContentAdapter.notifyDataSetChanged();
            mTempPageNum = mPageNum;
        }
    }

    /**
     * The list stays as it was and the requested page is dropped, so a later load-more asks for
     * the same page again.
     */
    @Override
    public void getItemListInfosFail(int code, String msg) {
        hiddenLoading();
        pullRefreshView.finishRefresh(false);
        pullRefreshView.finishLoadmore(false);
        mTempPageNum = mPageNum;
    }

    /**
     * Opens the project's web detail page. City, project id, product type and name are passed as
     * JSON under data, with origin set to proList.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Keeps the get below within mDataList.
        if (i < 0 || i >= mDataList.size()) {
            return;
        }

        ItemListBean.RowsBean rowsBean = mDataList.get(i);
        // A row without an id opens nothing and shows a toast instead.
        if (!StringUtils.isEmpty(rowsBean.getId())) {
            Map<String, Object> eventValue = new WeakHashMap<>();
            eventValue.put("itemId", "" + rowsBean.getId());
            VKStatsAgent.getInstance().trackEvent(mContext, "点击项目", eventValue);

            Map<String, Object> paramMap = new HashMap<>();
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
            infoMap.put("CityName", rowsBean.getCityName());
            infoMap.put("Id", rowsBean.getId() + "");
            infoMap.put("FormatType", rowsBean.getFormatType() + "");
            infoMap.put("ItemName", rowsBean.getItemName());
            paramMap.put("data",infoMap);
            paramMap.put("origin","proList");

            // Type 1 and type 2 each open their own detail page, and any other type, or none, opens
            // the multi-type page.
            if ("1".equals(rowsBean.getFormatType())) {
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, GsonUtil.buildGson().toJson(paramMap), "项目信息");
            } else if ("2".equals(rowsBean.getFormatType())) {
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY,GsonUtil.buildGson().toJson(paramMap), "项目信息");
            } else {
                WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail,GsonUtil.buildGson().toJson(paramMap),"多态页");
            }
        } else {
            ToastUtils.showShort("数据异常");
        }
    }

    /**
     * Shows the no-data view only while page 1 is in play and the list is empty. On later pages an
     * empty answer leaves the loaded rows visible. It fires on every notifyDataSetChanged from
     * getItemListInfos.
     */
    private DataSetObserver mContentDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (mTempPageNum == 1 && (mDataList == null || mDataList.size() <= 0)) {
                mRLNoData.setVisibility(View.VISIBLE);
                mLVList.setVisibility(View.GONE);
            } else {
                mRLNoData.setVisibility(View.GONE);
                mLVList.setVisibility(View.VISIBLE);
            }
        }
    };
}
