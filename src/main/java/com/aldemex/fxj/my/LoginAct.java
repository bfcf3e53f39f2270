/*
 * Handles login on one screen with three modes: password, SMS code and forgotten password. setMode
 * switches which fields are visible, and submit picks the presenter that matches the mode. The
 * phone number always goes through SmsCodeSender.checkPhone and is sent Base64-encoded. WeChat
 * login follows wechatStep. A click clears the stored code and starts authorisation; onResume
 * requests the profile once a code is back; the information event sends openId and unionId. Every
 * success, including a password change, lands in onGetLoginDataSuc. The agent info in the reply
 * decides between the main screen and city binding for a new user.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.fxjlibrary.util.Base64;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.presenter.ChangePasswordPresenter;
import com.aldemex.fxj.presenter.CodeLoginPresenter;
import com.aldemex.fxj.presenter.LoginPresenter;
import com.aldemex.fxj.presenter.SendMsgAuthCodePresenter;
import com.aldemex.fxj.presenter.WechPresenter;
import com.aldemex.fxj.util.SharePubUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.ILoginView;
import com.aldemex.fxj.view.ISendMsgAuthCodeView;
import com.aldemex.fxj.widget.TimeButton;

import java.util.HashMap;

import butterknife.InjectView;

/**
 * 登录: 密码登录、验证码登录、微信登录、忘记密码, 去注册
 */
public class LoginAct extends BaseFragAct implements ILoginView, ISendMsgAuthCodeView {

    /**
     * The mode decides which fields setMode shows and which presenter submit calls.
     */
    private static final int MODE_PASSWORD = 0;
    private static final int MODE_CODE = 1;
    private static final int MODE_FORGET = 2;

    /**
     * 微信登录: 等待授权码 / 等待微信资料 / 登录请求中
     */
    private static final int WECHAT_WAIT_CODE = 1;
    private static final int WECHAT_WAIT_INFO = 2;
    private static final int WECHAT_LOGIN = 3;

    @InjectView(R.id.main_lin)
    LinearLayout mainLin;

    private TextView titleTV;
    private View tabLL;
    private TextView passwordTabTV;
    private TextView codeTabTV;
    private EditText phoneET;
    private View codeLL;
    private EditText codeET;
    private TimeButton sendCodeTB;
    private EditText passwordET;
    private TextView submitTV;
    private View linksRL;
    private TextView wechatTV;

    /**
     * Set only through setMode, so the visible fields and the mode always agree.
     */
    private int mode = MODE_PASSWORD;
    /**
     * 0 means no WeChat login is running. It returns to 0 on any login success, and on a failure
     * during the login request.
     */
    private int wechatStep = 0;

    private LoginPresenter loginPresenter;
    private CodeLoginPresenter codeLoginPresenter;
    private WechPresenter wechPresenter;
    private ChangePasswordPresenter changePasswordPresenter;
    private SendMsgAuthCodePresenter sendMsgAuthCodePresenter;
    /**
     * Wraps the phone field, the send button and the SMS presenter. It validates the number for
     * both sending a code and submitting.
     */
    private SmsCodeSender smsCodeSender;

    @Override
    protected int contentView() {
        return R.layout.act_login;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTV = (TextView) findViewById(R.id.login_title);
        tabLL = findViewById(R.id.login_tab_ll);
        passwordTabTV = (TextView) findViewById(R.id.login_tab_password);
        codeTabTV = (TextView) findViewById(R.id.login_tab_code);
        phoneET = (EditText) findViewById(R.id.login_phone);
        codeLL = findViewById(R.id.login_code_ll);
        codeET = (EditText) findViewById(R.id.login_code);
        sendCodeTB = (TimeButton) findViewById(R.id.login_send_code);
        passwordET = (EditText) findViewById(R.id.login_password);
        submitTV = (TextView) findViewById(R.id.login_submit);
        linksRL = findViewById(R.id.login_links_rl);
        wechatTV = (TextView) findViewById(R.id.login_wechat);


        passwordTabTV.setOnClickListener(this);
        codeTabTV.setOnClickListener(this);
        sendCodeTB.setOnClickListener(this);
        submitTV.setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        wechatTV.setOnClickListener(this);

        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        codeLoginPresenter = new CodeLoginPresenter();
        codeLoginPresenter.attachView(this);
        wechPresenter = new WechPresenter();
        wechPresenter.attachView(this);
        changePasswordPresenter = new ChangePasswordPresenter();
        changePasswordPresenter.attachView(this);
        sendMsgAuthCodePresenter = new SendMsgAuthCodePresenter();
        sendMsgAuthCodePresenter.attachView(this);
        smsCodeSender = new SmsCodeSender(phoneET, sendCodeTB, sendMsgAuthCodePresenter);

        // Applies the initial mode to the views, since the layout's own visibility may not match
        // it.
        setMode(MODE_PASSWORD);
    }

