/*
 * A selectable tab label. Before the text is drawn it fills a band from 10% of its height down to
 * the bottom: red when selectFlag is set, white otherwise. Changing the flag does not redraw by
 * itself; callers invalidate the view afterwards, as TabClickListener does.
 */
package com.aldemex.fxj.showimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单选的TextView
 */

public class SelectTextView extends TextView {

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public boolean selectFlag=false;

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(this.selectFlag){
            // 创建画笔
            Paint p = new Paint();
            p.setColor(Color.RED);// 设置红色
            p.setStyle(Paint.Style.FILL);//设置填满

            // 矩形的宽
            float x = getWidth();
            // The band starts 10% down, leaving the top strip unpainted. For a height of 50 the
            // rectangle spans y 5 to 50 across the full width.
            float y = (float) (getHeight()*0.1);
            canvas.drawRect(0, y, x, getHeight(), p);
        }else {
            // 创建画笔
            Paint p = new Paint();
            p.setColor(Color.WHITE);// 设置白色
            p.setStyle(Paint.Style.FILL);//设置填满
            // 矩形的宽
            float x = getWidth();
            float y = (float) (getHeight()*0.1);
            canvas.drawRect(0, y, x, getHeight(), p);
        }
        // The text is drawn after the band, so it stays visible on top of the fill.
        super.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }
}
