/*
 * Loads the logged-in agent's identity data when the screen opens, sending the stored user id as
 * AgentId. The reply fills each field only when the server value is non-empty. Submitting sends
 * the trimmed field texts. Success shows a toast and closes the screen; failure shows the server
 * message or a fallback. A loading indicator is shown before each request and hidden in every
 * result or failure callback.
 */
package com.aldemex.fxj.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.IdentityInfoBean;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.presenter.GetIdentityInfoPresenter;
import com.aldemex.fxj.presenter.UpdateIdNumberPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IGetIdentityInfoView;
import com.aldemex.fxj.view.IUpdateIdNumberView;

import java.util.HashMap;

/**
 * 身份认证: shows the agent's stored real name and ID number (Agent/GetIdNumber) and sends the
 * edited ones (Agent/UpdateIdNumber with RealName and IdNumber).
 */
public class IdentityAuthAct extends BaseFragAct implements IGetIdentityInfoView, IUpdateIdNumberView {

    private EditText mNameEdit;
    private EditText mIdNumberEdit;

    private GetIdentityInfoPresenter getIdentityInfoPresenter;
    private UpdateIdNumberPresenter updateIdNumberPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_identity_auth;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "身份认证");
        mNameEdit = (EditText) findViewById(R.id.identity_name_edit);
        mIdNumberEdit = (EditText) findViewById(R.id.identity_number_edit);
        // The submit button is the only view wired to onClick.
        findViewById(R.id.identity_submit).setOnClickListener(this);

        getIdentityInfoPresenter = new GetIdentityInfoPresenter();
        getIdentityInfoPresenter.attachView(this);
        updateIdNumberPresenter = new UpdateIdNumberPresenter();
        updateIdNumberPresenter.attachView(this);

        // Hidden again in onLoadIdentityInfoSuccess, onLoadIdentityInfoFaile or onFaile.
        showLoading();
        HashMap<String, String> info = new HashMap<>();
        // The agent id comes from the stored user info under USERINFO_Id.
        info.put("AgentId", UserInfoUtil.getUserInfoByKey("USERINFO_Id"));
        getIdentityInfoPresenter.execute(info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.identity_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Both values are trimmed, so surrounding spaces are never sent; empty strings are still
        // passed to the presenter.
        String realName = mNameEdit.getText().toString().trim();
        String idNumber = mIdNumberEdit.getText().toString().trim();
        // UpdateIdNumberPresenter checks both (its message is shown) before anything is sent.
        showLoading();
        HashMap<String, String> info = new HashMap<>();
        info.put("RealName", realName);
        info.put("IdNumber", idNumber);
        updateIdNumberPresenter.execute(info);
    }

    @Override
    public void onLoadIdentityInfoSuccess(IdentityInfoBean result) {
        hideLoading();
        // Empty or missing server values leave the field unchanged, so it stays blank or keeps
        // what was typed.
        if (result != null && result.getBody() != null) {
            if (!StringUtils.isEmpty(result.getBody().getRealName())) {
                mNameEdit.setText(result.getBody().getRealName());
            }
            if (!StringUtils.isEmpty(result.getBody().getIdNumber())) {
                mIdNumberEdit.setText(result.getBody().getIdNumber());
            }
        }
    }

    @Override
    public void onLoadIdentityInfoFaile(int startIndex, String message) {
        hideLoading();
    }

    @Override
    public void updateIdNumberSuccess() {
        hideLoading();
        ToastUtils.showShort("提交成功");
        finish();
    }

    @Override
    public void updateIdNumberFaile(String message) {
        hideLoading();
        // An empty server message falls back to the generic "提交失败" text.
        ToastUtils.showShort(StringUtils.isEmpty(message) ? "提交失败" : message);
    }

    @Override
    public void onFaile(long errCode, String errMsg) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        getIdentityInfoPresenter.detachView();
        updateIdNumberPresenter.detachView();
        super.onDestroy();
    }
}
