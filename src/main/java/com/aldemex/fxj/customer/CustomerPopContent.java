/*
 * Binds a filter popup's grid to a list of CustomerFilterBean items and reports each tapped
 * position, along with the popup type, to an OnSelectedListener. The constructor builds the grid
 * at once; the listener is read only when a tap happens, and a tap made before a listener is set
 * is ignored. CustomerFrg passes type 1 for progress and type 2 for sort.
 */
package com.aldemex.fxj.customer;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CustomerPopAdapter;
import com.aldemex.fxj.bean.CustomerFilterBean;
import com.aldemex.fxj.fxjlibrary.util.SizeUtils;

import java.util.List;

/**
 * 描述： 客户排序进度弹窗
 */
@NBSInstrumented
public class CustomerPopContent implements AdapterView.OnItemClickListener {

    // 布局view， 上下文，数据
    private View mRootView;
    private Activity mContext;
    private List<CustomerFilterBean> mData;
    /**
     * Passed to CustomerPopAdapter and returned with each selection, so the receiver can tell
     * which list the position belongs to.
     */
    private int mType;

    public CustomerPopContent(View rootView, Activity context, List<CustomerFilterBean> data, int type) {
        this.mRootView = rootView;
        this.mContext = context;
        this.mData = data;
        this.mType = type;
        initView();
    }

    private void initView() {
        GridView itemView = (GridView) mRootView.findViewById(R.id.grid_view);
        RelativeLayout container = (RelativeLayout) mRootView.findViewById(R.id.container);
        // The adapter gets the caller's list itself, so positions reported by taps index straight
        // into that same list.
        CustomerPopAdapter adapter = new CustomerPopAdapter(mData,mContext,mType);
        itemView.setAdapter(adapter);
        // Only type 2 gets a fixed container height of 600, given in pixel units; other types keep
        // the height set in the layout.
        if(mType == 2){
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = (int)SizeUtils.applyDimension(TypedValue.COMPLEX_UNIT_PX,600,new DisplayMetrics());
            container.setLayoutParams(layoutParams);
        }

        itemView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if(mListener != null){
            // The position is the grid position and the type is the one given to the constructor.
            mListener.onSelected(position,mType);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private OnSelectedListener mListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(int position, int type);
    }
}