    /**
     * Password mode shows the password field only. Code mode shows the code row only. Forget mode
     * shows both and hides the tabs, the links and the WeChat button. The password is cleared on
     * every switch, so a value typed under one mode is never submitted under another.
     */
    private void setMode(int mode) {
        this.mode = mode;
        boolean forget = mode == MODE_FORGET;
        titleTV.setText(forget ? "忘记密码" : "登录");
        tabLL.setVisibility(forget ? View.GONE : View.VISIBLE);
        passwordTabTV.setSelected(mode == MODE_PASSWORD);
        codeTabTV.setSelected(mode == MODE_CODE);
        codeLL.setVisibility(mode == MODE_PASSWORD ? View.GONE : View.VISIBLE);
        passwordET.setVisibility(mode == MODE_CODE ? View.GONE : View.VISIBLE);
        passwordET.setHint(forget ? "请输入新密码" : "请输入密码");
        passwordET.setText("");
        submitTV.setText(forget ? "确定" : "登录");
        linksRL.setVisibility(forget ? View.GONE : View.VISIBLE);
        wechatTV.setVisibility(forget ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_tab_password:
                setMode(MODE_PASSWORD);
                break;
            case R.id.login_tab_code:
                setMode(MODE_CODE);
                break;
            case R.id.login_forget:
                setMode(MODE_FORGET);
                break;
            case R.id.login_send_code:
                // Loading is shown only when send reports that a request went out;
                // onSendMsgAuthCodeSuc or onFaile hides it.
                if (smsCodeSender.send()) {
                    showLoading();
                }
                break;
            case R.id.login_submit:
                submit();
                break;
            case R.id.login_regist:
                startActivity(new Intent(this, RegistMainAct.class));
                break;
            case R.id.login_wechat:
                // Only a code WeChat hands back for this request counts.
                SharePreferenceHelper.putString("WECHAT_CODE", "");
                wechatStep = WECHAT_WAIT_CODE;
                SharePubUtil.upWeChat(this);
                break;
        }
    }

    private void submit() {
        // A null result means the number was rejected, so nothing is sent.
        String phone = smsCodeSender.checkPhone();
        if (phone == null) {
            return;
        }
        String code = codeET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        // The phone is Base64-encoded in every mode, while the captcha and password are sent as
        // typed, trimmed.
        map.put("phone", Base64.encode(phone));
        switch (mode) {
            case MODE_PASSWORD:
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                map.put("password", password);
                showLoading();
                loginPresenter.execute(map);
                break;
            case MODE_CODE:
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                map.put("captcha", code);
                showLoading();
                codeLoginPresenter.execute(map);
                break;
            case MODE_FORGET:
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                map.put("captcha", code);
                map.put("password", password);
                showLoading();
                // A password change uses the same keys plus the new password. Its reply also
                // arrives in onGetLoginDataSuc, where forget mode is checked first.
                changePasswordPresenter.execute(map);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat: the code is there once the user agreed.
        if (wechatStep == WECHAT_WAIT_CODE && !StringUtils.isEmpty(SharePreferenceHelper.getString("WECHAT_CODE"))) {
            wechatStep = WECHAT_WAIT_INFO;
            SharePubUtil.weChatInformation(this, SharePreferenceHelper.getString("WECHAT_CODE"));
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        // 14: 微信资料已保存
        if (event.getCode() == EventBusCode.WECHAT_INFORMATION && wechatStep == WECHAT_WAIT_INFO) {
            wechatStep = WECHAT_LOGIN;
            HashMap<String, String> map = new HashMap<>();
            map.put("openId", SharePreferenceHelper.getString("WECHAT_OPENID"));
            map.put("unionId", SharePreferenceHelper.getString("WECHAT_UNIONID"));
            showLoading();
            wechPresenter.execute(map);
        }
    }

    @Override
    public void onSendMsgAuthCodeSuc(String str) {
        hideLoading();
        // onSent runs only after the server accepted the send request.
        smsCodeSender.onSent();
    }

    @Override
    public void onGetLoginDataSuc(LoginBean bean) {
        hideLoading();
        // Reset first, so that a later failure is not treated as a failed WeChat login.
        wechatStep = 0;
        // Tested before the bean is read, because a password change reply needs none of its login
        // fields.
        if (mode == MODE_FORGET) {
            // 密码已修改
            ToastUtils.showShort("密码修改成功，请登录");
            setMode(MODE_PASSWORD);
            return;
        }
        // With no agent info, the account is not yet an agent. The phone comes from the reply's
        // account name, or from the typed field when that is empty.
        if (bean.getAgentInfo() == null) {
            // 新客: 选择城市后注册为经纪人
            String phone = bean.getAccountName();
            if (StringUtils.isEmpty(phone)) {
                phone = phoneET.getText().toString().trim();
            }
            Intent intent = new Intent(this, BindCityAct.class);
            intent.putExtra("ecifId", bean.getLoginId());
            intent.putExtra("Phone", phone);
            startActivity(intent);
            return;
        }
        UserInfoUtil.openMainAs(this, bean);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        hideLoading();
        // Only a failure during the WeChat login request is handled further; all other failures
        // just hide the indicator.
        if (wechatStep == WECHAT_LOGIN) {
            wechatStep = 0;
            // 微信未注册: 去注册, 注册时带上已保存的微信资料
            if (errCode == ReCode.NEW_WECHAT_NOT_REGIST_FXJ) {
                startActivity(new Intent(this, RegistMainAct.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves forget mode for password mode, and only closes the screen from the
        // login modes.
        if (mode == MODE_FORGET) {
            setMode(MODE_PASSWORD);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter attached in initView is detached here, before super.onDestroy.
        loginPresenter.detachView();
        codeLoginPresenter.detachView();
        wechPresenter.detachView();
        changePasswordPresenter.detachView();
        sendMsgAuthCodePresenter.detachView();
        super.onDestroy();
    }
}
