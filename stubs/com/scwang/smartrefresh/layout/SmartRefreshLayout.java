// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, with the
// 1.0.x spellings "Creater" and "Loadmore"): a layout around its one content child (inflated from
// XML) that adds the header and footer built by the static default creators. Pulling the content
// down at its top (or calling autoRefresh) moves the header in and calls onRefresh; pulling it up at
// its end while load-more is enabled (or calling autoLoadmore) moves the footer in and calls
// onLoadmore. The state holds until finishRefresh / finishLoadmore, which show the result in the
// header / footer and move the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Moves the content straight to each new offset and lays it out again, with no animation, unlike
 * SmartRefreshLayout, which animates the header and footer in and back. State text shows only when
 * the header or footer view is itself a TextView, using fixed strings set here, whereas the
 * library tells the header and footer of each state change through their RefreshHeader and
 * RefreshFooter callbacks and lets them draw it.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    /** How long the finish text stays before the content moves back. */
    private static final int FINISH_SHOW_MS = 300;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private View mContent;
    private View mHeader;
    private View mFooter;
    private int[] mPrimaryColors;
    private OnRefreshLoadmoreListener mListener;
    private boolean mEnableLoadmore = true;
    private int mState = STATE_NONE;
    /** Offset of the content: > 0 header showing, < 0 footer showing. */
    private int mSpinner;
    private int mPull = PULL_NONE;
    private float mTouchY;
    private final int mTouchSlop;

    private final Runnable mCollapse = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_NONE && mPull == PULL_NONE) {
                moveSpinner(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (sHeaderCreater != null) {
            mHeader = (View) sHeaderCreater.createRefreshHeader(getContext(), this);
            addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (sFooterCreater != null) {
            mFooter = (View) sFooterCreater.createRefreshFooter(getContext(), this);
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        applyPrimaryColors();
        moveSpinner(0);
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = getContext().getResources().getColor(primaryColorId[i]);
        }
        applyPrimaryColors();
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    /** As a full pull down: shows the header and calls onRefresh. False when busy. */
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** As a full pull up: shows the footer and calls onLoadmore. False when busy or disabled. */
    public boolean autoLoadmore() {
        if (mState != STATE_NONE || !mEnableLoadmore) {
            return false;
        }
        startLoadmore();
        return true;
    }

    public void finishRefresh(boolean success) {
        if (mState != STATE_REFRESHING) {
            return;
        }
        mState = STATE_NONE;
        setText(mHeader, success ? "刷新完成" : "刷新失败");
        postDelayed(mCollapse, FINISH_SHOW_MS);
    }

    public void finishLoadmore(boolean success) {
        if (mState != STATE_LOADING) {
            return;
        }
        mState = STATE_NONE;
        setText(mFooter, success ? "加载完成" : "加载失败");
        postDelayed(mCollapse, FINISH_SHOW_MS);
    }

    private void startRefresh() {
        removeCallbacks(mCollapse);
        mState = STATE_REFRESHING;
        setText(mHeader, "正在刷新...");
        moveSpinner(headerHeight());
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        removeCallbacks(mCollapse);
        mState = STATE_LOADING;
        setText(mFooter, "正在加载...");
        moveSpinner(-footerHeight());
        if (mListener != null) {
            mListener.onLoadmore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return mPull != PULL_NONE || startPull(ev.getY() - mTouchY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mPull == PULL_NONE && !startPull(dy)) {
                    return true;
                }
                if (mPull == PULL_DOWN) {
                    moveSpinner(Math.max(0, (int) (dy / 2)));
                    setText(mHeader, mSpinner >= headerHeight() ? "释放立即刷新" : "下拉可以刷新");
                } else {
                    moveSpinner(Math.min(0, (int) (dy / 2)));
                    setText(mFooter, -mSpinner >= footerHeight() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = PULL_NONE;
                if (pull == PULL_DOWN && mSpinner >= headerHeight()) {
                    startRefresh();
                } else if (pull == PULL_UP && -mSpinner >= footerHeight()) {
                    startLoadmore();
                } else if (pull != PULL_NONE) {
                    moveSpinner(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** A pull starts when idle and the content cannot scroll further in the pulled direction. */
    private boolean startPull(float dy) {
        if (mState != STATE_NONE || mContent == null) {
            return false;
        }
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1)) {
            mPull = PULL_UP;
        }
        if (mPull != PULL_NONE) {
            removeCallbacks(mCollapse);
        }
        return mPull != PULL_NONE;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mHeader != null) {
            mHeader.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
        invalidate();
    }

    private int headerHeight() {
        return mHeader != null && mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : minPull();
    }

    private int footerHeight() {
        return mFooter != null && mFooter.getMeasuredHeight() > 0 ? mFooter.getMeasuredHeight() : minPull();
    }

    private int minPull() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the first color as the background and the second as the text color of a TextView header
     * or footer, whereas the library hands the whole color array to the header's and footer's own
     * setPrimaryColors and leaves the styling to them.
     */
    private void applyPrimaryColors() {
        if (mPrimaryColors == null) {
            return;
        }
        View[] views = {mHeader, mFooter};
        for (View view : views) {
            if (view == null) {
                continue;
            }
            if (mPrimaryColors.length > 0) {
                view.setBackgroundColor(mPrimaryColors[0]);
            }
            if (mPrimaryColors.length > 1 && view instanceof TextView) {
                ((TextView) view).setTextColor(mPrimaryColors[1]);
            }
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == mContent) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        int bottom = top;
        if (mContent != null) {
            bottom = top + mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), bottom);
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        }
    }
}
