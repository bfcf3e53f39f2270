/*
 * Shows two three-column grids of poster templates, one for body type "1" and one for type "2",
 * both filled from one presenter request. initView builds an adapter over each list, attaches this
 * activity to the presenter and starts the request. The presenter's result arrives in getRequest,
 * which refills the matching list and notifies its adapter. Header clicks open PosterListActivity
 * with the section type. Item clicks open PhosterActivity with the chosen poster, its type and any
 * rowsBean this activity was started with.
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
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.poster.adapter.GeneratingPosterAdapter;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;
import com.aldemex.fxj.poster.presenter.GeneratingPosterPresenter;
import com.aldemex.fxj.view.PublicPreenterView2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GeneratingPosterActivity extends BaseActivity implements OnItemClickListener, PublicPreenterView2, TraceFieldInterface {

    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.building_posters_tex)
    TextView buildingPostersTex;
    @InjectView(R.id.building_posters_rec)
    RecyclerView buildingPostersRec;
    @InjectView(R.id.wechat_greeting_tex)
    TextView wechatGreetingTex;
    @InjectView(R.id.wechat_greeting_rec)
    RecyclerView wechatGreetingRec;
    @InjectView(R.id.tilete_tex)
    TextView tileteTex;
    private GeneratingPosterPresenter generatingPosterPresenter;
    /**
     * getRequest clears and refills these same list objects rather than assigning new ones, and
     * then notifies the adapter that was constructed with them.
     */
    private List<GeneratingPosterBean.BodyBean.PostersBean> buildingPostersList = new ArrayList<GeneratingPosterBean.BodyBean.PostersBean>();
    private List<GeneratingPosterBean.BodyBean.PostersBean> wechatGreetingList = new ArrayList<GeneratingPosterBean.BodyBean.PostersBean>();
    private GeneratingPosterAdapter buildingPostersAdapter;
    private GeneratingPosterAdapter wechatGreetingAdapter;
    private GeneratingPosterBean generatingPosterBean;

    @Override
    protected int contentView() {
        return R.layout.generating_poster_activity;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tileteTex.setText(getResources().getString(R.string.generating_poster));
        buildingPostersRec.setLayoutManager(new GridLayoutManager(this, 3));
        wechatGreetingRec.setLayoutManager(new GridLayoutManager(this, 3));
        // Both adapters share one row layout and this activity as item listener. They differ only
        // in their list and the trailing 0 or 1.
        buildingPostersAdapter = new GeneratingPosterAdapter(this, R.layout.generating_poster_adapter, buildingPostersList, 0);
        wechatGreetingAdapter = new GeneratingPosterAdapter(this, R.layout.generating_poster_adapter, wechatGreetingList, 1);
        buildingPostersAdapter.setOnItemClickListener(this);
        wechatGreetingAdapter.setOnItemClickListener(this);
        buildingPostersRec.setAdapter(buildingPostersAdapter);
        wechatGreetingRec.setAdapter(wechatGreetingAdapter);
        generatingPosterPresenter = new GeneratingPosterPresenter();
        // The view is attached before execute so the result callback has a view to reach. execute
        // gets null, so no request parameters are passed.
        generatingPosterPresenter.attachView(this, true);
        generatingPosterPresenter.execute(null);
    }

    @OnClick({R.id.back_img, R.id.building_posters_tex, R.id.wechat_greeting_tex})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, PosterListActivity.class);
        // The type extra uses the same codes as the body types in getRequest: "1" for the
        // building-posters header and "2" for the greeting header. Back only finishes the
        // activity.
        switch (view.getId()) {
            case R.id.building_posters_tex:
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.wechat_greeting_tex:
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // The adapter must pass the row's PostersBean as o, because the cast here fails for any
        // other type.
        GeneratingPosterBean.BodyBean.PostersBean postersBean = (GeneratingPosterBean.BodyBean.PostersBean) o;
        Intent intent = new Intent(this, PhosterActivity.class);
        intent.putExtra("postersBean", postersBean);
        // parent is compared by reference with the building grid, so any other parent is treated
        // as the greeting grid and gets type "2".
        if (parent == buildingPostersRec) {
            intent.putExtra("type", "1");
        } else {
            intent.putExtra("type", "2");
        }
        // rowsBean is forwarded only when the launching intent carried one, so the next screen
        // sees the same value or none.
        if (getIntent().getSerializableExtra("rowsBean") != null) {
            intent.putExtra("rowsBean",getIntent().getSerializableExtra("rowsBean"));
        }
        startActivity(intent);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {

    }

    @Override
    public void getRequest(Object o) {
        if (o != null) {
            // The presenter must deliver a GeneratingPosterBean here, or the cast throws
            // ClassCastException.
            generatingPosterBean = (GeneratingPosterBean) o;
            if (generatingPosterBean != null) {
                if (generatingPosterBean != null && generatingPosterBean.getBody() != null && generatingPosterBean.getBody().size() != 0) {
                    for (int i = 0; i < generatingPosterBean.getBody().size(); i++) {
                        if (generatingPosterBean.getBody().get(i).getType() != null && generatingPosterBean.getBody().get(i).getType().equals("1")) {
                            if (buildingPostersList != null && buildingPostersList.size() > 0) buildingPostersList.clear();
                            buildingPostersList.addAll(generatingPosterBean.getBody().get(i).getPosters());
                            // The notify runs inside the loop, once for each matching entry, so a
                            // duplicate type redraws that grid again.
                            buildingPostersAdapter.notifyDataSetChanged();
                        }
                        if (generatingPosterBean.getBody().get(i).getType() != null && generatingPosterBean.getBody().get(i).getType().equals("2")) {
                            if (wechatGreetingList != null && wechatGreetingList.size() > 0) wechatGreetingList.clear();
                            wechatGreetingList.addAll(generatingPosterBean.getBody().get(i).getPosters());
                            wechatGreetingAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getRequest2(Object o) {

    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initView never ran and no presenter was created.
        if (generatingPosterPresenter != null) {
            generatingPosterPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports the class name to the NBS tracing classes before calling
        // super.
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
    /**
     * Trace unit field kept alongside TraceFieldInterface for the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;
}
