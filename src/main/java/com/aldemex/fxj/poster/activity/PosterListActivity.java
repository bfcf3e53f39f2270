/*
 * Shows poster templates of one type in a three-column grid and opens a detail screen for the
 * tapped one. initView reads the type and isok extras, then setdata picks the title and adapter,
 * attaches a new presenter and sends one request. getRequest, the view callback, takes a
 * PosterListBean and refills the list the adapter was given. Event-bus events switch the type,
 * rebuild through open and setdata, and bring this activity to the front. The lifecycle overrides
 * report to the NBS trace classes before calling super.
 */
package com.aldemex.fxj.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.poster.adapter.GeneratingPosterAdapter;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.poster.bean.PosterListBean;
import com.aldemex.fxj.poster.presenter.PosterListPresenter;
import com.aldemex.fxj.view.PublicPreenterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成海报列表
 */
@NBSInstrumented
public class PosterListActivity extends BaseActivity implements OnItemClickListener, PublicPreenterView,
        TraceFieldInterface {

    public NBSTraceUnit _nbs_trace;
    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.tilete_tex)
    TextView tileteTex;
    @InjectView(R.id.lin_tex)
    TextView linTex;
    @InjectView(R.id.poster_list_rec)
    RecyclerView posterListRec;
    private GeneratingPosterAdapter adapter;
    /**
     * Handed to every adapter built in setdata. getRequest and open change it in place, and
     * onItemClick reads it by the clicked position.
     */
    private List<GeneratingPosterBean.BodyBean.PostersBean> list = new ArrayList<>();
    private PosterListPresenter posterListPresenter;//请求
    private PosterListBean posterListBean;
    private int pageNum = 1;
    private String type;
    private boolean two;
    /**
     * Starts from the intent extra, default false, and open sets it true. While true, onItemClick
     * does not pass rowsBean on.
     */
    private boolean isok;

    @Override
    protected int contentView() {
        return R.layout.poster_list_activity;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These extras are read only here; receiveEvent and open later overwrite type and isok.
        type = getIntent().getStringExtra("type");
        isok = getIntent().getBooleanExtra("isok", false);

        setdata();
    }

    private void setdata() {
        // The title and the adapter's last argument follow the field "type", which receiveEvent
        // changes; any value other than "1" selects 4.
        if ("1".equals(type)) {

            tileteTex.setText(getResources().getString(R.string.building_posters));
            adapter = new GeneratingPosterAdapter(PosterListActivity.this, R.layout.generating_poster_adapter, list, 3);

        } else {

            tileteTex.setText(getResources().getString(R.string.wechat_greeting));
            adapter = new GeneratingPosterAdapter(PosterListActivity.this, R.layout.generating_poster_adapter, list, 4);
        }

        posterListRec.setLayoutManager(new GridLayoutManager(PosterListActivity.this, 3));
        adapter.setOnItemClickListener(this);
        posterListRec.setAdapter(adapter);

        posterListPresenter = new PosterListPresenter();
        // onDestroy detaches only the presenter held in this field, which is the one made by the
        // latest setdata call.
        posterListPresenter.attachView(this, true);
        request();
    }

    //请求
    private void request() {
        Map<String, String> map = new HashMap<>();
        // type+"" turns a null type into the text "null" rather than a null map value.
        map.put("type", type+"");
        map.put("page", pageNum+"");
        // Asks for up to 1000 items on page 1 in one call; pageNum is never advanced, so only the
        // first page is ever fetched.
        map.put("size", "1000");
        posterListPresenter.execute(map);
    }

    @OnClick(R.id.back_img)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    //跳转详情
    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int position) {
        Intent intent = new Intent(PosterListActivity.this, PhosterActivity.class);
        intent.putExtra("type", type);
        // position is used directly as an index into list, so it must match the order the adapter
        // shows.
        intent.putExtra("postersBean", list.get(position));
        // rowsBean is forwarded only when the launching intent carries it and isok is false. For
        // example, after any event has run open, it is never forwarded.
        if (getIntent().getSerializableExtra("rowsBean") != null&&!isok) {
            intent.putExtra("rowsBean", getIntent().getSerializableExtra("rowsBean"));
        }
        startActivity(intent);
    }

    /**
     * Failures are ignored, and the list keeps what it showed before.
     */
    @Override
    public void onFaile(long errCode, String errMsg) {
    }

    @Override
    public void getRequest(Object response) {
        // A null response, a null body or zero rows leave the list and adapter untouched.
        if (response != null) {
            posterListBean = (PosterListBean) response;
            if (posterListBean != null) {
                if (posterListBean != null && posterListBean.getBody() != null && posterListBean.getBody().getRows().size() != 0) {
                    // Each pass clears the list and adds all rows again, so the list ends holding
                    // this answer's rows once. For example, 5 rows run five passes and end with 5
                    // items.
                    for (int i = 0; i < posterListBean.getBody().getRows().size(); i++) {
                        if (list != null && list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(posterListBean.getBody().getRows());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The check covers a destroy that comes before initView created a presenter.
        if (posterListPresenter != null) {
            posterListPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            // type is set before open because setdata inside it uses type to choose the title, the
            // adapter argument and the request type.
            case EventBusCode.BUILDINGPOSTERSMORE:
                if (event.getCode() != 0) {
                    type = "1";
                }
                open();
                two = true;
                tileteTex.setText(getResources().getString(R.string.building_posters));
                break;
            case EventBusCode.WECHATPOSTERMORE:
                if (event.getCode() != 0) {
                    type = "2";
                }
                open();
                two = true;
                tileteTex.setText(getResources().getString(R.string.wechat_greeting));
                break;
        }

    }

    private void open() {
        isok=true;
        // The other type's rows go first: getRequest keeps the old rows when an answer is empty.
        list.clear();
        setdata();
        Intent intent = new Intent(getApplicationContext(), PosterListActivity.class);
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. REORDER_TO_FRONT
        // brings an instance already in the task to the front instead of stacking a new one. The
        // intent carries no type or isok extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each hook passes the class name to the trace classes before super, so the traced event
        // is recorded ahead of the base class's work.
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
        // activityStarted and activityStopped are paired by class name in onStart and onStop, each
        // before super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
