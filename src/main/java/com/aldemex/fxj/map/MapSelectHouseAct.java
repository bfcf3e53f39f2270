/*
 * Drives a map-based project search screen. It keeps the map hidden behind a loading state until a
 * district search finds the stored city's centre. After 16 empty results it falls back to the
 * device location instead. At the same time it requests the district list, the feature tags and
 * the project list. Project rows that carry coordinates become markers through
 * MapSelectHouseHelper, and tapping a marker fills the bottom card. The district popup sets
 * selectDistrictId and the feature popup fills the static SelectTeSe; each filter change bumps
 * clickToChoose and requests the list again. Tapping the card opens a web-view detail page.
 */
package com.aldemex.fxj.map;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.ProjectFeatureBean;
import com.aldemex.fxj.building.TesePopContent;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.listener.BaiduMapListener;
import com.aldemex.fxj.listener.OnDistrictItemClickListener;
import com.aldemex.fxj.listener.OnFeatureConfirmClickListener;
import com.aldemex.fxj.presenter.CityDistrictInfoListPresenter;
import com.aldemex.fxj.presenter.ItemListPresenter;
import com.aldemex.fxj.presenter.ProjectFeatureListPresenter;
import com.aldemex.fxj.util.MapSelectHouseHelper;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ICityDistrictInfoListView;
import com.aldemex.fxj.view.IProjectFeatureListView;
import com.aldemex.fxj.webview.WebViewActivity;
import com.aldemex.fxj.widget.BackgroundDarkPopupWindow;
import com.aldemex.fxj.widget.MultiSelectGVPopupWindow;
import com.aldemex.fxj.widget.SingleSelectGVPopupWindow;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/*
 *地图找房页
 */
