/*
 * Static helpers that open a bottom-sheet share dialog and turn the option the user taps into a
 * WeChat share, a clipboard copy or an SMS compose screen. Every dialog method first reads the
 * stored preference WECHAT_WXID, and if it is empty calls SharePubUtil.upWeChat and builds no
 * dialog. Otherwise it inflates a layout, wires one click listener to the option views inside
 * bindView, then shows the dialog. Each click closes the dialog first and then acts on the
 * ShareBean passed in. Handlers write scene and sometimes bitmap onto that bean, and the WeChat
 * work goes to the WBWeChatUtil singleton.
 */
package com.aldemex.fxj.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.constant.MetadataConstant;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.BottomDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds no fields. The variants differ only in layout, in whether the bitmap comes from the bean
 * or from a separate argument, and in whether tracking and the shareType check apply.
 */
public class ShareUtil {

    /**
     * 分享
     */
    public static void showShareDialogNew(final Context ctx, FragmentManager fragmentManager, final ShareBean shareBean) {
        // This gate runs before anything is built. With no stored id the caller gets only
        // SharePubUtil.upWeChat, and no dialog or listener is created.
        String wxId = SharePreferenceHelper.getString("WECHAT_WXID");
        if (StringUtils.isEmpty(wxId)) {
            SharePubUtil.upWeChat(ctx);
            return;
        }
        // Inflates share_layout_new. All view lookups and listener wiring happen inside bindView,
        // which receives the dialog's view, so they are not done before show().
        final BottomDialog bottomDialog = BottomDialog.create(fragmentManager)
                .setLayoutRes(R.layout.share_layout_new);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                View wechat = v.findViewById(R.id.ll_wechat_share);
                View pyquan = v.findViewById(R.id.ll_pyquan_share);
                View cancle = v.findViewById(R.id.tv_no);
                View message = v.findViewById(R.id.ll_sms_share);
                View link = v.findViewById(R.id.ll_link_share);

                // One listener serves all five views and tells them apart by view id in the switch
                // below.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before any action runs, and only when isAdded reports
                        // it attached to its fragment manager. The share itself then proceeds
                        // whether or not the dismiss happened.
                        if (bottomDialog.isAdded()) {
                            bottomDialog.dismissAllowingStateLoss();
                        }

                        switch (view.getId()) {
                            // The friend option has three outcomes, tested in this order. If
                            // shareType equals "1" exactly, the image is loaded from url in the
                            // background. Otherwise, a bean with a null bitmap is shared as a
                            // link. Otherwise the bean's bitmap is shared as an image. For
                            // example, shareType "1" with a bitmap already set still reloads from
                            // url, while "1 " with a trailing space falls through to the bitmap
                            // check.
                            case R.id.ll_wechat_share:
                                // shareType 为 "1" 时走异步分享
                                if (!TextUtils.isEmpty(shareBean.getShareType())
                                        && shareBean.getShareType().equals("1")) {
                                    // The task returns an empty string and onPostExecute does
                                    // nothing. The share happens inside the loadSuccess callback,
                                    // which stores the loaded image on the bean, sets the scene,
                                    // then passes both to shareBitmap. Only loadSuccess is handled
                                    // here, so no share happens unless it is called.
                                    AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {
                                            SupportUtil.loadBitmap(ctx, shareBean.getUrl(), new SupportUtil.LoadBitmapListener() {
                                                @Override
                                                public void loadSuccess(Bitmap resource) {
                                                    shareBean.setBitmap(resource);
                                                    shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                                    WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                                }
                                            });
                                            return "";
                                        }

                                        @Override
                                        protected void onPostExecute(String string) {
                                        }
                                    };
                                    // Returning right after execute means this branch skips the
                                    // tracking event and the scene set below. The scene is set in
                                    // the callback instead.
                                    asyncTask.execute();
                                    return;
                                }
                                // A fresh parameter map is built on each click with a single
                                // shareType entry. It is sent under the same event name that the
                                // other WeChat option uses, so the two options differ only by that
                                // entry's value.
                                Map<String, Object> weixinShare = new WeakHashMap<>();
                                weixinShare.put("shareType", "微信");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", weixinShare);
                                // The scene is written onto the caller's bean, not a copy. A later
                                // share from the same bean keeps whichever scene the last tap set
                                // until it is written again.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                // With no bitmap, the whole bean goes to the one-argument
                                // shareUrl, which reads what it needs from the bean itself. With a
                                // bitmap, only scene and bitmap are passed, so title, description
                                // and url are not sent.
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            // This option follows the non-async friend path but uses the
                            // SHARE_WECHAT_CENTER scene and its own tracking label. There is no
                            // shareType check here, so shareType "1" has no effect on this option.
                            case R.id.ll_pyquan_share:
                                Map<String, Object> traceShare = new WeakHashMap<>();
                                traceShare.put("shareType", "朋友圈");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", traceShare);
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_WECHAT_CENTER);
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            // Copies the bean's copyUrl, which is a separate field from the url
                            // used for WeChat link shares.
                            case R.id.ll_link_share:
                                copyText(shareBean);
                                break;
                            // The SMS text comes from the bean's smsUrl field and is passed on
                            // unchanged.
                            case R.id.ll_sms_share:
                                shareSms(ctx, shareBean);
                                break;
                            // Cancel has no action beyond closing the dialog.
                            case R.id.tv_no:
                                bottomDialog.dismissAllowingStateLoss();
                                break;
                        }
                    }
                };
                // All five views get the same listener. If a layout lacks one of these ids,
                // findViewById returns null and the matching setOnClickListener call throws.
                wechat.setOnClickListener(onClickListener);
                pyquan.setOnClickListener(onClickListener);
                link.setOnClickListener(onClickListener);
                message.setOnClickListener(onClickListener);
                cancle.setOnClickListener(onClickListener);
            }
        });
        // The dialog is shown only after its view listener has been set.
        bottomDialog.show();
    }

    public static void showShareDialog(final Context ctx,
                                       FragmentManager fragmentManager,
                                       final ShareBean shareBean) {
        // This method behaves exactly like the ShareBean-only showShareDialogNew, including the
        // shareType "1" background load and the bitmap-or-link choice. The only difference is that
        // it inflates share_layout instead of share_layout_new.
        String wxId = SharePreferenceHelper.getString("WECHAT_WXID");
        if (StringUtils.isEmpty(wxId)) {
            SharePubUtil.upWeChat(ctx);
            return;
        }
        // Uses share_layout, the layout shared with the bitmap-argument showShareDialog.
        final BottomDialog bottomDialog = BottomDialog.create(fragmentManager)
                .setLayoutRes(R.layout.share_layout);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                View wechat = v.findViewById(R.id.ll_wechat_share);
                View pyquan = v.findViewById(R.id.ll_pyquan_share);
                View cancle = v.findViewById(R.id.tv_no);
                View message = v.findViewById(R.id.ll_sms_share);
                View link = v.findViewById(R.id.ll_link_share);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomDialog.isAdded()) {
                            bottomDialog.dismissAllowingStateLoss();
                        }

                        switch (view.getId()) {
                            case R.id.ll_wechat_share:
                                // shareType 为 "1" 时走异步分享
                                if (!TextUtils.isEmpty(shareBean.getShareType())
                                        && shareBean.getShareType().equals("1")) {
                                    // As in the other ShareBean-only variant, the result string is
                                    // unused. Sharing is driven entirely by loadSuccess, which
                                    // mutates the bean from the callback.
                                    AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {
                                            SupportUtil.loadBitmap(ctx, shareBean.getUrl(), new SupportUtil.LoadBitmapListener() {
                                                @Override
                                                public void loadSuccess(Bitmap resource) {
                                                    shareBean.setBitmap(resource);
                                                    shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                                    WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                                }
                                            });
                                            return "";
                                        }

                                        @Override
                                        protected void onPostExecute(String string) {
                                        }
                                    };
                                    asyncTask.execute();
                                    return;
                                }
                                Map<String, Object> weixinShare = new WeakHashMap<>();
                                weixinShare.put("shareType", "微信");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", weixinShare);
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                // A null bitmap on the bean selects the link share. A set bitmap
                                // selects an image share that carries only scene and bitmap.
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            case R.id.ll_pyquan_share:
                                Map<String, Object> traceShare = new WeakHashMap<>();
                                traceShare.put("shareType", "朋友圈");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", traceShare);
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_WECHAT_CENTER);
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            case R.id.ll_link_share:
                                copyText(shareBean);
                                break;
                            case R.id.ll_sms_share:
                                shareSms(ctx, shareBean);
                                break;
                            case R.id.tv_no:
                                bottomDialog.dismissAllowingStateLoss();
                                break;
                        }
                    }
                };
                wechat.setOnClickListener(onClickListener);
                pyquan.setOnClickListener(onClickListener);
                link.setOnClickListener(onClickListener);
                message.setOnClickListener(onClickListener);
                cancle.setOnClickListener(onClickListener);
            }
        });
        bottomDialog.show();
    }

    public static void showShareDialog(final Context ctx,
                                       FragmentManager fragmentManager,
                                       final ShareBean shareBean,
                                       final Bitmap bitmap) {
        // In this variant both WeChat options always share a link through the five-argument
        // shareUrl. It takes title, description and url from the bean plus the bitmap argument, so
        // the bean's own bitmap and shareType are never read.
        String wxId = SharePreferenceHelper.getString("WECHAT_WXID");
        if (StringUtils.isEmpty(wxId)) {
            SharePubUtil.upWeChat(ctx);
            return;
        }
        // Same layout as the ShareBean-only showShareDialog; only the WeChat handling below
        // differs.
        final BottomDialog bottomDialog = BottomDialog.create(fragmentManager)
                .setLayoutRes(R.layout.share_layout);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                View wechat = v.findViewById(R.id.ll_wechat_share);
                View pyquan = v.findViewById(R.id.ll_pyquan_share);
                View cancle = v.findViewById(R.id.tv_no);
                View message = v.findViewById(R.id.ll_sms_share);
                View link = v.findViewById(R.id.ll_link_share);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomDialog.isAdded()) {
                            bottomDialog.dismissAllowingStateLoss();
                        }

                        switch (view.getId()) {
                            case R.id.ll_wechat_share:
                                Map<String, Object> weixinShare = new WeakHashMap<>();
                                weixinShare.put("shareType", "微信");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", weixinShare);
                                // Only the scene is written back to the bean. The bitmap argument
                                // is passed straight to shareUrl and is not stored on the bean.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                // A null bitmap argument is passed through as is; no fallback to
                                // the bean's bitmap happens here.
                                WBWeChatUtil.getInstance().shareUrl(shareBean.getScene(), shareBean.getTitle(),
                                        shareBean.getDescription(), shareBean.getUrl(), bitmap);
                                break;
                            case R.id.ll_pyquan_share:
                                Map<String, Object> traceShare = new WeakHashMap<>();
                                traceShare.put("shareType", "朋友圈");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", traceShare);
                                // Same call as the friend option except for the scene constant and
                                // the tracking label.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_WECHAT_CENTER);
                                WBWeChatUtil.getInstance().shareUrl(shareBean.getScene(), shareBean.getTitle(),
                                        shareBean.getDescription(), shareBean.getUrl(), bitmap);
                                break;
                            // Copy and SMS use the same helpers as every other variant, so they
                            // ignore the bitmap argument.
                            case R.id.ll_link_share:
                                copyText(shareBean);
                                break;
                            case R.id.ll_sms_share:
                                shareSms(ctx, shareBean);
                                break;
                            case R.id.tv_no:
                                bottomDialog.dismissAllowingStateLoss();
                                break;
                        }
                    }
                };
                wechat.setOnClickListener(onClickListener);
                pyquan.setOnClickListener(onClickListener);
                link.setOnClickListener(onClickListener);
                message.setOnClickListener(onClickListener);
                cancle.setOnClickListener(onClickListener);
            }
        });
        bottomDialog.show();
    }

    /**
     * 分享(有链接)
     */
    public static void showShareDialogNew(final Context ctx,
                                          FragmentManager fragmentManager,
                                          final ShareBean shareBean,
                                          final Bitmap bitmap) {

        // This method behaves like the bitmap-argument showShareDialog, always sharing WeChat
        // options as a link with the given bitmap. It inflates share_layout_new instead.
        String wxId = SharePreferenceHelper.getString("WECHAT_WXID");

        if (StringUtils.isEmpty(wxId)) {
            SharePubUtil.upWeChat(ctx);
            return;
        }

        final BottomDialog bottomDialog = BottomDialog.create(fragmentManager)
                .setLayoutRes(R.layout.share_layout_new);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                View wechat = v.findViewById(R.id.ll_wechat_share);
                View pyquan = v.findViewById(R.id.ll_pyquan_share);
                View cancle = v.findViewById(R.id.tv_no);
                View message = v.findViewById(R.id.ll_sms_share);
                View link = v.findViewById(R.id.ll_link_share);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dismiss check comes first here too, so a tap closes the sheet before
                        // the WeChat call or intent starts.
                        if (bottomDialog.isAdded()) {
                            bottomDialog.dismissAllowingStateLoss();
                        }
                        switch (view.getId()) {
                            case R.id.ll_wechat_share:
                                Map<String, Object> weixinShare = new WeakHashMap<>();
                                weixinShare.put("shareType", "微信");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", weixinShare);

                                // Writing the scene onto the bean and then reading it back with
                                // getScene keeps the bean and the call in step. A caller that
                                // later reuses the bean sees this scene.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                WBWeChatUtil.getInstance().shareUrl(shareBean.getScene(), shareBean.getTitle(),
                                        shareBean.getDescription(), shareBean.getUrl(), bitmap);
                                break;
                            case R.id.ll_pyquan_share:
                                Map<String, Object> traceShare = new WeakHashMap<>();
                                traceShare.put("shareType", "朋友圈");
                                VKStatsAgent.getInstance().trackEvent(view.getContext(), "分享项目", traceShare);
                                // The second WeChat option differs only in the SHARE_WECHAT_CENTER
                                // scene and its tracking label.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_WECHAT_CENTER);
                                WBWeChatUtil.getInstance().shareUrl(shareBean.getScene(), shareBean.getTitle(),
                                        shareBean.getDescription(), shareBean.getUrl(), bitmap);
                                break;
                            // The link copy reads copyUrl, not url, so the copied text can differ
                            // from the shared link.
                            case R.id.ll_link_share:
                                copyText(shareBean);
                                break;
                            case R.id.ll_sms_share:
                                shareSms(ctx, shareBean);
                                break;
                            case R.id.tv_no:
                                bottomDialog.dismissAllowingStateLoss();
                                break;
                        }
                    }
                };
                wechat.setOnClickListener(onClickListener);
                pyquan.setOnClickListener(onClickListener);
                link.setOnClickListener(onClickListener);
                message.setOnClickListener(onClickListener);
                cancle.setOnClickListener(onClickListener);
            }
        });
        bottomDialog.show();
    }

    /**
     * 微信（图片或链接）
     */
    public static void showWeixin(final Context ctx,
                                  FragmentManager fragmentManager,
                                  final ShareBean shareBean) {
        // A WeChat-only dialog with the same WECHAT_WXID gate as the other variants. It logs no
        // tracking event and has no shareType check, so the bean's bitmap alone decides between an
        // image share and a link share.
        String wxId = SharePreferenceHelper.getString("WECHAT_WXID");
        if (StringUtils.isEmpty(wxId)) {
            SharePubUtil.upWeChat(ctx);
            return;
        }
        // Inflates share_weixin. Only the two WeChat views are looked up in bindView, and there is
        // no cancel view.
        final BottomDialog bottomDialog = BottomDialog.create(fragmentManager)
                .setLayoutRes(R.layout.share_weixin);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                View wechat = v.findViewById(R.id.ll_wechat_share);
                View pyquan = v.findViewById(R.id.ll_pyquan_share);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomDialog.isAdded()) {
                            bottomDialog.dismissAllowingStateLoss();
                        }
                        switch (view.getId()) {
                            case R.id.ll_wechat_share:
                                // The scene is set before the bitmap check, so both the link share
                                // and the image share read this scene from the bean.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_FRIEND);
                                // For example, a bean whose bitmap was filled by an earlier
                                // background load in another dialog is now shared as an image
                                // rather than as a link.
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            case R.id.ll_pyquan_share:
                                // Mirrors the friend case with the SHARE_WECHAT_CENTER scene.
                                shareBean.setScene(MetadataConstant.ShareContent.SHARE_WECHAT_CENTER);
                                if (shareBean.getBitmap() == null) {
                                    shareBean.setUrl(shareBean.getUrl());
                                    WBWeChatUtil.getInstance().shareUrl(shareBean);
                                    return;
                                }
                                WBWeChatUtil.getInstance().shareBitmap(shareBean.getScene(), shareBean.getBitmap());
                                break;
                            case R.id.ll_link_share:
                                copyText(shareBean);
                                break;
                            case R.id.ll_sms_share:
                                shareSms(ctx, shareBean);
                                break;
                        }
                    }
                };
                // Only these two views receive the listener, so only the two WeChat cases of the
                // switch are reached from this dialog.
                wechat.setOnClickListener(onClickListener);
                pyquan.setOnClickListener(onClickListener);
            }
        });
        bottomDialog.show();
    }

    /**
     * 复制链接
     */
    static void copyText(ShareBean shareBean) {
        // Uses the application object from App.getInstance for the clipboard, so the method needs
        // no caller context. The success toast follows setText with no check of what copyUrl held.
        ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareBean.getCopyUrl());
        ToastUtils.showShort("复制成功");
    }

    /**
     * 发送短信
     */
    static void shareSms(Context ctx, ShareBean shareBean) {
        // ACTION_SENDTO with a bare smsto: uri opens a compose screen with no recipient filled in.
        // The message text goes in the sms_body extra, and ctx is used to start it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        String content = shareBean.getSmsUrl();
        intent.putExtra("sms_body", content);
        ctx.startActivity(intent);
    }
}
