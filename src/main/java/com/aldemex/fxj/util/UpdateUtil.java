/*
 * Shows an update prompt in one of two forms, a dialog fragment or a dimmed popup window, whose
 * buttons post events on the app event bus. It also downloads a file over HTTP on a background
 * thread and then hands it to the package installer. The static dialog methods keep no state;
 * downloadAPK and installAPK share the instance fields mSavePath and mVersion_name. downloadAPK
 * sets the save directory and writes the file there, and installAPK rebuilds the same path, so
 * installAPK finds the file only after a download on the same instance has set mSavePath.
 */
package com.aldemex.fxj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.aldemex.fxj.R;
import com.aldemex.fxj.constant.EventBusCode;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.fxjlibrary.widget.BasePopupWindow;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.CenterDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtil {

    private String url;
    /**
     * Used only as the file name under mSavePath, both when the download writes the file and when
     * installAPK looks it up.
     */
    private String mVersion_name = "1.0";
    /**
     * Null until downloadAPK runs with external storage mounted; installAPK depends on it being
     * set.
     */
    private String mSavePath;
    /**
     * Checked before each read of the download loop; once true the loop ends and installAPK still
     * runs on whatever was written so far.
     */
    private boolean mIsCancel = false;

    public UpdateUtil() {
    }

    //show 更新框
    public static void showdialog(Context ctx, FragmentManager fragmentManager, int type) {
        // One-element array so the anonymous click listeners, created inside bindView, can reach
        // the inflated view through a final local.
        final View[] v = new View[1];
        final CenterDialog centerDialog = CenterDialog.create(fragmentManager).setLayoutRes(R.layout.update_dialog_layout);

        centerDialog.setViewListener(new CenterDialog.ViewListener() {
            @Override
            public void bindView(final View view) {
                v[0] = view;
                // Type 0 forces the close button visible; any other value leaves the visibility
                // the layout defines.
                switch (type) {
                    case 0:
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }


                // The close handler dismisses the dialog, hides the MAIN view, empties the string
                // stored under the same key the confirm button reads, and posts COPULSORY_RENEWAL
                // with an empty payload.
                view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        centerDialog.dismiss();

                        v[0].findViewById(R.id.MAIN).setVisibility(View.GONE);
                        SharePreferenceHelper.putString("http://a.app.qq.com/o/simple.jsp?pkgname=com.aldemex.fxj", "");

                        Event<String> AppVersionEvent = new Event<>(EventBusCode.COPULSORY_RENEWAL, "");
                        EventBusUtil.sendEvent(AppVersionEvent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                view.findViewById(R.id.okTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        ((TextView) v[0].findViewById(R.id.okTV)).setText("下载中 . . . ");
                        ((TextView) v[0].findViewById(R.id.okTV)).setOnClickListener(null);
                        // The event is posted only when the stored value is non-empty, so once the
                        // close button has blanked that key, confirm changes only the label.
                        String url = SharePreferenceHelper.getString("http://a.app.qq.com/o/simple.jsp?pkgname=com.aldemex.fxj");

                        if (StringUtils.isNotEmpty(url)) {
                            Event<String> AppVersionEvent = new Event<>(EventBusCode.COPULSORY_RENEWAL, "");
                            EventBusUtil.sendEvent(AppVersionEvent);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        });
        // Not cancelable, so back and outside touches do not close it; the close button is the
        // only path in this code that dismisses it.
        centerDialog.setCancelable(false);
        centerDialog.show();
    }

    public static void publicShowDialog(final Context ctx) {
        // ctx is cast to Activity here and in the dismiss listener, so any other Context type
        // throws ClassCastException.
        View popupView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.update_dialog_layout, null);
        final PopupWindow popupWindow = new PopupWindow((Activity) ctx);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);//让popwin获取焦点
        WindowManager.LayoutParams lp = ((Activity) ctx).getWindow().getAttributes();
        // Dims the whole host window to half opacity while the popup is up; the dismiss listener
        // restores it to 1.
        lp.alpha = 0.5f;
        ((Activity) ctx).getWindow().setAttributes(lp);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // Restoring alpha in the dismiss listener covers every way the popup closes, including the
        // dismiss call in the confirm handler below.
        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = ((Activity) ctx).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) ctx).getWindow().setAttributes(lp);

            }
        });
        popupView.findViewById(R.id.okTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Shows a toast, closes the popup (which also restores the window alpha), then
                // posts WECHAT_IAUTHORIZATION with an empty payload.
                ToastUtils.showShort("确定微信授权");
                popupWindow.dismiss();
                Event<String> AppVersionEvent = new Event<>(EventBusCode.WECHAT_IAUTHORIZATION, "");
                EventBusUtil.sendEvent(AppVersionEvent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void downloadAPK(final Context context, final String strurl) {
        // Each call starts a new thread. Nothing is downloaded or installed when external storage
        // is not mounted, because the whole body sits inside the mount check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String sdpath = Environment
                                .getExternalStorageDirectory() + "/";
                        mSavePath = sdpath + "jikedownload";
                        File dir = new File(mSavePath);
                        if (!dir.exists()) {
                            // mkdir creates only this one directory, directly under the external
                            // storage root.
                            dir.mkdir();
                        }
                        // 下载APK,并保存到SD卡
                        URL url = new URL(strurl);

                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

                        conn.connect();

                        is = conn.getInputStream();
                        conn.getContentLength();

                        File file = new File(mSavePath, mVersion_name);

                        fos = new FileOutputStream(file);

                        int count = 0;
                        // Copies in 1024-byte chunks until read returns -1. For example, a
                        // 2500-byte body might arrive as reads of 1024, 1024 and 452 bytes, then
                        // -1, and the -1 ends the loop before any write.
                        byte buf[] = new byte[1024];

                        while (true) {
                            if (!mIsCancel) {
                                int numread = is.read(buf);
                                count += numread;

                                LogUtils.e("count=" + count);
                                if (numread < 0) {
                                    break;
                                }

                                fos.write(buf, 0, numread);
                            } else {
                                break;
                            }

                        }
                        // 下载完成
                        installAPK(context);

                    }
                } catch (Exception e) {
                    // Errors are only printed; the caller gets no result or callback either way.
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The connection is disconnected in finally whether the copy finished, was
                    // cancelled or failed.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * 安装APK
     */
    protected void installAPK(Context context) {
        // Returns silently when no downloaded file exists at the shared path, for example when no
        // download has run on this instance.
        File apkfile = new File(mSavePath, mVersion_name);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when startActivity is called from a Context that is not an
        // Activity, as happens from the download thread.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + apkfile.toString());
        // The package-archive MIME type routes the view intent to the system package installer.
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);

    }


}
