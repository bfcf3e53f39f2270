/*
 * Shows the registration choice screen, with a close button and two role buttons, and sends the
 * user on to RegistInfoAct with the chosen role. initView binds the three views and sets this
 * activity as the click listener for each of them. onClick then either finishes the screen or
 * starts RegistInfoAct with a role value under "USERTYPE_KEY". The lifecycle overrides report
 * post-create, post-resume, start and stop to the NBS trace classes before calling the superclass.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.roundview.RoundTextView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;

/**
 * 用户注册
 */
@NBSInstrumented
public class RegistMainAct extends BaseFragAct implements TraceFieldInterface {
    /**
     * Field required by the NBS trace interface; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    private FrameLayout finishFL;
    private RoundTextView normalUserRTV;//普通用户
    private RoundTextView agentUserRTV;//经纪人

    @Override
    protected int contentView() {
        return R.layout.act_regist_main;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishFL = (FrameLayout) findViewById(R.id.finishFL);
        normalUserRTV = (RoundTextView) findViewById(R.id.normalUserRTV);
        agentUserRTV = (RoundTextView) findViewById(R.id.agentUserRTV);

        // Each listener is this activity, so onClick must tell the three views apart by id.
        finishFL.setOnClickListener(this);
        normalUserRTV.setOnClickListener(this);
        agentUserRTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // One intent serves both role buttons; only the extra value differs, "USERTYPE_NORMAL" or
        // "USERTYPE_AGENT".
        Intent intentToNormalRegist = new Intent();
        intentToNormalRegist.setClass(this, RegistInfoAct.class);
        switch (v.getId()) {
            case R.id.finishFL:
                // The close button ends the screen without starting RegistInfoAct.
                finish();
                break;
            case R.id.normalUserRTV://去填写普通用户信息
                intentToNormalRegist.putExtra("USERTYPE_KEY", "USERTYPE_NORMAL");
                // finish() is not called here, so this screen stays on the back stack under
                // RegistInfoAct.
                startActivity(intentToNormalRegist);
                break;
            case R.id.agentUserRTV://去填写经纪人信息
                intentToNormalRegist.putExtra("USERTYPE_KEY", "USERTYPE_AGENT");
                startActivity(intentToNormalRegist);
                break;
        }
        // This exit call pairs with the enter call at the top and runs for every id, including ids
        // outside the switch.
        NBSEventTraceEngine.onClickEventExit();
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
