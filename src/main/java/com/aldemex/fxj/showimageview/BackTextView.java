/*
 * Draws a white back-arrow chevron behind the view's text. onDraw strokes two lines that meet at
 * the left edge, then lets the normal TextView rendering paint the text on top.
 */
package com.aldemex.fxj.showimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  返回的TextView
 */

public class BackTextView extends TextView {


    public BackTextView(Context context) {
        super(context);
    }

    public BackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines run from the top middle to the left middle and on to the bottom middle. For a
        // 40 by 60 view that is (20,0) to (0,30) to (20,60), a '<' filling the left half at 5
        // pixels thick.
        float width = getWidth();
        float h = getHeight();
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        //设置线的大小
        p.setStrokeWidth(5);
        //画第一笔
        canvas.drawLine(width / 2, 0, 0,h / 2, p);
        //画第二笔
        canvas.drawLine(0, h / 2,  width / 2,h,p);
        // Called after the lines so the text is drawn over the chevron rather than hidden by it.
        super.onDraw(canvas);
    }

}
