/*
 * Shows a city picker: a header with the current, located, hot and recent cities sits above a
 * grouped city list with a letter ruler, and the choice goes back to the caller as a result code.
 * initView attaches the two presenters and registers with EventBus. It builds the data lists
 * before their adapters, then starts location and the city-list request. The presenters answer
 * through onGetCityListDataSuc, onGetCityIdSuc or onFaile. Every pick goes through
 * setCurrentCityNameRTV, which saves it under selection keys and updates the recent list, or, when
 * the intent extra "type" is "9", saves it under user-info keys only; each pick path then sets
 * result 101 (102 for type "9") and finishes.
 */
package com.aldemex.fxj.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CityListAdapter;
import com.aldemex.fxj.adapter.HotCityGVAdapter;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.CityIdBean;
import com.aldemex.fxj.bean.CityListBean;
import com.aldemex.fxj.bean.CityListObject;
import com.aldemex.fxj.event.CitySelectChangeEvent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.listener.OnTouchingLetterChangedListener;
import com.aldemex.fxj.presenter.CityIdPresenter;
import com.aldemex.fxj.presenter.CityListPresenter;
import com.aldemex.fxj.view.ICityIdView;
import com.aldemex.fxj.view.ICityListView;
import com.aldemex.fxj.widget.RulerWidget;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 城市列表
 */
@NBSInstrumented
public class CitylistAct extends BaseFragAct implements ICityListView, ICityIdView {

    private ListView cityListView;
    private CityListPresenter cityListPresenter;
    private CityIdPresenter cityIdPresenter;
    /**
     * One entry per section key, in the order of keyList, so adapter item i belongs to keyList
     * index i.
     */
    private List<CityListObject> cityDataList;
    private CityListAdapter cityListAdapter;
    private RulerWidget indexRulerRW;
    /**
     * Section keys for the ruler and the list; initListData puts the empty key first, and since an
     * empty string sorts before any other, it stays at index 0 after setAllCityData sorts.
     */
    private List<String> keyList;
    private View headerView;
    private RoundTextView currentCityNameRTV;
    private GridView hotCityGV;
    private List<CityListBean.BodyBean> hotCityDataList;
    private HotCityGVAdapter hotCityGVAdapter;
    private RoundTextView locationCityNameRTV;
    private FrameLayout finishFL;
    private GridView histovyCityGV;
    /**
     * Recent picks, newest first, capped at six by setCurrentCityNameRTV and mirrored as JSON
     * under "HISTORY_CITY".
     */
    private List<CityListBean.BodyBean> historyCityDataList;
    private HotCityGVAdapter historyCityAdapter;
    private String selectCityId = "";
    private String selectCityName = "";
    private String locationCityName = "";
    /**
     * Filled by onGetCityIdSuc with the lookup's city code, not its city id, and used as the id
     * when the located city is picked.
     */
    private String locationCityId = "";
    private String cityIdFromUserInfo = "";
    private String cityNameFromUserInfo = "";

    @Override
    protected int contentView() {
        return R.layout.act_citylist;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }


