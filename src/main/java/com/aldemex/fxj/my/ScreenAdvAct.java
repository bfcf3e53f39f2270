/*
 * Shows a saved splash advert image with a skip button that counts down. After three one-second
 * ticks it opens MainActivityV2, unless the user has tapped the advert. initView decodes
 * screenadver.png from ScreenAdverUtil.CompleteESBaseDir and schedules the runnable on the
 * handler; each tick updates the button text and schedules the next one. Tapping the advert reads
 * a HomeStartupBean from ScreenAdverUtil.getClickUrl() and sets openUrlFlag so the last tick does
 * not navigate. Depending on the bean's jump type, it then opens a project web page, a share web
 * page or MainActivityV2. The skip button, goMainAct and onDestroy share the handler and runnable
 * and remove the pending tick.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.ScreenAdverUtil;
import com.aldemex.fxj.webview.ShareWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页广告
 */
@NBSInstrumented
public class ScreenAdvAct extends BaseFragAct implements TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;
    /**
     * Counts the ticks run so far; the runnable increments it before testing, so it takes the
     * values 1, 2 and 3.
     */
    private int recLen = 0;
    private ImageView adverImg;
    private RoundTextView countDownRTV;

    @Override
    protected int contentView() {
        return R.layout.act_screenadv;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adverImg = (ImageView) findViewById(R.id.adverImg);
        String filePath = ScreenAdverUtil.CompleteESBaseDir + "screenadver.png";
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
        adverImg.setImageBitmap(bitmap);
        adverImg.setOnClickListener(this);
        countDownRTV = (RoundTextView) findViewById(R.id.countDownRTV);
        // The first tick fires one second after initView; until then countDownRTV shows whatever
        // text the layout gives it.
        handler.postDelayed(runnable, 1000);//每秒执行一次runnable.
        countDownRTV.setOnClickListener(this);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            recLen++;
            // Trace: tick 1 shows "跳过\n2s", tick 2 shows "跳过\n1s", and both schedule the next
            // tick; tick 3 takes the else branch about three seconds after initView.
            if (recLen < 3) {
                countDownRTV.setText("跳过" + "\n" + (3 - recLen) + "s");
                handler.postDelayed(this, 1000);
            } else {
                // If the advert has been tapped, the last tick does nothing and schedules no
                // further tick, which leaves navigation to the click path.
                if (!openUrlFlag)
                    goMainAct();
            }
        }
    };

    private void goMainAct() {
        // Removing the pending tick first stops a queued run from calling goMainAct a second time
        // after the skip button or a click path has already called it.
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(this, MainActivityV2.class);
        startActivity(intent);
        // finish() takes the splash off the back stack, so pressing back from MainActivityV2 does
        // not land here.
        finish();
    }

    /**
     * Set only by a tap on the advert while ScreenAdverUtil.getClickUrl() returns a bean; read by
     * the last tick.
     */
    private boolean openUrlFlag = false;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adverImg:
                // When getClickUrl() gives null, a tap does nothing and the countdown goes on.
                if (ScreenAdverUtil.getClickUrl() != null) {
                    openUrlFlag = true;
                    HomeStartupBean data = ScreenAdverUtil.getClickUrl();
                    // Jump type "2" opens a project page in WebViewActivity, with a JSON body
                    // built from the bean.
                    if (!StringUtils.isEmpty(data.getJumpType()) && "2".equals(data.getJumpType())) {
                        Map<String, Object> bodyParams = new HashMap<String, Object>();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("CityId", data.getCityId());
                        params.put("Id", data.getJumpPageName());
                        if (!StringUtils.isEmpty(data.getProductTypeCode())) {
                            params.put("FormatType", data.getProductTypeCode());
                        } else {
                            // With no product type code, the page receives FormatType "1".
                            params.put("FormatType", "1");
                        }
                        params.put("ItemName", data.getStartupName());
                        bodyParams.put("data", params);
                        // The body has the shape {"data": {CityId, Id, FormatType, ItemName},
                        // "origin": "index"}.
                        bodyParams.put("origin", "index");
                        // Product type "1" and the fallback both load HttpStatusURl.ProjectDetail;
                        // only "2" loads PRODETAILBY. For example, an empty code gives FormatType
                        // "1" and the ProjectDetail URL.
                        if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("1")) {
                            String url = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;
                            Gson gson = GsonUtil.buildGson();
                            // The JSON text of bodyParams goes to WebViewActivity with the title
                            // "项目信息" and "MainActivityV2" as the last argument.
                            WebViewActivity.LauchActivity(this, url,
                                    !(gson instanceof Gson) ? gson.toJson(bodyParams)
                                    : NBSGsonInstrumentation.toJson(gson, bodyParams),
                                    "项目信息", "MainActivityV2");
                        } else if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("2")) {
                            String url = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;
                            Gson gson = GsonUtil.buildGson();
                            WebViewActivity.LauchActivity(this, url,
                                    !(gson instanceof Gson) ? gson.toJson(bodyParams)
                                    : NBSGsonInstrumentation.toJson(gson, bodyParams),
                                    "项目信息", "MainActivityV2");
                        } else {
                            String url = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;
                            Gson gson = GsonUtil.buildGson();
                            WebViewActivity.LauchActivity(this, url,
                                    !(gson instanceof Gson) ? gson.toJson(bodyParams)
                                    : NBSGsonInstrumentation.toJson(gson, bodyParams),
                                    "项目信息", "MainActivityV2");
                        }
                        // This single finish() covers all three product type branches.
                        finish();
                    } else if (!StringUtils.isEmpty(data.getJumpType())) {
                        Intent shareIntent = new Intent();
                        shareIntent.setClass(this, ShareWebviewAct.class);
                        //h5分享需要的数据
                        shareIntent.putExtra("url", data.getClickUrl());
                        shareIntent.putExtra("imgUrl", data.getUploadImg5());
                        shareIntent.putExtra("to", "MainActivityV2");
                        // Type "1" adds a title and an id and opens the share page without
                        // checking the URL.
                        if ("1".equals(data.getJumpType())) {//活动
                            shareIntent.putExtra("title", data.getStartupName());
                            shareIntent.putExtra("id", data.getJumpPageName());
                            startActivity(shareIntent);
                            finish();
                        } else if ("3".equals(data.getJumpType())) {//外链
                            // An external link with an empty URL has nothing to open: on to the
                            // main screen.
                            if (!StringUtils.isEmpty(data.getClickUrl())) {
                                startActivity(shareIntent);
                                finish();
                            } else {
                                goMainAct();
                            }
                        } else {
                            // A non-empty jump type other than "1", "2" or "3" falls back to the
                            // main screen.
                            goMainAct();
                        }
                    } else
                        goMainAct();
                }
                break;
            case R.id.countDownRTV:
                // The skip button opens the main screen at once, whichever tick has been reached.
                goMainAct();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * A screen left by back must not leave its queued tick to open MainActivityV2 later.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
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
