// Stand-in for ZzHorizontalProgressBar: a horizontal bar drawn as a rounded grey track filled from
// the left, in the progress colour, to progress / 100 of its width.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    /**
     * The max is fixed at 100 in this stub, so setProgress clamps to 0–100, unlike the library,
     * which has a settable max.
     */
    private static final int MAX = 100;
    private static final int BG_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int progressColor = 0xFF3F51B5;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes such as colours and max are ignored here, unlike the library, which
     * reads them from the layout.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(BG_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            rect.right = getWidth() * progress / (float) MAX;
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
