/*
 * A RelativeLayout that inflates one text layout over a background drawable and sends text reads
 * and writes to the inner TextView.
 */
package com.aldemex.fxj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;

public class SearchTextView extends RelativeLayout{


	private TextView mTv;
	private String mText;
	private int mScreenWidth;

	/**
	 * mText must be set before init runs, because init copies it into the inflated TextView.
	 */
	public SearchTextView(Context aContext,String text) {
		super(aContext);
		mText = text;
		init(aContext);
	}

	/**
	 * When inflated from XML, mText is still null, so init puts null text on the inner TextView.
	 */
	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context aContext) {
		WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();

		setBackgroundResource(R.drawable.city_iten_header_item_bg);
		
		// The layout is inflated without a parent and then added, so its root becomes this view's
		// only child.
		View v = View.inflate(aContext, R.layout.search_tv, null);
		addView(v);
		mTv = (TextView) v.findViewById(R.id.search_tv);
		mTv.setText(mText);
	}

	/** 设置显示文本内容 */
	public void setText(String text) {
		mTv.setText(text);
	}

	/**
	 * This reads from the TextView rather than mText, so it reflects any later setText call.
	 */
	public String getText() {
		return mTv.getText().toString();
	}
}
