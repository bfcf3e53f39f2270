/*
 * Arranges children in rows that wrap, and reports clicks on text children. onMeasure rebuilds the
 * Line rows in mLineDatas on each pass: each measured child joins the current row or starts a new
 * one, and the row heights are summed into the measured height. onLayout walks those same rows, so
 * it relies on the preceding measure. Each measure pass also gives every child a click listener
 * that passes its index and text to the registered OnChildClickListener. addTextView adds one
 * colored TextView per non-empty string.
 */
package com.aldemex.fxj.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.ScreenUtils;
import com.aldemex.fxj.fxjlibrary.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public int NORMOL_MARGIN_LEFT = SizeUtils.px2dp(24);
    public int NORMOL_MARGIN_TOP = SizeUtils.px2dp(30);
    /**
     * Static, and rewritten by every constructor. Until a FlowLayout has been created it is 0, so
     * px2dp returns 0 for any input.
     */
    private static int mScreenWidth;

    /**
     * Takes a value from a 750-wide design and scales it to the screen through px2dp.
     */
    public void setMarginTop(int marginTop) {
        NORMOL_MARGIN_TOP = px2dp(marginTop);
    }

    public void setlMarginLeft(int marginLeft) {
        NORMOL_MARGIN_LEFT = px2dp(marginLeft);
    }

    /**
     * Eight entries that repeat the same four colors; addTextView picks one by a counter of added
     * views modulo 8.
     */
    int[] color = new int[]{0xFFFFBA17, 0xFFE0E0E0, 0xFF87C9E0, 0xFFCBAEE1,
            0xFFFFBA17, 0xFFE0E0E0, 0xFF87C9E0, 0xFFCBAEE1};

    public FlowLayout(Context context) {
        this(context, null);
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Rows are rebuilt from scratch on every measure pass, so rows from earlier passes never
        // reach onLayout.
        mLineDatas.clear();
        mCurrent = null;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //获得父容器View给予的宽度
        int mMaxWidth = width - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();

        //测量childview
        View child;

        for (int i = 0; i < childCount; i++) {

            child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //布局的一系列流程
            //如果没有Line,创建Line,addView
            if (mCurrent == null) {


                mCurrent = new Line(mMaxWidth, NORMOL_MARGIN_LEFT);
                mLineDatas.add(mCurrent);

                mCurrent.startAddView(child);
                //如果直接Line中可以容纳得下当前childVIew,则addView
            } else if (mCurrent.isCanAddView(child)) {
                mCurrent.startAddView(child);
                //如果不能容纳，则新建Line,addView。

            } else {

                mCurrent = new Line(mMaxWidth, NORMOL_MARGIN_LEFT);
                mCurrent.startAddView(child);
                mLineDatas.add(mCurrent);

            }
            final int finalI = i;
            // The listener is set again on each pass, replacing the previous one. The reported
            // position is the child index, counting every child.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // SearchTextView is tested first because it is a RelativeLayout, not a
                    // TextView. Children of any other type get the listener but never report.
                    if (view instanceof SearchTextView) {

                        if (listener != null) {
                            listener.onClidlClick(finalI, ((SearchTextView) view).getText());
                        }


                    } else if (view instanceof TextView) {
                        if (listener != null) {
                            listener.onClidlClick(finalI, ((TextView) view).getText().toString());
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        //最终确定高度
        int totalLineHeight = getPaddingBottom() + getPaddingTop();
        // The height is the padding plus every row height, with NORMOL_MARGIN_TOP added only
        // between rows. For example, three rows of 40 with a 43 gap give 40*3 + 43*2 = 206.
        for (int i = 0; i < mLineDatas.size(); i++) {
            Line temp = mLineDatas.get(i);
            if (i == mLineDatas.size() - 1) {
                totalLineHeight += temp.mLineHeight;
            } else {
                totalLineHeight += temp.mLineHeight + NORMOL_MARGIN_TOP;
            }
        }

        setMeasuredDimension(width, totalLineHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        LogUtils.d("L=" + l + "t=" + t + "r=" + r + "b=" + b);

        int tempTop = getPaddingTop();
        int tempLeft = getPaddingLeft();

        for (Line temp : mLineDatas) {
            temp.onLayout(tempTop, tempLeft);
            // Each row is laid out at the current top, with left reset to the left padding. The
            // top then moves down by the row height plus the top margin.
            tempTop += temp.mLineHeight + NORMOL_MARGIN_TOP;
        }
    }

    List<Line> mLineDatas = new ArrayList<>();
    Line mCurrent;

    private OnChildClickListener listener;

    public static int px2dp(int designValue) {
        //按750宽的设计稿换算到当前屏幕宽度
        float scale = mScreenWidth / 750.0f;
        return (int) (designValue * scale + 0.5f);
    }

    private class Line {

        private int mUsedWidthSpeace;
        private int mLineHeight;
        private int mMaxWidthSpeace;
        private int mMarginLeft = 15;
        private List<View> mChildList;

        public Line(int widthMax, int marginLeft) {
            this.mMaxWidthSpeace = widthMax;
            this.mMarginLeft = marginLeft;
            this.mChildList = new ArrayList<>();
        }

        public boolean isCanAddView(View v) {
            int childWidth = v.getMeasuredWidth();
            //前者解决没有child的问题
            if (mChildList.size() == 0 || (mUsedWidthSpeace + childWidth + mMarginLeft) < mMaxWidthSpeace) {
                return true;
            }
            return false;
        }

        public void startAddView(View v) {
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            // The first child sets the row's width and height. Each later child adds the margin
            // plus its width and raises the height to the tallest child.
            if (mChildList.size() == 0) {
                mUsedWidthSpeace = childWidth;
                mLineHeight = childHeight;
            } else {
                mUsedWidthSpeace = mUsedWidthSpeace + mMarginLeft + childWidth;
                mLineHeight = Math.max(mLineHeight, childHeight);

            }
            mChildList.add(v);
        }

        public void onLayout(int top, int left) {
            int usableSpeaceWidth = mMaxWidthSpeace - mUsedWidthSpeace;

            int aver = usableSpeaceWidth / mChildList.size();
            LogUtils.d("aver" + aver);
            for (View v : mChildList) {
                int lessWidth = v.getMeasuredWidth();
                int lessHeight = v.getMeasuredHeight();

                v.layout(left, top, left + lessWidth, top + lessHeight);
                // Spacing here reads the outer NORMOL_MARGIN_LEFT at layout time, while the fit
                // check used the value captured when the row was built.
                left = left + lessWidth + NORMOL_MARGIN_LEFT;
            }

        }
    }

    public interface OnChildClickListener {
        void onClidlClick(int position, String data);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public void addTextView(List<String> strings) {
        int index = 0;

        for (String searchWord : strings) {
            // Empty or null strings are skipped and do not advance the color index.
            if (TextUtils.isEmpty(searchWord)) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.px2dp(24f));
            textView.setBackgroundColor(color[index % color.length]);
            index++;
            textView.setPadding(SizeUtils.px2dp(5f), SizeUtils.px2dp(2f), SizeUtils.px2dp(5f), SizeUtils.px2dp(2f));
            textView.setTextColor(Color.WHITE);
            textView.setText(searchWord);
            addView(textView);
        }

    }
}
