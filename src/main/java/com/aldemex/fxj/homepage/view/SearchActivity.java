/*
 * Drives a search screen: each edit of the search box asks ItemListPresenter for the first page of
 * matching items, and the presenters answer through the ISearchView callbacks, which fill the
 * results list or show an empty view. With an empty box the screen shows district tiles from
 * CityDistrictInfoListPresenter and a history of past searches. Pressing the keyboard's search
 * action records the text in the history, saves it through ACacheUtils as JSON, and opens the
 * search list in WebViewActivity. onResume reads that saved history back each time the screen
 * returns. The selected city id in SharePreferenceHelper keys both the requests and the cached
 * district data.
 */
package com.aldemex.fxj.homepage.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CommonAdapter;
import com.aldemex.fxj.adapter.RecyleGrideAdapter;
import com.aldemex.fxj.adapter.ViewHolder;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.presenter.CityDistrictInfoListPresenter;
import com.aldemex.fxj.presenter.ItemListPresenter;
import com.aldemex.fxj.util.ACacheUtils;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.WebViewActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation and TraceFieldInterface, together with the lifecycle overrides at the end, hook
 * the screen into a tracing agent.
 */
@NBSInstrumented
public class SearchActivity extends BaseFragAct implements ISearchView, TraceFieldInterface {

