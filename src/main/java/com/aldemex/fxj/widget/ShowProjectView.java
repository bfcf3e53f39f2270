/*
 * A titled header above a horizontal image list. The constructor inflates the layout into this
 * view and reads the spv_ attributes: the adapter type, the two titles and whether the right
 * section shows. It then builds the RecyclerView with a HomeHorItemtAdapter. Later data and item
 * clicks go straight to that adapter, and clicks on the right section go to an onRightOnClick
 * callback.
 */
package com.aldemex.fxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.HomeHorItemtAdapter;
import com.aldemex.fxj.fxjlibrary.model.HotItemInfos;

import java.util.ArrayList;
import java.util.List;

public class ShowProjectView extends FrameLayout {

    private RecyclerView rv_show_hor_image;
    private TextView left_title;
    private TextView right_title;
    private LinearLayout ll_right;

    private int type;
    private ArrayList<HotItemInfos.BodyBean> datas=new ArrayList<>();
    private boolean right_visible=false;

    public ShowProjectView(Context context) {
        this(context, null);
    }

    public ShowProjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowProjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_style_showprojects, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.aldemex.fxj.fxjlibrary.R.styleable.ShowProjectView);
        rv_show_hor_image = (RecyclerView) findViewById(R.id.rv_show_hor_image);
        left_title = (TextView) findViewById(R.id.tv_left_title);
        right_title = (TextView) findViewById(R.id.tv_right_title);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        // The type defaults to 0 when the attribute is absent. It is read only here, so it stays
        // fixed for the adapter's life.
        type = ta.getInt(com.aldemex.fxj.fxjlibrary.R.styleable.ShowProjectView_spv_type, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_show_hor_image.setLayoutManager(linearLayoutManager);
        homeHorItemtAdapter = new HomeHorItemtAdapter(context, datas, type);
        rv_show_hor_image.setAdapter(homeHorItemtAdapter);
        String left_title_name = ta.getString(com.aldemex.fxj.fxjlibrary.R.styleable.ShowProjectView_spv_left_title);
        String right_title_name = ta.getString(com.aldemex.fxj.fxjlibrary.R.styleable.ShowProjectView_spv_right_title);

        // The right section shows unless the attribute is false. When false it is set to GONE and
        // takes no space.
        right_visible = ta.getBoolean(com.aldemex.fxj.fxjlibrary.R.styleable.ShowProjectView_spv_right_visible, true);
        //设置右边的内容

        left_title.setText(left_title_name);
        right_title.setText(right_title_name);

        if (!right_visible) {
            ll_right.setVisibility(GONE);

        }
        // The TypedArray is recycled only after every attribute has been read, as it must not be
        // used afterwards.
        ta.recycle();
    }

    public void setOnRightOnClick(final onRightOnClick onRightOnClick) {
        this.onRightOnClick = onRightOnClick;
        // The listener reads the field at click time, so a later call swaps the callback. Passing
        // null leaves a listener that does nothing.
        ll_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (ShowProjectView.this.onRightOnClick != null) {
                    ShowProjectView.this.onRightOnClick.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Declared after the constructor without initializers, so the adapter the constructor creates
     * is kept.
     */
    private onRightOnClick onRightOnClick;
    private HomeHorItemtAdapter homeHorItemtAdapter;

    public void updateDatas(List datas) {
        if (homeHorItemtAdapter!=null){
            homeHorItemtAdapter.setDatasUpdate(datas);

        }
    }




    public void setOnItemOnclick(HomeHorItemtAdapter.OnItemOnclick onItemOnclick) {
        if (homeHorItemtAdapter!=null){
            homeHorItemtAdapter.setOnItemOnclick(onItemOnclick);

        }
    }
    public interface onRightOnClick {
        void onClick();

    }
}