    private void goGetCityList() {
        showLoading();
        // The city-list request takes no parameters; the answer arrives in onGetCityListDataSuc or
        // onFaile.
        cityListPresenter.execute(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //注册订阅者
        EventBus.getDefault().register(this);

        // Presenters are attached before any request starts so their callbacks can reach this
        // view.
        cityListPresenter = new CityListPresenter();
        cityListPresenter.attachView(this);

        cityIdPresenter = new CityIdPresenter();
        cityIdPresenter.attachView(this);

        // Both extras may be absent; only a non-empty name overrides the saved selection in the
        // header.
        cityIdFromUserInfo = this.getIntent().getStringExtra("cityIdFromUserInfo");
        cityNameFromUserInfo = this.getIntent().getStringExtra("cityNameFromUserInfo");

        selectCityId = SharePreferenceHelper.getString("SELECT_CITYID", "440300");
        selectCityName = SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳");

        // Order matters: views are found first, then the lists exist before initAllAdapter hands
        // them to adapters, and the header views are inflated before the header is added and its
        // views get click listeners.
        initViewOfFindViews();
        initListData();
        initHeader();
        if (StringUtils.isEmpty(cityNameFromUserInfo)) {
            currentCityNameRTV.setText(selectCityName);
        } else {
            currentCityNameRTV.setText(cityNameFromUserInfo);
        }
        // Adding the header makes it list position 0, which is why the ruler selects keyList index
        // i at position i + 1.
        cityListView.addHeaderView(headerView);

        initAllAdapter();
        initClickEvent();
        initLocation();
        goGetCityList();
    }

    /**
     * 定位
     */
    private void initLocation() {
        BaiduLocationHelper baiduLocationHelper = new BaiduLocationHelper();
        baiduLocationHelper.initLocation();
        baiduLocationHelper.setOnGetLocationCity(new BaiduLocationHelper.OnGetLocationCity() {
            @Override
            public void getLocationCity(String cityName) {
                // Strips one trailing "市", so a located name "深圳市" becomes "深圳" before the id
                // lookup; names without that suffix pass unchanged.
                if (cityName.contains("市") && cityName.endsWith("市")) {
                    locationCityName = cityName.substring(0, cityName.length() - 1);
                } else {
                    locationCityName = cityName;
                }
                showLoading();
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("cityName", locationCityName);
                // The id lookup answers in onGetCityIdSuc; the location row only shows the name
                // once that lookup succeeds.
                cityIdPresenter.execute(stringHashMap);
            }

            @Override
            public void onFail() {
                locationCityNameRTV.setText("定位失败");
            }
        });
    }

    /**
     * 设置当前选中的城市并保存
     */
    private void setCurrentCityNameRTV(CityListBean.BodyBean bodyBean) {
        selectCityId = bodyBean.getId();
        selectCityName = bodyBean.getName();
        currentCityNameRTV.setText(selectCityName);
        // Any "type" other than "9", including none, takes the normal path.
        if (StringUtils.isEmpty(this.getIntent().getStringExtra("type")) || !"9".equals(this.getIntent().getStringExtra("type"))) {
            SharePreferenceHelper.putString("SELECT_CITYID", selectCityId);
            SharePreferenceHelper.putString("SELECT_CITYNAME", selectCityName);
            // Other screens learn the new city through this event; the type "9" branch posts
            // nothing.
            EventBus.getDefault().post(new CitySelectChangeEvent(selectCityName, selectCityId));
            //添加到历史城市
            boolean isHasInHistoryCity = false;
            int hasInHistoryIndex = -1;
            // The loop does not stop at a match, so hasInHistoryIndex ends as the last matching
            // position.
            for (int i = 0; i < historyCityDataList.size(); i++) {
                if (bodyBean.getId().equals(historyCityDataList.get(i).getId())) {
                    isHasInHistoryCity = true;
                    hasInHistoryIndex = i;
                }
            }
            if (!isHasInHistoryCity) {
                List<CityListBean.BodyBean> tempHistoryCity = new ArrayList<>();
                tempHistoryCity.addAll(historyCityDataList);
                // A new city on a full list drops the oldest: [A,B,C,D,E,F] plus G gives
                // [G,A,B,C,D,E].
                if (historyCityDataList.size() >= 6) {
                    tempHistoryCity.remove(tempHistoryCity.size() - 1);
                }
                tempHistoryCity.add(0, bodyBean);
                historyCityDataList.clear();
                historyCityAdapter.notifyDataSetChanged();
                historyCityDataList.addAll(tempHistoryCity);
                historyCityAdapter.notifyDataSetChanged();

                Gson gson = GsonUtil.buildGson();
                SharePreferenceHelper
                        .putString("HISTORY_CITY", gson.toJson(historyCityDataList));
            } else {
                // A city already in the list moves to the front without growing it: picking C in
                // [A,B,C,D] gives [C,A,B,D].
                List<CityListBean.BodyBean> tempHistoryCity = new ArrayList<>();
                tempHistoryCity.addAll(historyCityDataList);
                tempHistoryCity.remove(hasInHistoryIndex);
                tempHistoryCity.add(0, bodyBean);
                historyCityDataList.clear();
                historyCityAdapter.notifyDataSetChanged();
                historyCityDataList.addAll(tempHistoryCity);
                historyCityAdapter.notifyDataSetChanged();
                Gson gson = GsonUtil.buildGson();
                SharePreferenceHelper
                        .putString("HISTORY_CITY", gson.toJson(historyCityDataList));
            }
        } else {
            // Type "9" only stores the pick under user-info keys and leaves the shared selection
            // and recent list untouched.
            SharePreferenceHelper.putString("USERINFO_City", selectCityId);
            SharePreferenceHelper.putString("USERINFO_CityName", selectCityName);
        }
    }

    /**
     * 点击事件
     */
    private void initClickEvent() {
        finishFL.setOnClickListener(this);
        currentCityNameRTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current city re-picks it: the normal path re-saves the stored
                // selection and moves it to the front of the recent list.
                if (StringUtils.isEmpty(getIntent().getStringExtra("type")) || !"9".equals(getIntent().getStringExtra("type"))) {
                    setResult(101);
                } else {
                    setResult(102);
                    // The user-info city shown in the header is the one picked.
                    if (!StringUtils.isEmpty(cityNameFromUserInfo)) {
                        selectCityId = cityIdFromUserInfo;
                        selectCityName = cityNameFromUserInfo;
                    }
                }
                setCurrentCityNameRTV(new CityListBean.BodyBean(selectCityId, selectCityName));
                finish();
            }
        });

        locationCityNameRTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The located row holds placeholder text until the lookup succeeds; the failure
                // text blocks the pick, while the "暂无" text does not.
                if (!StringUtils.isEmpty(locationCityNameRTV.getText()) && !locationCityNameRTV.getText().equals("定位失败")) {
                    CityListBean.BodyBean tempBodyBean = new CityListBean.BodyBean(locationCityId, locationCityName);
                    setCurrentCityNameRTV(tempBodyBean);
                    if (StringUtils.isEmpty(getIntent().getStringExtra("type")) || !"9".equals(getIntent().getStringExtra("type"))) {
                        setResult(101);
                    } else {
                        setResult(102);
                    }
                    CitylistAct.this.finish();
                } else {
                    ToastUtils.showShort("请选择可用城市哦");
                }
            }
        });

        histovyCityGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same list the history adapter shows, so position
                // maps straight to a city.
                CityListBean.BodyBean bodyBean = historyCityDataList.get(position);
                setCurrentCityNameRTV(bodyBean);
                if (StringUtils.isEmpty(getIntent().getStringExtra("type")) || !"9".equals(getIntent().getStringExtra("type"))) {
                    setResult(101);
                } else {
                    setResult(102);
                }
                finish();
            }
        });

        hotCityGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityListBean.BodyBean bodyBean = hotCityDataList.get(position);
                setCurrentCityNameRTV(bodyBean);
                if (StringUtils.isEmpty(getIntent().getStringExtra("type")) || !"9".equals(getIntent().getStringExtra("type"))) {
                    setResult(101);
                } else {
                    setResult(102);
                }
                finish();
            }
        });

    }

    private void initAllAdapter() {
        // Each adapter keeps the list instance it is given, which is why later code fills and
        // clears these lists in place instead of replacing them.
        cityListAdapter = new CityListAdapter(this, cityDataList);
        cityListView.setAdapter(cityListAdapter);

        hotCityGVAdapter = new HotCityGVAdapter(this, hotCityDataList);
        hotCityGV.setAdapter(hotCityGVAdapter);

        historyCityAdapter = new HotCityGVAdapter(this, historyCityDataList);
        histovyCityGV.setAdapter(historyCityAdapter);
    }

    /**
     * 初始化listView的头部
     */
    private void initHeader() {
        // Inflated without a parent because ListView.addHeaderView attaches it.
        headerView = View.inflate(this, R.layout.act_citylist_header, null);
        currentCityNameRTV = (RoundTextView) headerView.findViewById(R.id.currentCityNameRTV);
        hotCityGV = (GridView) headerView.findViewById(R.id.hotCityGV);
        locationCityNameRTV = (RoundTextView) headerView.findViewById(R.id.locationCityNameRTV);
        histovyCityGV = (GridView) headerView.findViewById(R.id.histovyCityGV);
    }


    /**
     * 创建数据源
     */
    private void initListData() {
        keyList = new ArrayList<>();
        // Placeholder first key; it yields a first city group whose value comes from the map
        // lookup of the empty key.
        keyList.add("");

        cityDataList = new ArrayList<>();

        hotCityDataList = new ArrayList<>();

        Gson gson = GsonUtil.buildGson();
        String cityStr = SharePreferenceHelper.getString("HISTORY_CITY");
        Type type = new TypeToken<List<CityListBean.BodyBean>>() {
        }.getType();
        // Gson yields null for a missing or empty stored string; that case and an empty list both
        // reset to one default city, which is written back.
        historyCityDataList = gson.fromJson(cityStr, type);
        if (historyCityDataList == null || historyCityDataList.size() == 0) {
            historyCityDataList = new ArrayList<>();
            historyCityDataList.add(new CityListBean.BodyBean("440300", "深圳"));
            SharePreferenceHelper.putString("HISTORY_CITY", gson.toJson(historyCityDataList));
        }
    }

    /**
     * 热门城市的EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCityDataFromGV(CityListBean.BodyBean bodyBean) {
        setCurrentCityNameRTV(bodyBean);
        cityListView.smoothScrollToPosition(0);

        if (StringUtils.isEmpty(getIntent().getStringExtra("type")) || !"9".equals(getIntent().getStringExtra("type"))) {
            setResult(101);
        } else {
            setResult(102);
        }
        finish();
    }

    /**
     * 找View控件
     */
    private void initViewOfFindViews() {
        cityListView = (ListView) findViewById(R.id.cityListView);
        indexRulerRW = (RulerWidget) findViewById(R.id.indexRulerRW);
        finishFL = (FrameLayout) findViewById(R.id.finishFL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finishFL:
                // Close is reported as -999, apart from the two pick codes.
                setResult(-999);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(long errorCode, String errorMsg) {
        hideLoading();
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onGetCityListDataSuc(CityListBean cityListBean) {
        Log.e("onGetCityListDataSuc===", String.valueOf(cityListBean));
        hideLoading();
        // A response without a city list leaves the screen as a failed request does.
        if (cityListBean == null || cityListBean.getBody() == null) {
            return;
        }
        //缓存城市列表数据
        if (cityListBean != null && cityListBean.getBody() != null && cityListBean.getBody().size() > 0) {
            Gson gson = GsonUtil.buildGson();
            SharePreferenceHelper
                    .putString("ALL_CITY", gson.toJson(cityListBean.getBody()));
        }

        //请求到所有城市，查一下已有城市里面有没有已经过期的
        checkoutHistoryList(cityListBean.getBody());

        setAllCityData(cityListBean);
        setHotCityData(cityListBean.getBody());
        initRulerIndex();
    }

    /**
     * 重置一下历史城市数据
     */
    private void checkoutHistoryList(List<CityListBean.BodyBean> body) {
        if (body != null && body.size() > 0) {
            // A zero tag marks a recent city whose id is absent from the fresh list; 999 marks one
            // still present.
            int tag[] = new int[historyCityDataList.size()];
            for (int i = 0; i < historyCityDataList.size(); i++) {
                for (int j = 0; j < body.size(); j++) {
                    if (historyCityDataList.get(i).getId().equals(body.get(j).getId())) {
                        tag[i] = 999;
                    }
                }
            }
            // position counts removals so far, shifting later indexes left: for [X,A,Y] with only
            // A present, X is removed at 0 and Y at 2 − 1 = 1, leaving [A].
            int position = 0;
            for (int i = 0; i < tag.length; i++) {
                if (tag[i] == 0 && i - position < historyCityDataList.size()) {
                    historyCityDataList.remove(i - position);
                    position++;
                }
            }
            Gson gson = GsonUtil.buildGson();
            SharePreferenceHelper
                    .putString("HISTORY_CITY", gson.toJson(historyCityDataList));
            historyCityAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化自定义标尺
     */
    private void initRulerIndex() {
        // The ruler reads its letters from a static field, so it must be set after setAllCityData
        // has filled keyList.
        RulerWidget.indexStr = keyList.toArray(new String[keyList.size()]);
        indexRulerRW.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                ToastUtils.showShort(s);
                for (int i = 0; i < keyList.size(); i++) {
                    if (keyList.get(i).equals(s)) {
                        // Position i + 1 skips the header row; no break, so the last equal key
                        // wins.
                        cityListView.setSelection(i + 1);
                    }
                }
            }
        });
    }

    /**
     * 设置热门城市数据
     */
    private void setHotCityData(List<CityListBean.BodyBean> cityList) {
        List<CityListBean.BodyBean> tempHotCityList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            // Only cities flagged isIsrm go to the hot grid, in the order the response lists them.
            if (cityList.get(i).isIsrm()) {
                tempHotCityList.add(cityList.get(i));
            }
        }
        hotCityDataList.addAll(tempHotCityList);
        hotCityGVAdapter.notifyDataSetChanged();

    }

    /**
     * 设置所有的城市数据
     */
    private void setAllCityData(CityListBean cityListBean) {
        // Groups cities by their sort key; within a group, cities keep response order.
        Map<String, List<CityListBean.BodyBean>> dataWuXuMap = new HashMap<>();
        for (int i = 0; i < cityListBean.getBody().size(); i++) {
            String tempSort = cityListBean.getBody().get(i).getSort();
            CityListBean.BodyBean tempBodyBean = cityListBean.getBody().get(i);
            if (dataWuXuMap.get(tempSort) == null) {
                List<CityListBean.BodyBean> newValue = new ArrayList<>();
                newValue.add(cityListBean.getBody().get(i));
                dataWuXuMap.put(cityListBean.getBody().get(i).getSort(), newValue);
            } else {
                List<CityListBean.BodyBean> value = dataWuXuMap.get(tempSort);
                value.add(tempBodyBean);
                dataWuXuMap.remove(tempSort);
                dataWuXuMap.put(tempSort, value);
            }
        }
        Iterator<String> iter = dataWuXuMap.keySet().iterator();
        while (iter.hasNext()) {
            keyList.add(iter.next());
        }
        // Sorting the keys puts the list sections and ruler letters in the same order.
        Collections.sort(keyList);
        List<CityListObject> cityListObjectList = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            // Each group is looked up by its key; the empty placeholder key gets whatever the map
            // holds for it.
            CityListObject tempObject = new CityListObject(keyList.get(i), dataWuXuMap.get(keyList.get(i)));
            cityListObjectList.add(tempObject);
        }
        // Appended, not replaced, so the adapter sees the groups in place.
        cityDataList.addAll(cityListObjectList);
        cityListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取城市ID成功的结果
     */
    @Override
    public void onGetCityIdSuc(CityIdBean cityIdBean) {
        if (cityIdBean != null) {
            // The stored code, id and name are written together so later reads of the three
            // location keys agree.
            locationCityId = cityIdBean.getCityCode();
            SharePreferenceHelper.putString("LOCATION_CITYID", cityIdBean.getCityId());
            SharePreferenceHelper.putString("LOCATION_CITYCODE", locationCityId);
            SharePreferenceHelper.putString("LOCATION_CITYNAME", locationCityName);
            locationCityNameRTV.setText(locationCityName);
        } else {
            // A null lookup result leaves locationCityId empty, though the row stays tappable.
            locationCityNameRTV.setText("暂无");
        }
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached and EventBus unregistered before super so no late callback or
        // event reaches this finished screen.
        cityListPresenter.detachView();
        cityIdPresenter.detachView();
        // 取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
