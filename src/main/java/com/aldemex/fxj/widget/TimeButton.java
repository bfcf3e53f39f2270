package com.aldemex.fxj.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.aldemex.fxj.listener.OnTimeCountFinishListener;

/**
 * Countdown button. setStartTime() disables it and shows the seconds left followed by textAfter,
 * once a second on the main thread; at the end it shows textBefore, is enabled again and tells
 * the finish listener.
 */
public class TimeButton extends Button {

    /**
     * Ticks run on the main thread, where the view may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String textAfter = "";
    private String textBefore = "";
    private long lenght;
    private long secondsLeft;
    private OnTimeCountFinishListener onFinishCountListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The count goes down before it is shown. For example, 60000 ms shows 60 at the start,
            // then 59 down to 1, and textBefore 60 seconds after the start.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + textAfter);
                mHandler.postDelayed(this, 1000);
            } else {
                finishCount();
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shown after the seconds left while counting.
     */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter == null ? "" : textAfter;
        return this;
    }

    /**
     * Shown when the countdown is over.
     */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore == null ? "" : textBefore;
        return this;
    }

    /**
     * Length of the countdown in milliseconds.
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void setOnFinishCountListener(OnTimeCountFinishListener listener) {
        this.onFinishCountListener = listener;
    }

    /**
     * Starts (or restarts) the countdown.
     */
    public void setStartTime() {
        // A pending tick is dropped first, so a restart never runs two chains at once, which would
        // count twice a second.
        mHandler.removeCallbacks(mTick);
        // Integer division drops part seconds: 1500 ms counts 1 second. Under 1000 ms, the button
        // finishes at once, enabled, and the listener is called.
        secondsLeft = lenght / 1000;
        if (secondsLeft <= 0) {
            finishCount();
            return;
        }
        setEnabled(false);
        setText(secondsLeft + textAfter);
        mHandler.postDelayed(mTick, 1000);
    }

    private void finishCount() {
        setText(textBefore);
        setEnabled(true);
        if (onFinishCountListener != null) {
            onFinishCountListener.onTimeCountFinish();
        }
    }
}
