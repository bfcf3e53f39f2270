/*
 * Lets a new customer pick a city and then registers them with it. The city is picked on a
 * separate list screen, and the choice comes back as a CitySelectChangeEvent on the main thread;
 * that handler stores the name and id, marks a selection as made and updates the label. Confirm
 * refuses until such an event has arrived, then builds a request map and hands it to the
 * presenter. The presenter reports back through onGetRegistDataSuc or onFaile.
 */
package com.aldemex.fxj.my;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.event.CitySelectChangeEvent;
import com.aldemex.fxj.fxjlibrary.util.ActivityUtils;
import com.aldemex.fxj.fxjlibrary.util.Base64;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.presenter.RegistPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IRegistView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 绑定城市（新客）
 */
@NBSInstrumented
public class BindCityAct extends BaseFragAct implements IRegistView, TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;
    private TextView mCurrentCity;
    /**
     * Set only by onCityChangeEvent; confirm checks it so a registration never goes out with the
     * empty default city id.
     */
    private boolean isSelected = false;
    private String mSelectedCity = "";
    private String mSelectedId = "";
    private RegistPresenter registPresenter;
    private String mEcifId;
    private String mPhone;

    @Override
    protected int contentView() {
        return R.layout.activity_bind_city;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "");
        // Paired with the unregister in onDestroy; without this registration the city chosen on
        // the list screen would never reach this activity.
        EventBus.getDefault().register(this);
        // The launching intent must carry extras with "ecifId" and "Phone"; they are read once
        // here and reused by goRegister.
        Bundle bundle = getIntent().getExtras();
        mEcifId = bundle.getString("ecifId");
        mPhone = bundle.getString("Phone");
        mCurrentCity = (TextView) findViewById(R.id.choose_city);
        registPresenter = new RegistPresenter();
        // Attaching lets the presenter call back onFaile or onGetRegistDataSuc on this activity.
        registPresenter.attachView(this);
    }

    /**
     * Click handler: until a city event has arrived it only shows a toast asking the user to
     * choose a city first.
     */
    public void confirm(View view) {
        if (!isSelected) {
            ToastUtils.showShort("请先选择城市");
        } else {
            goRegister();
        }
    }

    /**
     * The selection does not come back as an activity result but as a CitySelectChangeEvent
     * delivered to onCityChangeEvent.
     */
    public void chooseCity(View view) {
        ActivityUtils.startActivity(CitylistAct.class);
    }

    private void goRegister() {
        // The loading indicator shown here is hidden by whichever of the two presenter callbacks
        // runs.
        showLoading();
        HashMap<String, String> mapToRegist = new HashMap<>();
        mapToRegist.put("AgentType", "" + 6);
        // Only the phone is Base64-encoded; the other values are sent as they are.
        mapToRegist.put("Phone", Base64.encode(mPhone));
        // The request carries the city id; the stored city name is not sent.
        mapToRegist.put("City", mSelectedId);
        mapToRegist.put("ecifId", mEcifId);
        registPresenter.execute(mapToRegist);
    }

    /**
     * 城市变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChangeEvent(CitySelectChangeEvent event) {
        isSelected = true;
        mSelectedCity = event.name;
        mSelectedId = event.id;
        mCurrentCity.setText(event.name);
        // Switches the label to the darker text colour once a city has been chosen.
        mCurrentCity.setTextColor(ContextCompat.getColor(this, R.color.color333333));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // Only the indicator is hidden; the user stays on this screen and can confirm again.
        hideLoading();
    }

    @Override
    public void onGetRegistDataSuc(LoginBean registData) {
        hideLoading();
        // The returned login data is passed on to open the main screen.
        UserInfoUtil.openMainAs(this, registData);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the class name to the tracing agent before calling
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
}
