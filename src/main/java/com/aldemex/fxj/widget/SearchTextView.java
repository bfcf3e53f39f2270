/*
 * Wraps the inflated search_tv layout in a RelativeLayout with a fixed background. Its inner
 * TextView's text is exposed as a plain String, which FlowLayout's click handler reads.
 */
package com.aldemex.fxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;

public class SearchTextView extends RelativeLayout {

    private TextView mTv;
    private String mText;
    private int mScreenWidth;

    /**
     * Only this constructor sets mText; the XML constructors leave it null, so init sets null
     * text.
     */
    public SearchTextView(Context context, String text) {
        super(context);
        mText = text;
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mText must be set before this runs, since it is copied into the inflated TextView here.
     */
    private void init(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        setBackgroundResource(R.drawable.city_iten_header_item_bg);
        View v = View.inflate(context,  R.layout.search_tv, null);
        addView(v);
        mTv = (TextView)v.findViewById(R.id.search_tv);
        mTv.setText(mText);

    }
    public void setText(String text){
        mTv.setText(text);
    }
    public String getText(){
        return mTv.getText().toString();
    }

}