@NBSInstrumented
public class MapSelectHouseAct extends BaseFragAct implements ISearchView, ICityDistrictInfoListView, IProjectFeatureListView,
        PopupWindow.OnDismissListener, OnDistrictItemClickListener, OnFeatureConfirmClickListener, OnGetDistricSearchResultListener, BaiduMapListener,
        BaiduMap.OnMapClickListener {

    /**
     * Header tab views. Showing the district popup turns its tab red with the "selected" arrow,
     * and onDismiss sets both tabs back to grey.
     */
    private RelativeLayout districtSelectRL;
    private TextView districtSelectTV;
    private ImageView districtSelectIV;
    private RelativeLayout featureSelectRL;
    private TextView featureSelectTV;
    private ImageView featureSelectIV;

    private String selectDistrictId = ""; //行政区选择Id，为空表示全部，否则为对应的行政区域
    private List<String> selectFeatureList = new ArrayList<>(); //选中的特色分类信息集合

    /**
     * Stays null until getCityDistrictInfos has district data to build it from, so the district
     * tab does nothing before then.
     */
    private SingleSelectGVPopupWindow singleSelectGVPopupWindow;
    /**
     * Holds the synthetic "全部" entry with an empty code at index 0, followed by the districts from
     * the server.
     */
    private ArrayList<CityDistrictInfoBean.CityAreaDistrictInfo> districtList = new ArrayList<>();

    private MultiSelectGVPopupWindow multiSelectGVPopupWindow;

    //百度地图相关
    private MapView baiduMapView;
    /**
     * Obtained from baiduMapView in initView. Every camera move and click listener goes through
     * this instance.
     */
    private BaiduMap baiduMap;
    //搜索定位相关
    private DistrictSearch mDistrictSearch;
    private int findCenterTimes = 0; //定位市中心的次数，超过指定次数则重新定位当前位置
    //城市中心点坐标
    private LatLng mCenterPt;

    /**
     * Presenters are attached to this activity in initView before any execute call. Their results
     * come back through the view callbacks implemented below.
     */
    private ItemListPresenter mProjectListPresenter;
    private CityDistrictInfoListPresenter mCityDistrictPresenter;
    private ProjectFeatureListPresenter mProjectFeatureListPresenter;
    /**
     * Counts filter changes made by the user. While it is 0 only the initial load has run, and
     * getItemListInfosFail then leaves the loading state for the map-centering path to clear.
     */
    private int clickToChoose = 0;

    private MapSelectHouseHelper mapSelectHouseHelper;

    /**
     * Bottom card for the tapped project. It is filled and shown by onMarkClick, and hidden on a
     * map tap or on a district or feature change.
     */
    private RelativeLayout projectInfoRL;
    private ImageView projectInfoIV;
    private TextView projectInfoNameTV;
    private TextView projectInfoAreaTV;
    private TextView projectInfoPriceTV;
    private TextView projectInfoAddrTV;
    private FlowLayout projectInfoTagFlowL;
    //当前选中的项目id，点击marker时给变量赋值

    private String currentProjectId = "";
    /**
     * Set together with currentProjectId and FormatType by onMarkClick, and reset to "" on a map
     * tap or a null marker. goToDetalPage reads all three.
     */
    private String currentItemName = "";


    /**
     * Flattened list of feature tags, with one entry per tag name, rebuilt by
     * onLoadProjectFeatureListSuccess and handed to TesePopContent.
     */
    public static List<ItemBean> featureSubList = new ArrayList<>();
    /**
     * Tag names already in featureSubList. A name found here is skipped, so for a duplicated name
     * the first tag id seen is kept.
     */
    public static Set<String> set = new LinkedHashSet<>();
    /**
     * Currently chosen feature tags. Because it is static it outlives this activity, so it is
     * cleared on the back button and in onDestroy. goGetProjectInfoListData reads it for the tag
     * parameter.
     */
    public static List<ItemBean> SelectTeSe = new ArrayList<>();
    /**
     * Created by initTesePopupwindow once feature data arrives, and null before that, so an early
     * tap on the feature tab shows nothing.
     */
    private BackgroundDarkPopupWindow tesePopupWindow;
    private TesePopContent teseContent;
    /**
     * Format type of the tapped project as text; the value "2" sends goToDetalPage to the other
     * detail URL.
     */
    private String FormatType = "";

    /**
     * The MapView is destroyed before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        baiduMapView.onDestroy();
        // Leaving by the back key also ends the static feature filter.
        SelectTeSe.clear();
        super.onDestroy();
    }

    /**
     * The MapView has to receive the activity's resume and pause calls to manage its rendering.
     * Here it resumes after the activity, and it pauses before it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        baiduMapView.onPause();
        super.onPause();
    }

    @Override
    protected int contentView() {
        return R.layout.act_map_selecthouse;
    }

    /**
     * No base title bar is shown; the layout's finishFL view takes the back role through onClick.
     */
    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Order matters here: views and the map come first, then presenters are attached, the
     * city-centre search is started and the helper is set up. Only then does the data load begin,
     * so every callback finds its fields ready.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        FrameLayout finishFL = (FrameLayout) findViewById(R.id.finishFL);
        finishFL.setOnClickListener(this);
        districtSelectRL = (RelativeLayout) findViewById(R.id.districtSelectRL);
        districtSelectTV = (TextView) findViewById(R.id.districtSelectTV);
        districtSelectIV = (ImageView) findViewById(R.id.districtSelectIV);
        featureSelectRL = (RelativeLayout) findViewById(R.id.featureSelectRL);
        featureSelectTV = (TextView) findViewById(R.id.featureSelectTV);
        featureSelectIV = (ImageView) findViewById(R.id.featureSelectIV);

        baiduMapView = (MapView) findViewById(R.id.baiduMapView);
        baiduMap = baiduMapView.getMap();
        districtSelectRL.setOnClickListener(this);
        featureSelectRL.setOnClickListener(this);

        projectInfoRL = (RelativeLayout) findViewById(R.id.projectInfoRL);
        projectInfoIV = (ImageView) findViewById(R.id.projectInfoIV);
        projectInfoNameTV = (TextView) findViewById(R.id.projectInfoNameTV);
        projectInfoAreaTV = (TextView) findViewById(R.id.projectInfoAreaTV);
        projectInfoPriceTV = (TextView) findViewById(R.id.projectInfoPriceTV);
        projectInfoAddrTV = (TextView) findViewById(R.id.projectInfoAddrTV);
        projectInfoTagFlowL = (FlowLayout) findViewById(R.id.projectInfoTagFlowL);

        baiduMap.setOnMapClickListener(this);
        projectInfoRL.setOnClickListener(this);

        mProjectListPresenter = new ItemListPresenter();
        mProjectListPresenter.attachView(this);
        mCityDistrictPresenter = new CityDistrictInfoListPresenter();
        mCityDistrictPresenter.attachView(this);
        mProjectFeatureListPresenter = new ProjectFeatureListPresenter();
        mProjectFeatureListPresenter.attachView(this);
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);

        // The city name saved under SELECT_CITYNAME drives the district search.
        // onGetDistrictResult re-reads it on every retry.
        String city = SharePreferenceHelper.getString("SELECT_CITYNAME");
        mDistrictSearch.searchDistrict(new
                DistrictSearchOption().cityName(city).districtName(""));

        mapSelectHouseHelper = new MapSelectHouseHelper(this);
        // The helper gets the same list fields that getItemListInfos later clears, refills and
        // passes again to refreshData.
        mapSelectHouseHelper.initItemMarkDataInMap(latLngList, baiduMapRowsBeanList, baiduMap, this);

        //初始化时避免定位失败或者网络异常等引起的中心点没有定位，暂时隐藏地图
        baiduMapView.setVisibility(View.INVISIBLE);
        // Loading stays up until onGetDistrictResult finds a centre or the device-location
        // fallback answers; both paths also reveal the map.
        showLoading();

        initAllData();
    }

    /*
     * 获取所有的数据信息
     */
    private void initAllData() {
        // The three requests are independent, and their callbacks may arrive in any order.
        goGetCityDistrictInfoData();
        goGetFeatureInfoData();
        goGetProjectInfoListData();
    }

    /*
     * 获取行政区域信息
     */
    private void goGetCityDistrictInfoData() {
        HashMap<String, String> update = new HashMap<>();
        // Uses the stored city id, or a fixed default code when none is saved;
        // goGetFeatureInfoData and the project query use the same lookup.
        update.put("code", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        mCityDistrictPresenter.execute(update);
    }

    /*
    * 获取特征分类信息
    */
    private void goGetFeatureInfoData() {
        mProjectFeatureListPresenter.setId(SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        mProjectFeatureListPresenter.execute(null);
    }

    /*
     * 获取项目列表信息
     */
    private void goGetProjectInfoListData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        // String concatenation turns a missing agent type into the text "null" rather than
        // omitting the key.
        map.put("agentType", "" + UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        // A companyCode is sent only when the agent type is exactly "3".
        if (!StringUtils.isEmpty(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"))
                && "3".equals(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"))) {
            map.put("companyCode", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
        }
        map.put("keyword", "");
        // Only page 1 with 10 rows is requested and no later page is fetched, so at most 10 rows
        // come back per filter.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("showCountryCode", selectDistrictId); //行政区
        map.put("showCityCode", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));//城市ID
        // Joins the chosen tag ids with commas. For example, ids 3, 7 and 9 become "3,7,9"; with
        // no tags chosen the tag key is left out entirely.
        if (SelectTeSe != null && SelectTeSe.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ItemBean item : SelectTeSe) {
                if (StringUtils.isEmpty(stringBuffer)) {
                    stringBuffer.append(item.getId());
                } else {
                    stringBuffer.append("," + item.getId());
                }
            }
            map.put("tag", "" + stringBuffer); //特色标签
        }
        mProjectListPresenter.execute(map);
    }

    /**
     * The base handler runs first, then the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clearing the static tags and the district here means the next opening of the screen
            // starts unfiltered.
            case R.id.finishFL:
                if (SelectTeSe.size() > 0) {
                    SelectTeSe.clear();
                }
                selectDistrictId = "";
                finish();
                break;
            case R.id.districtSelectRL:
                if (multiSelectGVPopupWindow != null) {
                    multiSelectGVPopupWindow.dismiss();
                }
                // Showing the popup marks the district tab as selected, and onDismiss later
                // restores it.
                if (singleSelectGVPopupWindow != null) {
                    singleSelectGVPopupWindow.showAsDropDown(districtSelectRL, 0, 0);
                    districtSelectTV.setTextColor(getResources().getColor(R.color.color_e60012_redtext));
                    districtSelectIV.setImageResource(R.mipmap.drop_down_success_icon);
                }
                break;
            case R.id.featureSelectRL:
                if (singleSelectGVPopupWindow != null) {
                    singleSelectGVPopupWindow.dismiss();
                }
                if (tesePopupWindow != null) {
                    tesePopupWindow.showAsDropDown(featureSelectRL, 0, 0);
                }
                break;
            case R.id.projectInfoRL: //进入对应的项目信息
                goToDetalPage();
                break;
        }

    }


    /**
     * Shows the server message only and leaves the loading state unchanged.
     */
    @Override
    public void onFaile(long errCode, String errMsg) {
        ToastUtils.showShort(errMsg);
    }

    /**
     * Loading is hidden here only after a user filter change; a failed first load keeps it until
     * the map is centred.
     */
    @Override
    public void getItemListInfosFail(int errorCode, String errorMsg) {
        if (clickToChoose > 0) {
            hideLoading();
        }
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Each non-empty response rebuilds the district popup and resets the selection to "all". For
     * example, 3 districts give 4 entries, with "全部" first. A null or empty response leaves any
     * earlier popup in place.
     */
    @Override
    public void getCityDistrictInfos(CityDistrictInfoBean cityDistrictInfoBean) {
        if (cityDistrictInfoBean != null && cityDistrictInfoBean.getDistrictInfoList() != null &&
                cityDistrictInfoBean.getDistrictInfoList().size() > 0) {
            districtList.clear();
            CityDistrictInfoBean.CityAreaDistrictInfo districtInfo = new CityDistrictInfoBean.CityAreaDistrictInfo();
            districtInfo.setName("全部");
            districtInfo.setCityCode("");
            selectDistrictId = districtInfo.getCityCode();
            for (CityDistrictInfoBean.CityAreaDistrictInfo cityAreaInfo : cityDistrictInfoBean.getDistrictInfoList()) {
            }
            districtList.add(districtInfo);
            districtList.addAll(cityDistrictInfoBean.getDistrictInfoList());
            // The popup starts from the empty selection and reports clicks through
            // OnDistrictItemClick; its dismissal resets the tab style.
            singleSelectGVPopupWindow = new SingleSelectGVPopupWindow(this, districtList, selectDistrictId);
            singleSelectGVPopupWindow.setOnDismissListener(this);
            singleSelectGVPopupWindow.setDistrictItemClickListener(this);
        }
    }

    /**
     * Parallel lists: coordinate i belongs to row i, and both are always cleared and appended
     * together.
     */
    List<LatLng> latLngList = new ArrayList<>();
    List<ItemListBean.RowsBean> baiduMapRowsBeanList = new ArrayList<>();

    /**
     * Keeps only rows whose mapJson has both latitude and longitude, building LatLng(latitude,
     * longitude). The coordinates must be numeric text for Double.valueOf. A null response or a
     * total of 0 still clears both lists, so the helper is given empty lists.
     */
    @Override
    public void getItemListInfos(ItemListBean itemBooksBean) {
        hideLoading();
        if (clickToChoose > 0) {
            hideLoading();
        }
        latLngList.clear();
        baiduMapRowsBeanList.clear();
        if (itemBooksBean != null && itemBooksBean.getRows() != null && itemBooksBean.getTotal() > 0) {
            for (ItemListBean.RowsBean rowBean : itemBooksBean.getRows()) {
                if (!StringUtils.isEmpty(rowBean.getMapJson())) {
                    Gson gson = GsonUtil.buildGson();
                    ItemListBean.MapJson mapJson = gson.fromJson(rowBean.getMapJson(), ItemListBean.MapJson.class);
                    if (StringUtils.isNotEmpty(mapJson.getLongitude(), true) && StringUtils.isNotEmpty(mapJson.getLatitude(), true)) {
                        LatLng temp = new LatLng(Double.valueOf(mapJson.getLatitude()), Double.valueOf(mapJson.getLongitude()));
                        latLngList.add(temp);
                        baiduMapRowsBeanList.add(rowBean);
                    }

                }
            }
        }
        // The helper gets the new data before it is asked to draw the markers.
        mapSelectHouseHelper.refreshData(latLngList, baiduMapRowsBeanList);
        mapSelectHouseHelper.showItemMarkInMap();
    }

    /**
     * Records a stats event with the item name, then opens a web page titled "项目详情". The page gets
     * a Gson-built payload shaped like
     * {"data":{"CityId","ItemName","Id","FormatType":"0"},"origin":"proList"}. The payload's
     * FormatType is always "0"; the FormatType field only chooses between the PRODETAILBY and
     * ProjectDetail URLs.
     */
    private void goToDetalPage() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("itemName", currentItemName);
        VKStatsAgent.getInstance().trackEvent(this, "地图找房", params);

        Map<String, Object> details = new HashMap<>();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID"));
        hashMap.put("ItemName", currentItemName);
        hashMap.put("Id", currentProjectId);
        hashMap.put("FormatType", "0");
        details.put("data", hashMap);
        details.put("origin", "proList");
        if (!StringUtils.isEmpty(FormatType) && FormatType.equals("2")) {
            Gson gson = GsonUtil.buildGson();
            String detailUrl = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;
            WebViewActivity.LauchActivity(this, detailUrl, gson.toJson(details), "项目详情");
        } else {
            Gson gson = GsonUtil.buildGson();
            String detailUrl = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;
            WebViewActivity.LauchActivity(this, detailUrl, gson.toJson(details), "项目详情");
        }
    }

    @Override
    public void onLoadCityDistrictInfoListSuccess(CityDistrictInfoBean cityDistrictInfoBean) {

    }

    @Override
    public void onLoadCityDistrictInfoList(int errorCode, String msg) {

    }

    /**
     * Clears both static collections, then walks each group's sub-list, adding a tag only if its
     * name is new. For example, groups {(school,1)} and {(school,5),(metro,2)} give [school/1,
     * metro/2]. A null or empty body leaves featureSubList empty and builds no popup.
     */
    @Override
    public void onLoadProjectFeatureListSuccess(ProjectFeatureBean projectFeatueBean) {
        featureSubList.clear();
        set.clear();
        if (projectFeatueBean != null && projectFeatueBean.getBody() != null && projectFeatueBean.getBody().size() > 0) {
            for (ProjectFeatureBean.FeatureList body : projectFeatueBean.getBody()) {
                // 遍历特色专属列表(两层遍历,第一层是分组,第二层是取第一层的SUBList里面的集合)
                if (projectFeatueBean.getBody() != null && projectFeatueBean.getBody().size() > 0) {
                    for (ProjectFeatureBean.FeatureList featureList : projectFeatueBean.getBody()) {
                        if (featureList != null && featureList.getSubList() != null && featureList.getSubList().size() > 0) {
                            for (ProjectFeatureBean.FeatureSubList featureSubList1 : featureList.getSubList()) {
                                // 按标签名去重
                                if (!featureSubList.contains(
                                        new ItemBean(featureSubList1.getTagName(), featureSubList1.getTagId())) &&
                                        !set.contains(featureSubList1.getTagName())) {
                                    featureSubList.add(new ItemBean(featureSubList1.getTagName(), featureSubList1.getTagId()));
                                    set.add(featureSubList1.getTagName());
                                }
                            }
                        }

                    }
                }
                //生成TesePopupWindow
                initTesePopupwindow();
            }
        }
    }

    /**
     * TesePopContent reports the chosen tags through onSelected. Those tags replace SelectTeSe,
     * the popup closes, clickToChoose rises and the project list is requested again.
     */
    private void initTesePopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.buildinglist_tese_pop, null);
        teseContent = new TesePopContent(contentView, this, featureSubList, new TesePopContent.OnSelectedListener() {
            @Override
            public void onSelected(List<ItemBean> data) {
                // The names go to statistics comma-joined, with no trailing comma. ["A","B"] gives
                // "A,B", and an empty choice gives "" and clears the tag filter.
                int size = data.size();
                Map<String, Object> params = new WeakHashMap<>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        builder.append(data.get(i).getName()).append(",");
                    } else {
                        builder.append(data.get(i).getName());
                    }
                }
                params.put("feature", builder.toString());
                VKStatsAgent.getInstance().trackEvent(mContext, "点击特色筛选", params);
                SelectTeSe.clear();
                SelectTeSe.addAll(data);
                tesePopupWindow.dismiss();
                clickToChoose++;
                //按选中的特色重新请求项目列表
                goGetProjectInfoListData();
            }
        });
        // The window is focusable and has a background drawable, so outside taps and the back key
        // close it. Its dark overlay is a semi-transparent black, and closing it runs onDismiss.
        tesePopupWindow = new BackgroundDarkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tesePopupWindow.setFocusable(true);
        tesePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        tesePopupWindow.setDarkStyle(0);
        tesePopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        tesePopupWindow.resetDarkPosition();
        tesePopupWindow.darkBelow(districtSelectRL);
        tesePopupWindow.setOnDismissListener(this);
    }

    @Override
    public void onLoadProjectFeatureListFail(int errorCode, String msg) {

    }

    /**
     * This listener is shared by both popups, so both tabs go back to grey whichever one closed.
     */
    @Override
    public void onDismiss() {
        districtSelectTV.setTextColor(getResources().getColor(R.color.color_666666));
        districtSelectIV.setImageResource(R.mipmap.drop_down_unselected_icon);
        featureSelectTV.setTextColor(getResources().getColor(R.color.color_666666));
        featureSelectIV.setImageResource(R.mipmap.drop_down_unselected_icon);
    }

    /**
     * The parameter shadows the field. Choosing "全部" stores "" and the district parameter becomes
     * empty. The card is hidden because the tapped project may be missing from the new result.
     */
    @Override
    public void OnDistrictItemClick(int position, CityDistrictInfoBean.CityAreaDistrictInfo cityAreaInfoItem, String
            selectDistrictId) {
        this.selectDistrictId = selectDistrictId;
        clickToChoose++;
        goGetProjectInfoListData();
        projectInfoRL.setVisibility(View.GONE);
    }

    /**
     * Stores the chosen list and reloads the projects, hiding the card for the same reason as a
     * district change.
     */
    @Override
    public void OnFeatureConfirmClick(List<String> selectFeatureList) {
        this.selectFeatureList.clear();
        this.selectFeatureList.addAll(selectFeatureList);
        clickToChoose++;
        goGetProjectInfoListData();
        projectInfoRL.setVisibility(View.GONE);
    }

    /**
     * An empty centre triggers a new search with the same city. For example, the first null result
     * raises findCenterTimes to 1, and the 16th null result finds it at 15. That result then shows
     * a toast, resets the counter and falls back to initCurrentLocation.
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        //获取行政区域检索结果
        LatLng ptLatlng = districtResult.centerPt;
        if (ptLatlng == null) {
            if (findCenterTimes == 15) {
                LogUtils.e("定位到该城市的市中心失败");
                ToastUtils.showShort("定位到该城市的市中心失败");
                // Resetting to 0 lets a later run of searches count from the start again.
                findCenterTimes = 0;
                //如果15次都定位不到，就定位到当前位置
                initCurrentLocation();
            } else {
                findCenterTimes++;
                String city = SharePreferenceHelper.getString("SELECT_CITYNAME");
                mDistrictSearch.searchDistrict(new
                        DistrictSearchOption().cityName(city).districtName(""));
            }
        } else {
            LogUtils.v("定位到该城市的市中心成功" + ptLatlng.longitude + "========" + ptLatlng.latitude);
            ToastUtils.showShort("定位到该城市的市中心成功");
            // mCenterPt is kept for movePoiToCenterPt. The map is only shown after the camera has
            // been told to move, so the user does not first see the default view.
            mCenterPt = ptLatlng;
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mCenterPt);
            baiduMap.animateMapStatus(msu);
            //显示百度地图
            hideLoading();
            baiduMapView.setVisibility(View.VISIBLE);
        }
    }


    //百度地图相关
    @Override
    public void movePoiToCenterPt() {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mCenterPt);
        baiduMap.animateMapStatus(msu);
    }

    /**
     * A null row clears the selection and hides the card. Otherwise the card gets name, area,
     * price, address, image and tags. String.valueOf turns a null id, name or format into the text
     * "null".
     */
    @Override
    public void onMarkClick(ItemListBean.RowsBean rowsBeanClick) {
        if (rowsBeanClick == null) {
            currentProjectId = "";
            currentItemName = "";
            FormatType = "";
            projectInfoRL.setVisibility(View.GONE);
        } else {
            currentProjectId = String.valueOf(rowsBeanClick.getId());
            currentItemName = String.valueOf(rowsBeanClick.getItemName());
            FormatType = String.valueOf(rowsBeanClick.getFormatType());
            projectInfoRL.setVisibility(View.VISIBLE);
            projectInfoNameTV.setText(rowsBeanClick.getItemName());

            // When the minimum size is empty the area stays "", even when a maximum is set.
            String caibinArea = "";
            if (StringUtils.isEmpty(rowsBeanClick.getMinCabinSize())) {
            } else {
                caibinArea = "" + rowsBeanClick.getMinCabinSize();
            }

            // Examples: min 80, max 120 gives "80-120㎡"; min 0, max 120 gives "120㎡"; min 80, max
            // 0 gives "80㎡"; both 0 gives an empty string. Once min is set, max is parsed as a
            // number too; an empty max counts as 0.
            String maxCabinSize = StringUtils.isEmpty(rowsBeanClick.getMaxCabinSize()) ? "0" : rowsBeanClick.getMaxCabinSize();
            if (!StringUtils.isEmpty(rowsBeanClick.getMinCabinSize())) {
                if (Double.parseDouble(rowsBeanClick.getMinCabinSize()) > 0 && Double.parseDouble(maxCabinSize) > 0) {
                    caibinArea = rowsBeanClick.getMinCabinSize() + "-" + rowsBeanClick.getMaxCabinSize() + "㎡";
                } else if (Double.parseDouble(rowsBeanClick.getMinCabinSize()) <= 0 && Double.parseDouble(maxCabinSize) > 0) {
                    caibinArea = rowsBeanClick.getMaxCabinSize() + "㎡";
                } else if (Double.parseDouble(rowsBeanClick.getMinCabinSize()) > 0 && Double.parseDouble(maxCabinSize) <= 0) {
                    caibinArea = rowsBeanClick.getMinCabinSize() + "㎡";
                } else if (Double.parseDouble(rowsBeanClick.getMinCabinSize()) <= 0 && Double.parseDouble(maxCabinSize) <= 0) {
                    caibinArea = "";
                }
            }

            projectInfoAreaTV.setText(caibinArea);
            // FormatType must be integer text for parseInt. With 1 the card shows avgPrice and the
            // element_flat suffix, and with 2 it shows minPrice and the rise suffix. Any other
            // value shows avgPrice with "元/㎡", such as "25000元/㎡". An empty or "0" price shows
            // "价格待定".
            if (1 == Integer.parseInt(rowsBeanClick.getFormatType())) {
                //显示均价
                if (!StringUtils.isEmpty(rowsBeanClick.getAvgPrice()) && !"0".equals(rowsBeanClick.getAvgPrice())) {
                    projectInfoPriceTV.setText(rowsBeanClick.getAvgPrice() +
                            mContext.getResources().getString(R.string.element_flat));
                } else {
                    projectInfoPriceTV.setText("价格待定");
                }
            } else if (2 == Integer.parseInt(rowsBeanClick.getFormatType())) {
                //显示最低价
                if (!StringUtils.isEmpty(rowsBeanClick.getMinPrice()) && !"0".equals(rowsBeanClick.getMinPrice())) {
                    projectInfoPriceTV.setText(rowsBeanClick.getMinPrice() +
                            mContext.getResources().getString(R.string.rise));
                } else {
                    projectInfoPriceTV.setText("价格待定");
                }
            } else {
                if (!StringUtils.isEmpty(rowsBeanClick.getAvgPrice()) && !"0".equals(rowsBeanClick.getAvgPrice())) {
                    projectInfoPriceTV.setText(rowsBeanClick.getAvgPrice() + "元/㎡");
                } else {
                    projectInfoPriceTV.setText("价格待定");
                }

            }

            projectInfoAddrTV.setText(rowsBeanClick.getItemAddrs());

            // The header picture is loaded at width 600 and quality 50. When masterPic is present,
            // a second load at width 540 and quality 30 goes to the same ImageView afterwards.
            ItemListBean.BuildingBookJsonData temp = null;
            if (rowsBeanClick.getBuildingBookJson() != null) {
                Gson gson = GsonUtil.buildGson();
                temp = gson.fromJson(rowsBeanClick.getBuildingBookJson(), ItemListBean.BuildingBookJsonData.class);
            }
            if (temp != null && !StringUtils.isEmpty(temp.getHeadPic())) {
                GlideUtils.loadImageViewLoding(this, temp.getHeadPic() + "?x-oss-process=image/resize,w_600/quality," +
                                "q_50/format,jpg", projectInfoIV, R.mipmap.item_default,
                        R.mipmap.item_default);
            } else {
                GlideUtils.loadImageViewLoding(this, "", projectInfoIV, R.mipmap.item_default,

                        R.mipmap.item_default);
            }
            try {
                if (!StringUtils.isEmpty(rowsBeanClick.getMasterPic())) {
                    GlideUtils.loadImageViewLoding(this, rowsBeanClick.getMasterPic() + "?x-oss-process=image/resize,w_540/quality,q_30/format,jpg", projectInfoIV, R.mipmap.item_default, R.mipmap.item_default);
                }
            } catch (NullPointerException e) {

                e.printStackTrace();
            }
            // Tags are split on commas and empty pieces are skipped; "a,,b" gives the tags a and
            // b. Old tag views are removed first, so the previous marker's tags do not remain.
            if (StringUtils.isEmpty(rowsBeanClick.getSellPointList())) {
                projectInfoTagFlowL.setVisibility(View.GONE);
            } else {
                String[] sellPointList = null;
                if (rowsBeanClick.getSellPointList().contains(",")) {
                    sellPointList = rowsBeanClick.getSellPointList().split(",");

                } else {
                    sellPointList = new String[]{rowsBeanClick.getSellPointList()};

                }
                projectInfoTagFlowL.setVisibility(View.VISIBLE);
                projectInfoTagFlowL.removeAllViews();
                for (String tag : sellPointList) {
                    if (tag != null && tag.length() > 0) {
                        addItemTagView(projectInfoTagFlowL, tag);
                    }
                }
            }
        }
    }

    /**
     * Inflating with the parent but without attaching lets the tag take FlowLayout's layout params
     * before addView.
     */
    private void addItemTagView(FlowLayout flowLayout, String tag) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.project_item_tag_white, flowLayout, false);
        TextView mTVText = (TextView) v.findViewById(R.id.tv_tag);
        mTVText.setText(tag);
        flowLayout.addView(v);
    }

    /**
     * Fallback used after the centre search fails. Both callbacks hide loading and show the map.
     * Success centres the camera on the device and keeps that point as mCenterPt, while failure
     * leaves mCenterPt null.
     */
    private void initCurrentLocation() {
        BaiduLocationHelper baiduLocationHelper = new BaiduLocationHelper();
        baiduLocationHelper.initLocation();
        baiduLocationHelper.setOnGetLocation(new BaiduLocationHelper.OnGetLocation() {
            @Override
            public void getLocationCity(BDLocation bdLocation) {
                LatLng cenpt = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(cenpt);
                baiduMap.animateMapStatus(msu);
                LogUtils.v("定位到当前位置成功");
                ToastUtils.showShort("定位到当前位置成功");
                mCenterPt = cenpt;
                hideLoading();
                baiduMapView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                LogUtils.e("定位到当前位置失败");
                ToastUtils.showShort("定位到当前位置失败，请确认打开wifi及gps，并开启本应用的获取定位权限");
                mCenterPt = null;
                hideLoading();
                baiduMapView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * A tap on empty map clears the selected project, hides the card and has the helper clear its
     * last clicked marker.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        currentProjectId = "";
        currentItemName = "";
        FormatType = "";
        projectInfoRL.setVisibility(View.GONE);
        mapSelectHouseHelper.clearLastClickMaker();
    }

    /**
     * Returning false leaves POI taps unhandled here.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


}
