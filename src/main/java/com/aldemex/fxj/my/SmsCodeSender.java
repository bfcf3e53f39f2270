package com.aldemex.fxj.my;

import android.widget.EditText;

import com.aldemex.fxj.fxjlibrary.util.Base64;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.listener.OnTimeCountFinishListener;
import com.aldemex.fxj.presenter.SendMsgAuthCodePresenter;
import com.aldemex.fxj.util.PhoneCheckUtil;
import com.aldemex.fxj.widget.TimeButton;

import java.util.HashMap;

/**
 * The phone field and the 获取验证码 button of LoginAct and RegistInfoAct: checks the phone,
 * requests the SMS code (sys/sms/captcha through the screen's SendMsgAuthCodePresenter) and counts
 * down 60 s once it is sent.
 */
class SmsCodeSender {

    private final EditText phoneET;
    private final TimeButton sendCodeTB;
    private final SendMsgAuthCodePresenter presenter;
    /**
     * True from onSent until the TimeButton countdown finishes. While it is true, send() requests
     * nothing.
     */
    private boolean isCounting = false;

    SmsCodeSender(EditText phoneET, TimeButton sendCodeTB, SendMsgAuthCodePresenter presenter) {
        this.phoneET = phoneET;
        this.sendCodeTB = sendCodeTB;
        this.presenter = presenter;
        // setLenght takes milliseconds: 60 * 1000 gives a 60-second countdown.
        sendCodeTB.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        sendCodeTB.setOnFinishCountListener(new OnTimeCountFinishListener() {
            @Override
            public void onTimeCountFinish() {
                isCounting = false;
            }
        });
    }

    /**
     * @return 手机号, null 时已提示
     */
    String checkPhone() {
        // An empty number and an unusable number get different toasts. In both cases null is
        // returned.
        String phone = phoneET.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return null;
        }
        if (!PhoneCheckUtil.isPhoneNumberUsable(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /**
     * @return true when the code was asked for (the screen then shows its loading dialog)
     */
    boolean send() {
        // A tap during the countdown sends nothing and returns false, so the screen shows no
        // loading dialog.
        if (isCounting) {
            return false;
        }
        String phone = checkPhone();
        if (phone == null) {
            return false;
        }
        HashMap<String, String> map = new HashMap<>();
        // Base64-encoded, matching the Phone field of the registration request.
        map.put("phone", Base64.encode(phone));
        presenter.execute(map);
        return true;
    }

    /** The code was sent: count down. */
    void onSent() {
        // Set before the countdown starts. Only the finish listener clears it again.
        isCounting = true;
        sendCodeTB.setStartTime();
        ToastUtils.showShort("验证码已发送");
    }
}
