/*
 * Shows a one-time prompt suggesting identity authentication. The App.isShowAuthention flag gates
 * it and is cleared before the dialog is built, so each setting of the flag yields at most one
 * dialog. The dialog's checkbox stores a "noagain" preference. One button just dismisses; the
 * other opens IdentityAuthAct and then dismisses.
 */
package com.aldemex.fxj.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.CenterDialog;
import com.aldemex.fxj.my.IdentityAuthAct;

public class AuthenticationUtil {
    public static void showAuthentication(final Context ctx, FragmentManager fragmentManager) {
        if (App.isShowAuthention) {
            // Clearing the flag first means a second call before the dialog is dismissed does not
            // stack another prompt.
            App.isShowAuthention = false;
            final CenterDialog centerDialog = CenterDialog.create(fragmentManager).setLayoutRes(R.layout.authentication_dialog_layout);
            centerDialog.setViewListener(new CenterDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference mirrors the checkbox on every change, so unchecking
                            // again writes false back.
                            if (isChecked) {
                                SharePreferenceHelper.putBoolean("noagain", true);
                            } else {
                                SharePreferenceHelper.putBoolean("noagain", false);
                            }
                        }
                    });
                    v.findViewById(R.id.tv_no_authentication).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            centerDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    v.findViewById(R.id.tv_yes_authentication).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // Launches from the passed context, then dismisses, so the new screen
                            // opens as the dialog closes.
                            Intent intent = new Intent(ctx, IdentityAuthAct.class);
                            ctx.startActivity(intent);
                            centerDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            });
            // Shown with no check on the host's state, unlike showActivepage's finishing check.
            centerDialog.show();
        }
    }
}
