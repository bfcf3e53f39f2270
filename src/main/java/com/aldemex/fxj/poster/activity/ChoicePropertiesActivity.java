/*
 * Lets the user pick a property from a list loaded for the selected city and hands it back through
 * the event bus. initView sets up the list, the search field and ItemListPresenter, then requests
 * up to 100 items. The presenter answers through getItemListInfos, which stores the answer and
 * fills datas. Typing filters the stored answer locally without a new request; picking a row posts
 * it as an event with code 1 and finishes. The static filter fields are shared by every instance
 * and feed each request, and onResume requests again when the saved city name has changed.
 */
package com.aldemex.fxj.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.poster.adapter.ChoicePropertiesAdapter;
import com.aldemex.fxj.presenter.ItemListPresenter;
import com.aldemex.fxj.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择物业界面
 */
@NBSInstrumented
public class ChoicePropertiesActivity extends BaseActivity implements ISearchView, OnItemClickListener,
        TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;

    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.city_tex)
    TextView cityTex;
    @InjectView(R.id.tilete_tex)
    TextView tileteTex;
    @InjectView(R.id.right_tex)
    TextView rightTex;
    @InjectView(R.id.lin_tex)
    TextView linTex;
    @InjectView(R.id.search_edi)
    EditText searchEdi;
    @InjectView(R.id.properties_rec)
    RecyclerView propertiesRec;
    @InjectView(R.id.iten_num_tex)
    TextView itenNumTex;
    /**
     * Static, so a value set here lasts across requests and instances; the request turns null or
     * empty into "".
     */
    public static String SelectAreaId ;//区域id
    public static String SelectYeTaiId;//业态id
    /**
     * The static block sets the default to "1", but a null or empty value is replaced by "0" when
     * a request is built.
     */
    public static String SelectSortId;//排序字段id
    /**
     * Sent as SellPoints, as the list's toString() text, only when the list is non-empty.
     */
    public static List<ItemBean> SelectTeSe ;// 特色类别id
    private static String DEFAULT_SELECT_AREA_ID="";
    private static String DEFAULT_SELECT_YETAI_ID="0";
    private static String DEFAULT_SELECT_SORT_ID="1";

    static {
        SelectAreaId=DEFAULT_SELECT_AREA_ID;
        SelectYeTaiId=DEFAULT_SELECT_YETAI_ID;
        SelectSortId=DEFAULT_SELECT_SORT_ID;
        SelectTeSe =new ArrayList<>();
    }
    private ItemListPresenter itemListPresenter;
    private ItemListBean itemListBean;
    /**
     * Handed to the adapter at creation and afterwards only cleared and refilled, never
     * reassigned, with notifyDataSetChanged after each change.
     */
    private List<ItemListBean.RowsBean> datas=new ArrayList<>();
    //分页加载需要：当前页数
    private int mTempPageNum = 1;
    private ChoicePropertiesAdapter adapter;
    private String city;

    @Override
    protected int contentView() {
        return R.layout.choice_properties_activity;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tileteTex.setText(getResources().getString(R.string.choice_properties));
        cityTex.setVisibility(View.VISIBLE);
        itemListPresenter = new ItemListPresenter();
        itemListPresenter.attachView(this, true);

        searchEdi.addTextChangedListener(watcher);

        propertiesRec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoicePropertiesAdapter(this, R.layout.choice_properties_adpter, datas);
        adapter.setOnItemClickListener(this);
        propertiesRec.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        propertiesRec.setAdapter(adapter);
        // Falls back to "深圳" when no city name has been saved.
        city = SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳");
        cityTex.setText(city);
       requestItemListPresenterInfo();
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The rows of the last answer whose name holds the search text.
            datas.clear();
            if (itemListBean != null && itemListBean.getRows() != null) {
                for (ItemListBean.RowsBean row : itemListBean.getRows()) {
                    // Matching uses contains on the trimmed text, so empty or blank text keeps
                    // every row that has a name. For example, typing "花园" keeps only names that
                    // include it.
                    if (row.getItemName() != null && row.getItemName().contains(s.toString().trim())) datas.add(row);
                }
            }
            // The count label is the you_search string, then the number of kept rows, then the
            // related_project string.
            itenNumTex.setText(getResources().getString(R.string.you_search)+datas.size()+
                    getResources().getString(R.string.related_project));
            adapter.notifyDataSetChanged();
        }
    };



    /**
     * 请求楼盘列表
     */
    public void requestItemListPresenterInfo() {
        HashMap<String, String> map = new HashMap<>();
        // The agent type comes from the stored user info, with "0" when it is empty.
        String agentTypeStr=UserInfoUtil.getUserInfoByKey("USERINFO_AgentType");
        if(StringUtils.isEmpty(agentTypeStr))
            agentTypeStr="0";
        map.put("agentType", agentTypeStr); //经纪人类型
        // The city id comes from preferences, with "440300" when none is saved.
        map.put("showCityCode",SharePreferenceHelper.getString("SELECT_CITYID","440300"));
        // companyCode is "0" when the stored company id is null.
        map.put("companyCode",""+(UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId")==null?"0":UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId")));
        if (SelectAreaId == null || SelectAreaId.length() <= 0)//区域
        {
            SelectAreaId = "";
        }
        map.put("showCountryCode", SelectAreaId);
        // An empty value is reset to "0" only in the static field; the request itself sends the
        // fixed FormatType "999".
        if (SelectYeTaiId == null || SelectYeTaiId.length() <= 0)//业态
        {
            SelectYeTaiId = "0";
        }
        map.put("FormatType", "999");
        map.put("keyword","");
        map.put("pageNo",""+mTempPageNum);
        map.put("pageSize", "100");//每页数量
        if (SelectSortId == null || SelectSortId.length() <= 0) {
            SelectSortId = "0";
        }
        map.put("sort", SelectSortId);
        if (SelectTeSe != null && SelectTeSe.size() > 0) {//特色类别
            map.put("SellPoints", SelectTeSe.toString());
        }
        itemListPresenter.execute(map);//请求数据
    }

    @OnClick({R.id.back_img, R.id.city_tex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.city_tex:
                Intent intent = new Intent(this, CitylistAct.class);
                // This class handles no onActivityResult; a new city is picked up in onResume by
                // comparing SELECT_CITYNAME with the shown text.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        city = SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳");
        // A new request is sent only when the shown city is non-empty and differs from the saved
        // one. Clearing the search first makes the watcher refilter the old answer before the new
        // one arrives.
        if (!StringUtils.isEmpty(cityTex.getText().toString().trim())&&!city.equals(cityTex.getText().toString().trim())) {
            cityTex.setText(city);
            searchEdi.setText("");
            requestItemListPresenterInfo();
        }
    }
    @Override
    public void onFaile(long errCode, String errMsg) {

    }

    @Override
    public void getCityDistrictInfos(CityDistrictInfoBean cityDiscribtionInfoBean) {

    }

    @Override
    public void getItemListInfos(ItemListBean itemListBean) {
        // The whole answer is kept so that the watcher can filter it without sending a new
        // request.
        this.itemListBean = itemListBean;
       if(datas!=null&&datas.size()>0){
           datas.clear();
       }
       if (itemListBean != null && itemListBean.getRows() != null) datas.addAll(itemListBean.getRows());
       itenNumTex.setText(getResources().getString(R.string.you_search)+datas.size()+
               getResources().getString(R.string.related_project));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getItemListInfosFail(int code, String msg) {

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {

        // position indexes datas, which is the list as currently filtered, not the full answer.
        Event<ItemListBean.RowsBean> event=new Event<>(1,datas.get(position));
        EventBusUtil.sendEvent(event);
        finish();
    }
    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView has created the presenter;
        // detaching runs before super.onDestroy().
        if (itemListPresenter != null)
            itemListPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