    private CityDistrictInfoListPresenter cityDistrictInfoPresenter;
    private EditText mSerchContent;
    private LinearLayout mSerchLl;
    private LinearLayout mSerchChangeLl;
    private LinearLayout mHistoryLl;
    /**
     * Backing list of mSearchAdapter; getItemListInfos clears and refills this same list object,
     * which initView passed to the adapter.
     */
    private List<ItemListBean.RowsBean> datas;
    private SearchAdapter mSearchAdapter;
    private RecyclerView mSerchRecycleView;
    /**
     * Text passed in by the launching intent; when present, initView puts it in the box and
     * searches at once.
     */
    private String search_content;
    private LinearLayout ll_net;
    private TextView msearchCancle;
    private RecyclerView addressRc;
    private RecyleGrideAdapter recyleGrideAdapter;
    private RecyclerView historyRecyclerView;
    /**
     * Past searches, newest first and at most six; onResume reloads it from the cache, and the
     * history adapter is built over this same list.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();
    private ImageView buildDelete;
    private FrameLayout mSearchContentView;
    /**
     * Looked up by the same view id as buildDelete; toSearch shows it only while the box has text.
     */
    private ImageView mBuildSearchDelete;
    private ItemListPresenter itemListPresenter;
    /**
     * Last text seen by toSearch; the keyboard search action saves and searches this value, and
     * SearchAdapter highlights its characters.
     */
    private String mOutText;
    private TextView mBuildSearchCancle;
    /**
     * Created lazily in onResume the first time the history has entries.
     */
    private SearchHistoryAdapter searchHistoryAdapter;
    private int cityId;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int contentView() {
        return R.layout.ativity_serch;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        search_content = getIntent().getStringExtra("search_content");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.item_search_view).setVisibility(View.GONE);
        }
        mSerchContent = (EditText) findViewById(R.id.serch_content);
        mSerchLl = (LinearLayout) findViewById(R.id.serch_ll);
        addressRc = (RecyclerView) findViewById(R.id.rc_address);
        mHistoryLl = (LinearLayout) findViewById(R.id.search_history);
        mBuildSearchDelete = (ImageView) findViewById(R.id.build_search_delete);
        mSearchContentView = (FrameLayout) findViewById(R.id.search_content_view);
        historyRecyclerView = (RecyclerView) findViewById(R.id.rc_history);
        buildDelete = (ImageView) findViewById(R.id.build_search_delete);
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        // Both the district tiles and the history cells use three vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        addressRc.setLayoutManager(staggeredGridLayoutManager);
        StaggeredGridLayoutManager staggeredGridLayoutManager1 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(staggeredGridLayoutManager1);
        // The cancel button routes to this activity's onClick, which finishes the screen.
        findViewById(R.id.build_search_cancle).setOnClickListener(this);
        cityDistrictInfoPresenter = new CityDistrictInfoListPresenter();
        itemListPresenter = new ItemListPresenter();
        // Attaching before any execute call lets the presenters call back into this view.
        cityDistrictInfoPresenter.attachView(this);
        itemListPresenter.attachView(this);
        // Cached district data for the selected city, stored under the city id followed by
        // "CityDistrictInfo" and falling back to the default id, is shown at once;
        // initCityDistrictInfo then requests fresh data, whose answer replaces the adapter.
        String CityDistricOld=ACacheUtils.getInstance().getAsString(SharePreferenceHelper.getString("SELECT_CITYID", "440300")+"CityDistrictInfo");
        if (!TextUtils.isEmpty(CityDistricOld)){
            Gson gson= GsonUtil.buildGson();
            CityDistrictInfoBean cityDiscribtionInfoBean=gson.fromJson(CityDistricOld,CityDistrictInfoBean.class);
            getCityDistrictInfos(cityDiscribtionInfoBean);
        }
        initCityDistrictInfo();
        // An App.mNetWorkState of 0 shows the network banner; onResume and onNetChange can hide it
        // again.
        if(App.mNetWorkState==0){
            ll_net.setVisibility(View.VISIBLE);
        }
        mSerchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change to the text starts a new search request.
                toSearch(s);


            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSerchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // handling runs.
                boolean isOK = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box does nothing and leaves the history untouched.
                    if (TextUtils.isEmpty(mOutText)) {
                        return isOK;
                    }
                    if (searchHistory != null) {
                        //如果历史记录已经存在此值，不在添加,直接点击跳转进入详情
                        if (searchHistory.contains(mOutText)) {
                            // A repeated term keeps its old position, and the cache is not
                            // rewritten.
                            WebViewActivity.LauchActivity(SearchActivity.this, HttpStatusURl.getHost() + HttpStatusURl.SearchList, getParams(mOutText), "搜索列表");
                            return true;
                        }
                        //当历史缓存个数小于6时
                        if (searchHistory.size() < 6) {
                            searchHistory.add(0, mOutText);
                        } else {
                            // 最新的记录在最前，满了就去掉最旧的一条
                            searchHistory.remove(searchHistory.size() - 1);
                            // Example: with six entries a to f, searching g drops f and then
                            // inserts g in front, giving g, a, b, c, d, e; the list never grows
                            // past six.
                            searchHistory.add(0, mOutText);
                        }
                    } else {
                        searchHistory = new ArrayList<>();
                        searchHistory.add(0, mOutText);

                    }

                    // The whole list is stored as a JSON array of strings, the form onResume
                    // parses back with a TypeToken.
                    ACacheUtils.getInstance().put("searcholdHistory", GsonUtil.buildGson().toJson(searchHistory));
                    // getParams builds the JSON payload for the search list page.
                    WebViewActivity.LauchActivity(SearchActivity.this, HttpStatusURl.getHost() + HttpStatusURl.SearchList, getParams(mOutText), "搜索列表");
                    isOK = true;
                }
                return isOK;
            }
        });
        ;

        buildDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, so toSearch switches back to the history
                // and district view.
                mSerchContent.setText("");
            }
        });

        findViewById(R.id.serch_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the cache entry and the in-memory list are emptied, so the next onResume
                // finds no entries to show.
                ACacheUtils.getInstance().put("searcholdHistory","");
                searchHistory.clear();
                mHistoryLl.setVisibility(View.GONE);

            }
        });
        // Created once; later searches only change its contents.
        datas = new ArrayList<>();
        mSearchAdapter = new SearchAdapter(getBaseContext(), R.layout.item_search, datas);
        mSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The detail page receives JSON of the form data holding CityId, CityName, Id,
                // FormatType and ItemName, plus origin set to "proList".
                Map<String, Object> params0 = new HashMap<String, Object>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
                params.put("CityName", datas.get(position).getCityName());
                params.put("Id", datas.get(position).getId() + "");
                params.put("FormatType", datas.get(position).getFormatType() + "");
                params.put("ItemName", datas.get(position).getItemName());
                params0.put("data", params);
                params0.put("origin", "proList");
                // FormatType picks the page: 1 and 2 open two different project detail URLs, and
                // any other value opens the FormatTypeDetail page.
                if (Integer.parseInt(datas.get(position).getFormatType()) == 1) {
                    WebViewActivity.LauchActivity(SearchActivity.this, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, GsonUtil.buildGson().toJson(params0), "项目信息");
                } else if (Integer.parseInt(datas.get(position).getFormatType()) == 2) {
                    WebViewActivity.LauchActivity(SearchActivity.this, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, GsonUtil.buildGson().toJson(params0), "项目信息");
                } else {
                    WebViewActivity.LauchActivity(SearchActivity.this, HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail, GsonUtil.buildGson().toJson(params0), "多态页");
                }

            }
        });
        // Text from the intent is placed in the box with the cursor at its end and searched right
        // away.
        if (!TextUtils.isEmpty(search_content)) {
            mSerchContent.setText(search_content);
            mSerchContent.setSelection(search_content.length());
            toSearch(search_content);
        }

    }

    /**
     * Switches the screen between two states by text length: non-empty text shows the clear button
     * and the results area and sends a request; empty text shows the district tiles and history.
     */
    private void toSearch(CharSequence s) {
        mOutText = s.toString();

        if (s.toString().length() > 0) {
            mBuildSearchDelete.setVisibility(View.VISIBLE);
            mSerchLl.setVisibility(View.GONE);
            mHistoryLl.setVisibility(View.GONE);

            mSearchContentView.setVisibility(View.VISIBLE);
            getItemListPresenterInfo(mOutText);


        } else {
            mBuildSearchDelete.setVisibility(View.GONE);
            mSerchLl.setVisibility(View.VISIBLE);
            mHistoryLl.setVisibility(View.VISIBLE);

            mSearchContentView.setVisibility(View.GONE);
            // History stays hidden while there are no saved searches.
            if (searchHistory != null && searchHistory.size() == 0) {
                mHistoryLl.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Requests district info for the selected city; the result arrives in getCityDistrictInfos.
     */
    public void initCityDistrictInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        cityDistrictInfoPresenter.execute(map);
    }

    /**
     * Always asks for page 1 with 10 rows, so at most the first ten matches are shown; the area
     * code is left empty and the city code comes from the saved selection.
     */
    public void getItemListPresenterInfo(String itemname) {
        HashMap<String, String> map = new HashMap<>();
        map.put("agentType",  UserInfoUtil.getUserInfoByKey("USERINFO_AgentType")+"");
        map.put("keyword", itemname);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("showAreaCode", "");
        map.put("showCityCode", SharePreferenceHelper.getString("SELECT_CITYID", "440300")+"");
        itemListPresenter.execute(map);
    }

    /**
     * Called both with the cached bean from initView and with the presenter's answer; a null bean
     * leaves the current tiles as they are.
     */
    @Override
    public void getCityDistrictInfos(CityDistrictInfoBean cityDiscribtionInfoBean) {
        if (cityDiscribtionInfoBean != null) {
            recyleGrideAdapter = new RecyleGrideAdapter(this, cityDiscribtionInfoBean.getDistrictInfoList());
            addressRc.setAdapter(recyleGrideAdapter);


        }

    }

    @Override
    public void getItemListInfos(ItemListBean itemListBean) {
        // Results from the previous request are dropped before the new rows are added; a null
        // answer or row list counts as empty.
        datas.clear();
        if (itemListBean != null && itemListBean.getRows() != null) {
            datas.addAll(itemListBean.getRows());
        }

        if (datas.size() == 0) {
            // No rows swaps the content area for an empty-state picture and message.
            addEmptyErrorView(mSearchContentView,R.mipmap.defalut,"暂无相关搜索记录",false);
        } else {
            // With rows present, the success layout is put into the content area, then its list is
            // looked up and bound to mSearchAdapter over datas.
            addSuccessView(mSearchContentView,R.layout.act_search_success);
            mSerchRecycleView = (RecyclerView) findViewById(R.id.serch_recycle_view);
            mSerchChangeLl = (AutoLinearLayout) findViewById(R.id.serch_change_ll);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
            mSerchRecycleView.addItemDecoration(dividerItemDecoration);
            mSerchRecycleView.setLayoutManager(linearLayoutManager);
            mSerchRecycleView.setAdapter(mSearchAdapter);
        }


    }

    /**
     * A failed search leaves the content area as it was.
     */
    @Override
    public void getItemListInfosFail(int code, String msg) {

    }

    @Override
    public void onFaile(long errCode, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for the tracing agent, and the base class
        // handles the click before the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.build_search_cancle:
                SearchActivity.this.finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Binds each result row's item name into R.id.tv, coloring characters that appear in the
     * current search text.
     */
    class SearchAdapter extends CommonAdapter<ItemListBean.RowsBean> {

        public SearchAdapter(Context context, int layoutId, List<ItemListBean.RowsBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, ItemListBean.RowsBean houseName) {
            SpannableString spannableString = new SpannableString(houseName.getItemName());
            // Each character of the current box text colors the first place it occurs in the name;
            // later repeats in the name stay plain. Example: text "ab" and name "cabab" color
            // positions 1 and 2 only.
            char[] chars = mOutText.toCharArray();
            // The plain name is set first, so a name with no matching characters still shows.
            holder.setText(R.id.tv, houseName.getItemName());
            if (chars.length > 0) {
                for (char aChar : chars) {
                    int flag = houseName.getItemName().indexOf(aChar);

                    if (flag > -1) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xfff0514f);
                        // Each span covers one character, from flag to flag + 1.
                        spannableString.setSpan(colorSpan, flag, flag + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.tv, spannableString);
                    }

                }
            }

        }
    }

    /**
     * Rebuilds the history from the cache on every return, so searches saved by the keyboard
     * action show up after coming back from the web page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps the list from gaining duplicates of the cached entries on repeated
        // resumes.
        searchHistory.clear();
        String SearChOld=ACacheUtils.getInstance().getAsString("searcholdHistory");
        // Returns to the empty-box layout only when the box is empty; text in it keeps its results
        // and the clear button, as toSearch set them.
        boolean emptyBox = TextUtils.isEmpty(mSerchContent.getText());
        if (emptyBox) {
            mBuildSearchDelete.setVisibility(View.GONE);
            mSerchLl.setVisibility(View.VISIBLE);
            mHistoryLl.setVisibility(View.VISIBLE);
            mSearchContentView.setVisibility(View.GONE);
        }
        Type type=new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> lists;
        try {
            // A null result adds nothing; malformed cached text is caught below and leaves the
            // history empty.
            lists=GsonUtil.buildGson().fromJson(SearChOld,type);
            if (lists!=null){
                searchHistory.addAll(lists);
            }
            if (searchHistory!=null&&searchHistory.size()>0){
                // With text in the box the history stays hidden even when entries exist.
                mHistoryLl.setVisibility(emptyBox ? View.VISIBLE : View.GONE);
                // The adapter wraps searchHistory itself, so refilling the list and notifying is
                // enough once the adapter exists.
                if (searchHistoryAdapter!=null){

                    searchHistoryAdapter.notifyDataSetChanged();
                }else {
                    searchHistoryAdapter=new SearchHistoryAdapter(this,R.layout.item_address_search,searchHistory);
                    searchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                            // Tapping a history entry opens the search list for it without moving
                            // it to the front.
                            WebViewActivity.LauchActivity(SearchActivity.this,HttpStatusURl.getHost() + HttpStatusURl.SearchList,getParams(searchHistory.get(position)),"搜索列表");
                        }
                    });
                    historyRecyclerView.setAdapter(searchHistoryAdapter);
                }

            }
            else {
                mHistoryLl.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Banner visibility is refreshed here from a live network check, while initView reads
        // App.mNetWorkState.
        if (NetUtil.getNetWorkState(this)==0){
            ll_net.setVisibility(View.VISIBLE);
        }else {
            ll_net.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the JSON handed to the search list page: type "1", the term as value, the agent's
     * type and company, and the selected city code, read without the default used elsewhere.
     */
    public String getParams(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("value", name + "");
            // A visitor who has not logged in sends an empty agent type and company.
            LoginBean agent = UserInfoUtil.getAgentInfoBean();
            jsonObject.put("agentType",agent == null ? "" : agent.getAgentInfo().getAgentType());
            jsonObject.put("cityCode", SharePreferenceHelper.getString("SELECT_CITYID"));
            jsonObject.put("companyId",agent == null ? "" : agent.getAgentInfo().getCompanyId());

        } catch (JSONException e) {
            // On a JSON error the fields put so far are still returned.
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    @Override
    public void onNetChange() {
        // Posting to the banner view runs the visibility change on the UI thread, whatever thread
        // reported the change.
        ll_net.post(new Runnable() {
            @Override
            public void run() {
                if(App.mNetWorkState==0) {
                    ll_net.setVisibility(View.VISIBLE);
                }else{
                    ll_net.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Shows each saved search term as one cell in R.id.tv_address.
     */
    class SearchHistoryAdapter extends  CommonAdapter<String>{

                public SearchHistoryAdapter(Context context, int layoutId, List<String> datas) {
                    super(context, layoutId, datas);
                }

                @Override
                public void convert(ViewHolder holder, String s) {

                    holder.setText(R.id.tv_address,s);

                }
            }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each of these lifecycle overrides reports to the tracing agent before calling the base
        // implementation.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }



    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the agent's application state monitor before the base
        // calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }



}
