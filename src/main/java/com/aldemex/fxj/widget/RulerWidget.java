package com.aldemex.fxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldemex.fxj.listener.OnTouchingLetterChangedListener;

/**
 * Letter index bar: the letters of indexStr are drawn top to bottom, each in an equal share of
 * the height. Touching or dragging over the bar reports the letter under the finger each time it
 * changes; that letter is drawn highlighted until the finger is lifted.
 */
public class RulerWidget extends View {

    /**
     * The letters shown; read when drawing, so a new array shows at the next draw.
     */
    public static String[] indexStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted; otherwise it is an index into indexStr.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public RulerWidget(Context context) {
        super(context);
        init();
    }

    public RulerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Also redraws the bar, as the caller sets indexStr just before.
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once, so the cell height and the loop use the same array even if indexStr is
        // replaced meanwhile.
        String[] letters = indexStr;
        if (letters == null || letters.length == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This centres the glyphs in their cell, because fm.top is negative. For example, cell 40,
        // top -30, bottom 8 gives a baseline of (40 - 8 + 30) / 2 = 31, so the text spans 1 to 39.
        float baselineOffset = (cellHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#e60012") : Color.parseColor("#666666"));
            canvas.drawText(letters[i], x, cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] letters = indexStr;
        // When false is returned, the touch is not taken and no further events of that gesture
        // reach the bar.
        if (letters == null || letters.length == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, height 520 and 26 letters give cells of 20; y = 45 gives 2.25, so
                // index 2, "C". The clamp maps a finger dragged above or below the bar to the
                // first or last letter.
                int index = (int) (event.getY() / getHeight() * letters.length);
                if (index < 0) {
                    index = 0;
                } else if (index >= letters.length) {
                    index = letters.length - 1;
                }
                // The listener is told only when the letter changes, so moving within one cell
                // reports once.
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL also clears the highlight, for when a parent takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                // The other actions are consumed too, so the rest of the gesture stays with the
                // bar.
                return true;
        }
    }
}
