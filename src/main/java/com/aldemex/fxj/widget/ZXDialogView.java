/*
 * A confirmation dialog that inflates one fixed layout and styles it from a Builder. The Builder
 * collects text, colours and flags on top of its defaults, and build() hands them to the
 * private-field constructor, which copies them and then calls init(). init() binds the views,
 * applies visibility, text and colours, and registers this class as the listener for both buttons
 * and the checkbox. A button click runs the optional callback and then dismisses the dialog. The
 * back key can be swallowed.
 */
package com.aldemex.fxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.util.SizeUtils;
import com.zhy.autolayout.AutoRelativeLayout;

/***
 * 新彈出彈窗統一使用此view
 * 1.布局文件dialog_base
 * 2.當彈窗兩個按鈕顯示左取消，右確定
 */
@NBSInstrumented
public class ZXDialogView extends Dialog implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    private OnRightBtnListener listener;
    private onLeftBtnListener mLeftListener;
    private OnCheckListener check;
    private boolean isChecked;
    private ImageView mDialogBaseIcon;
    private TextView mDialogBaseTitle;
    private TextView mDialogBaseContent;
    private CheckBox mDialogBaseCheck;
    private TextView mDialogBaseCheckTitle;
    private TextView mDialogBaseLeft;
    private View mDialogBaseMid;
    private TextView mDialogBaseRight;

    /**
     * 按钮数目
     */
    int btnNum = 2;
    /**
     * 标题的icon是否隐藏
     */
    boolean titleIconGone;
    /**
     * 内容
     */
    String content;
    /**
     * 标题文本
     */
    String title;
    /**
     * 左侧按钮文本
     */
    String leftBtnTitle;

    /**
     * 右侧按钮文本
     */
    String rightBtnTitle;
    /**
     * 设置不显示
     */
    boolean noShow;
    /**
     * icon 资源view
     */
    int titleIconRes;
    /**
     * 左按钮字体颜色
     */
    int leftBtnColor;
    /**
     * 右按钮字体颜色
     */
    int rightBtnColor;
    /**
     * 去除标题布局
     */
    boolean titleGone;
    /**
     * 内容文本颜色
     */
    int contentColor;
    /**
     * 是否拦截返回键
     */
    boolean isInterceBackKey;
    /**
     * 窗口jump方式
     */
    private int jumpActFlag;
    /**
     * Theme-only constructor. It requests the no-title window feature, which Android requires
     * before any content view is set. It does not call init(), so on this path the views stay
     * unbound and no listeners are attached.
     */
    public ZXDialogView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * Every Builder value is copied before init() runs, because init() reads these fields to
     * choose text and visibility. Calling init() first would render the field defaults instead,
     * such as btnNum 2 and null strings.
     */
    public ZXDialogView(@NonNull Context context, Builder builder) {
        this(context, R.style.Dialog_FS1);
        titleIconGone = builder.titleIconGone;
        content = builder.content;
        title = builder.title;
        leftBtnTitle = builder.leftBtnTitle;
        rightBtnTitle = builder.rightBtnTitle;
        btnNum = builder.btnNum;
        noShow = builder.noShow;
        titleIconRes = builder.titleIconRes;
        leftBtnColor = builder.leftBtnColor;
        rightBtnColor = builder.rightBtnColor;
        titleGone = builder.titleGone;
        contentColor = builder.contentColor;
        isInterceBackKey = builder.isInterceBackKey;
        jumpActFlag = builder.jumpActFlag;
        init();
    }

    /**
     * Binds the layout's views, then applies the header changes, text and colours, the visibility
     * flags, and the listeners. Later steps can override earlier ones.
     */
    private void init() {
        setContentView(R.layout.dialog_base);
        mDialogBaseIcon = (ImageView) findViewById(R.id.dialog_base_icon);
        mDialogBaseTitle = (TextView) findViewById(R.id.dialog_base_title);
        mDialogBaseContent = (TextView) findViewById(R.id.dialog_base_content);
        mDialogBaseCheck = (CheckBox) findViewById(R.id.dialog_base_check);
        mDialogBaseCheckTitle = (TextView) findViewById(R.id.dialog_base_check_title);
        mDialogBaseLeft = (TextView) findViewById(R.id.dialog_base_left);
        mDialogBaseMid = findViewById(R.id.dialog_base_mid);
        mDialogBaseRight = (TextView) findViewById(R.id.dialog_base_right);

        // titleGone hides the icon, title and checkbox row, then rebuilds the content view's
        // layout params so the text sits centred with fixed margins.
        if (titleGone) {
            mDialogBaseIcon.setVisibility(View.GONE);
            mDialogBaseTitle.setVisibility(View.GONE);
            mDialogBaseCheck.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            //设置content布局文件居中显示

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mDialogBaseContent.getLayoutParams());

            params.bottomMargin = SizeUtils.px2dpH(44);
            params.topMargin = SizeUtils.px2dpH(62);
            params.leftMargin = SizeUtils.px2dp(28.0F);
            params.rightMargin = SizeUtils.px2dp(28.0F);

            // Wrapping in the parent's layout-params type lets setLayoutParams accept it. The new
            // rule list starts empty, so only CENTER_HORIZONTAL applies.
            AutoRelativeLayout.LayoutParams relativeLayoutParams = new AutoRelativeLayout.LayoutParams(params);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mDialogBaseContent.setLayoutParams(relativeLayoutParams);

            // The unit is COMPLEX_UNIT_PX, so the value returned by px2dpH is used directly as a
            // pixel size.
            mDialogBaseContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.px2dpH(33));
            mDialogBaseContent.setTextColor(0xff333333);
        }
        // Icon and title are filled even when a flag has hidden them, so toggling visibility later
        // would show the configured values.
        mDialogBaseIcon.setImageResource(titleIconRes);
        mDialogBaseTitle.setText(title);
        mDialogBaseLeft.setText(leftBtnTitle);
        mDialogBaseLeft.setTextColor(leftBtnColor);
        mDialogBaseRight.setText(rightBtnTitle);
        mDialogBaseRight.setTextColor(rightBtnColor);
        mDialogBaseContent.setText(content);
        // Zero means no override. With the default 0, the colour from the layout, or 0xff333333
        // from the titleGone branch, stays in place; contentColor(0xff000000) replaces either.
        if (contentColor != 0) {
            mDialogBaseContent.setTextColor(contentColor);
        }
        // The Builder defaults noShow to true, so the checkbox row is hidden unless noShow(false)
        // is set.
        if (noShow) {
            mDialogBaseCheck.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
        }
        // Only the value 1 changes anything: the left button and divider are hidden. 0, 2 or 3 all
        // keep both buttons.
        if (btnNum == 1) {
            mDialogBaseLeft.setVisibility(View.GONE);
            mDialogBaseMid.setVisibility(View.GONE);
        }
        // Hides just the icon; the title text stays visible unless titleGone is also set.
        if (titleIconGone) {
            mDialogBaseIcon.setVisibility(View.GONE);
        }

        mDialogBaseLeft.setOnClickListener(this);
        mDialogBaseRight.setOnClickListener(this);
        mDialogBaseCheck.setOnCheckedChangeListener(this);
        // A tap outside does not close the dialog. It closes only through a button or, unless
        // intercepted, the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each button calls its callback first and dismisses afterwards. The callback therefore runs
     * while the dialog is still showing, and a missing callback still lets the button close the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.dialog_base_left:
                if (mLeftListener != null) {
                    mLeftListener.leftBtnClick();
                }
                if (isChecked) {
                }


                dismiss();

                break;
            case R.id.dialog_base_right:
                if (listener != null) {
                    listener.rightBtnClick();
                }
                if (isChecked) {
                }
                if (1 == jumpActFlag) {
                }

                dismiss();

                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The callback gets the new state before the field is updated, so the click handler later sees
     * the latest value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (check != null) {
            check.check(isChecked);
        }

        this.isChecked = isChecked;

    }

    /**
     * Listeners may be set any time after build(). Passing null turns the right button into a
     * plain close button.
     */
    public void setOnRightBtnListener(OnRightBtnListener listener) {

        this.listener = listener;
    }


    public void setOnleftBtnListener(onLeftBtnListener listener) {

        mLeftListener = listener;
    }

    /**
     * Receives every checkbox toggle, in both directions.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        check = listener;
    }

    /**
     * 重写dialog 的返回键监听。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back press, so Dialog's default cancel never runs while
        // isInterceBackKey is set. Every other key, and back when the flag is off, falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isInterceBackKey) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback fired on a right-button click, before the dialog dismisses.
     */
    public interface OnRightBtnListener {
        void rightBtnClick();
    }

    public interface onLeftBtnListener {
        void leftBtnClick();
    }

    public interface OnCheckListener {
        void check(boolean checked);
    }

    /**
     * Holds the configuration for one dialog. Each setter returns this for chaining, and the unset
     * private fields start as false and 0.
     */
    public final static class Builder {
        Context mCtx;
        String title;
        String content;
        boolean titleIconGone;
        int btnNum;
        String leftBtnTitle;
        String rightBtnTitle;
        boolean noShow;
        int leftBtnColor;
        int titleIconRes;
        int contentColor;
        int rightBtnColor;
        boolean titleGone;
        private boolean isInterceBackKey;
        private int jumpActFlag;

        /**
         * Defaults to a two-button dialog with empty title and content, cancel/confirm labels, a
         * success icon, grey left and red right button text, and a hidden checkbox.
         */
        public Builder(@NonNull Context ctx) {

            mCtx = ctx;
            this.titleIconGone = false;
            this.content = "";
            this.title = "";
            this.leftBtnTitle = "取消";
            this.rightBtnTitle = "确定";
            this.btnNum = 2;
            this.noShow = true;
            this.titleIconRes = R.mipmap.pop_attention_icon_success;
            this.leftBtnColor = 0xff999999;
            this.rightBtnColor = 0xfff0514f;
            this.titleGone = false;
            // 0: the content keeps its own colour (the layout's, or 0xff333333 when the title is gone).
            this.contentColor = 0;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder titleIconGone(boolean gone) {
            this.titleIconGone = gone;
            return this;
        }

        public Builder btnNum(int btnNum) {
            this.btnNum = btnNum;
            return this;
        }

        public Builder leftBtnTitle(String title) {
            this.leftBtnTitle = title;
            return this;
        }

        public Builder rightBtnTitle(String title) {
            this.rightBtnTitle = title;
            return this;
        }

        public Builder noShow(boolean noShow) {
            this.noShow = noShow;
            return this;
        }

        public Builder leftBtncolor(int color) {
            this.leftBtnColor = color;
            return this;
        }

        public Builder rightBtnColor(int color) {
            this.rightBtnColor = color;
            return this;
        }

        public Builder titleIconRes(int res) {
            this.titleIconRes = res;
            return this;
        }

        public Builder titleGone(boolean gone) {
            this.titleGone = gone;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder isInterceBackKey(boolean intercept) {
            this.isInterceBackKey = intercept;
            return this;
        }

        public Builder jumpActFlag(int jumpActFlag) {
            this.jumpActFlag = jumpActFlag;
            return this;
        }


        /**
         * Each call creates a new dialog from the Builder's current values. The caller still has
         * to call show().
         */
        public ZXDialogView build() {
            return new ZXDialogView(mCtx, this);
        }

    }

}
