package com.aldemex.fxj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts. The item in the middle is the selected one (the first item after
 * setData); the others are drawn above and below it, smaller and fainter the further they are.
 * Dragging moves the items, a fling keeps them moving, and when they come to rest the nearest item
 * snaps to the middle and, if it is another item than before, is reported to the listener.
 */
public class PickerView extends View {

    /**
     * Items shown in the height of the view.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length of the snap to the nearest item, in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    private List<String> mDataList = new ArrayList<>();
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private int mItemHeight;
    /**
     * How far the wheel has moved: item i is in the middle when this is i * mItemHeight.
     */
    private float mScrollY;
    private float mLastY;
    /**
     * Index last passed to the listener. It starts at 0, so settling back on the first item
     * reports nothing.
     */
    private int mReportedIndex;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows these texts with the first one selected.
     */
    public void setData(List<String> datas) {
        // The list is kept as given, not copied. Null becomes an empty wheel.
        mDataList = datas == null ? new ArrayList<String>() : datas;
        // A running fling or snap would otherwise keep moving the new data.
        mScroller.forceFinished(true);
        mScrollY = 0;
        mReportedIndex = 0;
        invalidate();
    }

    private int getSelectedIndex() {
        if (mItemHeight == 0 || mDataList.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest item. With 100px items, 149 gives 1 and 150 gives 2. The result is
        // then kept inside the list.
        int index = Math.round(mScrollY / mItemHeight);
        return Math.max(0, Math.min(mDataList.size() - 1, index));
    }

    private int getMaxScroll() {
        // Scroll that puts the last item in the middle. For example, 10 items of 100px give 900.
        return Math.max(0, mDataList.size() - 1) * mItemHeight;
    }

    private float clamp(float scrollY) {
        return Math.max(0, Math.min(getMaxScroll(), scrollY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The index is read with the old item height, so the selection survives a resize. For
        // example, item 3 at 80px (240) becomes 300 at 100px.
        int selected = getSelectedIndex();
        // A 500px tall view gives 100px items.
        mItemHeight = h / VISIBLE_ITEMS;
        mScroller.forceFinished(true);
        mScrollY = selected * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float maxTextSize = mItemHeight * 0.5f;
        float minTextSize = mItemHeight * 0.3f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Item i sits on the centre line exactly when mScrollY is i * mItemHeight.
            float y = centerY + i * mItemHeight - mScrollY;
            // A margin of one item keeps items that are only partly in view drawn.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // 1 in the middle, falling to 0 half the view's height away.
            float ratio = 1f - Math.min(1f, Math.abs(y - centerY) / (VISIBLE_ITEMS / 2f * mItemHeight));
            // Text size ranges from 30% of the item height at the edges to 50% in the middle.
            mPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * ratio);
            // Alpha ranges from 60 at the edges to 255 in the middle.
            mPaint.setAlpha((int) (60 + 195 * ratio));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifts the baseline so the glyphs are centred vertically on y.
            canvas.drawText(mDataList.get(i), x, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN means the view gets no further events of that gesture.
        if (mDataList.isEmpty() || mItemHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The items follow the finger: moving down lowers mScrollY. The result is clamped
                // to 0..getMaxScroll().
                mScrollY = clamp(mScrollY - (event.getY() - mLastY));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                // The velocity must be read before recycling. A new tracker is obtained on the
                // next gesture.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // CANCEL never flings. It only snaps.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocityY) > mMinFlingVelocity) {
                    // Negated because the scroll grows when the finger moves up. The fling stays
                    // within 0..getMaxScroll().
                    mScroller.fling(0, (int) mScrollY, 0, -velocityY, 0, 0, 0, getMaxScroll());
                    invalidate();
                } else {
                    onScrollFinished();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        // The last step of a fling or snap lands here too, and then reaches onScrollFinished.
        mScrollY = clamp(mScroller.getCurrY());
        if (mScroller.isFinished()) {
            onScrollFinished();
        }
        invalidate();
    }

    /**
     * Brings the nearest item to the middle; once it is there, reports it if it changed.
     */
    private void onScrollFinished() {
        int target = getSelectedIndex() * mItemHeight;
        int current = (int) mScrollY;
        // mScrollY is a float. At 199.5 with a target of 200, current is 199, so the float
        // comparison also catches a fractional remainder. The snap ends in computeScroll, which
        // calls this method again to report.
        if (current != target || mScrollY != target) {
            mScroller.startScroll(0, current, 0, target - current, SNAP_DURATION);
            invalidate();
            return;
        }
        // Reached only once the item is exactly in the middle.
        int selected = getSelectedIndex();
        if (selected != mReportedIndex) {
            mReportedIndex = selected;
            if (mSelectListener != null) {
                mSelectListener.onSelect(mDataList.get(selected));
            }
        }
    }
}
