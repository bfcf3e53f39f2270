/*
 * Shows a push message in a centered dialog built from the authentication layout and lets the user
 * either ignore it or act on it. The view button hands the PushBean to PushDataHelpUtil.doAction,
 * so all routing rules live there.
 */
package com.aldemex.fxj.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.PushBean;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.CenterDialog;

public class PushDialogUtil {


    /**
     * 显示推送消息弹窗
     */
    public static void showPushDialog(final Context context , FragmentManager fragmentManager, final PushBean pushBean) {

        // The authentication dialog layout is reused; its texts are overwritten in bindView below.
        final CenterDialog centerDialog = CenterDialog.create(fragmentManager).
                setLayoutRes(R.layout.authentication_dialog_layout);
        centerDialog.setViewListener(new CenterDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                LinearLayout notifyLL = (LinearLayout) v.findViewById(R.id.notifyLL);
                // Hides the layout's notification row, leaving the message and the two buttons.
                notifyLL.setVisibility(View.GONE);

                TextView msgTV = (TextView) v.findViewById(R.id.msgTV);
                msgTV.setText(pushBean.getMsg());

                TextView tv_no_authentication = (TextView) v.findViewById(R.id.tv_no_authentication);
                tv_no_authentication.setText("忽略");
                tv_no_authentication.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The NBSEventTraceEngine enter and exit calls bracket the handler body
                        // for click tracing, so they must stay paired around any new code.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        centerDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                TextView tv_yes_authentication = (TextView) v.findViewById(R.id.tv_yes_authentication);
                tv_yes_authentication.setText("查看");
                tv_yes_authentication.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Navigation runs before the dialog closes, using the context captured
                        // from the caller.
                        doAction(centerDialog, context,pushBean);
                        centerDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        });
        // Cancelable, so the dialog can be closed without choosing either button.
        centerDialog.setCancelable(true);
        centerDialog.show();
    }


    /**
     * Delegates routing, then closes the dialog; the click listener calls dismiss again after this
     * returns.
     */
    private static void doAction(CenterDialog centerDialog, Context context , PushBean pushBean) {

        PushDataHelpUtil.doAction(context,pushBean);

        centerDialog.dismiss();
    }
}
