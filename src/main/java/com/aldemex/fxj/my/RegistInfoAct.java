/*
 * Registration screen for both account types. initView reads USERTYPE_KEY to choose agentType and
 * the title, wires the views and three presenters, and onClick routes each tap. The SMS code is
 * requested through SmsCodeSender, and onSendMsgAuthCodeSuc starts its countdown. The city comes
 * back from CitylistAct through onActivityResult. regist validates the fields and hands them to
 * one of two presenters. On success the main screen opens; on failure only the loading dialog is
 * hidden.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.fxjlibrary.util.Base64;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.presenter.RegistPresenter;
import com.aldemex.fxj.presenter.SendMsgAuthCodePresenter;
import com.aldemex.fxj.presenter.WechRegistPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IRegistView;
import com.aldemex.fxj.view.ISendMsgAuthCodeView;
import com.aldemex.fxj.widget.TimeButton;

import java.util.HashMap;

import butterknife.InjectView;

/**
 * 注册信息: 普通用户 / 经纪人 (extra USERTYPE_KEY from RegistMainAct)
 */
public class RegistInfoAct extends BaseFragAct implements IRegistView, ISendMsgAuthCodeView {

    /**
     * Request code for CitylistAct; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CHOOSE_CITY = 200;

    @InjectView(R.id.titleRL)
    RelativeLayout titleRL;
    @InjectView(R.id.select_citi)
    LinearLayout select_citi;

    private EditText phoneET;
    private EditText codeET;
    private TimeButton sendCodeTB;
    private EditText passwordET;
    private TextView cityTV;

    /**
     * 6 全民经纪人 (普通用户), 3 公司经纪人
     */
    private String agentType;
    /**
     * Stays empty until a city is picked in CitylistAct, and regist refuses to submit while it is
     * empty.
     */
    private String selectedCityId = "";

    private SendMsgAuthCodePresenter sendMsgAuthCodePresenter;
    private SmsCodeSender smsCodeSender;
    private RegistPresenter registPresenter;
    private WechRegistPresenter wechRegistPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_regist_info;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any other value of the extra, including a missing one, gives the ordinary user form with
        // agentType "6".
        boolean isAgent = "USERTYPE_AGENT".equals(getIntent().getStringExtra("USERTYPE_KEY"));
        agentType = isAgent ? "3" : "6";
        ((TextView) findViewById(R.id.regist_title)).setText(isAgent ? "经纪人注册" : "普通用户注册");

        phoneET = (EditText) findViewById(R.id.regist_phone);
        codeET = (EditText) findViewById(R.id.regist_code);
        sendCodeTB = (TimeButton) findViewById(R.id.regist_send_code);
        passwordET = (EditText) findViewById(R.id.regist_password);
        cityTV = (TextView) findViewById(R.id.regist_city);


        findViewById(R.id.finishFL).setOnClickListener(this);
        sendCodeTB.setOnClickListener(this);
        select_citi.setOnClickListener(this);
        findViewById(R.id.regist_submit).setOnClickListener(this);

        // Each presenter has this activity attached as its view, so its answers arrive at
        // onSendMsgAuthCodeSuc, onGetRegistDataSuc or onFaile; onDestroy detaches all three.
        sendMsgAuthCodePresenter = new SendMsgAuthCodePresenter();
        sendMsgAuthCodePresenter.attachView(this);
        // SmsCodeSender shares phoneET with regist, which reuses its checkPhone so both paths
        // validate the number and show the same toasts.
        smsCodeSender = new SmsCodeSender(phoneET, sendCodeTB, sendMsgAuthCodePresenter);
        registPresenter = new RegistPresenter();
        registPresenter.attachView(this);
        wechRegistPresenter = new WechRegistPresenter();
        wechRegistPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finishFL:
                finish();
                break;
            case R.id.regist_send_code:
                // send returns false while the countdown runs or when the phone failed its check
                // (a toast already told the user), so the dialog shows only when a request was
                // really made.
                if (smsCodeSender.send()) {
                    showLoading();
                }
                break;
            case R.id.select_citi:
                startActivityForResult(new Intent(this, CitylistAct.class), REQUEST_CHOOSE_CITY);
                break;
            case R.id.regist_submit:
                regist();
                break;
        }
    }

    private void regist() {
        // null means checkPhone already showed a toast for an empty or invalid number.
        String phone = smsCodeSender.checkPhone();
        if (phone == null) {
            return;
        }
        String code = codeET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        // The checks run in screen order and stop at the first gap, so one tap shows one toast;
        // with both code and password empty, only the code is reported.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请设置密码");
            return;
        }
        if (StringUtils.isEmpty(selectedCityId)) {
            ToastUtils.showShort("请先选择城市");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("AgentType", agentType);
        // Only the phone is Base64-encoded, as SmsCodeSender also sends it; the code and password
        // go as typed, trimmed.
        map.put("Phone", Base64.encode(phone));
        map.put("captcha", code);
        map.put("password", password);
        map.put("City", selectedCityId);
        showLoading();
        String unionId = SharePreferenceHelper.getString("WECHAT_UNIONID");
        // An empty stored WECHAT_UNIONID means a plain phone registration; otherwise the saved
        // WeChat profile is added to the same map.
        if (StringUtils.isEmpty(unionId)) {
            registPresenter.execute(map);
        } else {
            // 微信登录时微信未注册: 带上保存的微信资料注册
            map.put("avatar", SharePreferenceHelper.getString("WECHAT_HEADIMGURL"));
            map.put("nickName", SharePreferenceHelper.getString("WECHAT_NICKNAME"));
            map.put("openId", SharePreferenceHelper.getString("WECHAT_OPENID"));
            map.put("unionId", unionId);
            wechRegistPresenter.execute(map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: CitylistAct saved the picked city as the selected one; -999: closed without a pick.
        if (requestCode == REQUEST_CHOOSE_CITY && resultCode == 101) {
            // The picked city is read back from shared preferences, not from the result intent;
            // the label then switches to color333333.
            selectedCityId = SharePreferenceHelper.getString("SELECT_CITYID");
            cityTV.setText(SharePreferenceHelper.getString("SELECT_CITYNAME"));
            cityTV.setTextColor(ContextCompat.getColor(this, R.color.color333333));
        }
    }

    @Override
    public void onSendMsgAuthCodeSuc(String str) {
        hideLoading();
        // The 60 s countdown starts only after the server accepted the request; a failure goes to
        // onFaile and leaves the button usable.
        smsCodeSender.onSent();
    }

    @Override
    public void onGetRegistDataSuc(LoginBean bean) {
        hideLoading();
        // Both registration presenters report success here, so phone and WeChat registration end
        // the same way with the returned LoginBean.
        UserInfoUtil.openMainAs(this, bean);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        // Failures from all three presenters land here; only the dialog is hidden, and the fields
        // keep their input for another try.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Undoes the three attachView calls of initView, before the base class runs its own
        // teardown.
        sendMsgAuthCodePresenter.detachView();
        registPresenter.detachView();
        wechRegistPresenter.detachView();
        super.onDestroy();
    }
}
