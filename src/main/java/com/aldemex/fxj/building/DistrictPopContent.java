/*
 * Shows a list of ItemBean choices in a GridView inside a given root view and reports each tap to
 * an OnSelectedListener by its position. The constructor stores its inputs and then wires the
 * grid, so the root view must already contain R.id.grid_view. A tap only notifies the listener and
 * does not change the adapter. The owner updates the adapter later through refreshData.
 */
package com.aldemex.fxj.building;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.BuildlistPopGridAdapter;
import com.aldemex.fxj.bean.ItemBean;

import java.util.List;

/**
 * *******************************************<p>
 * 代码思路: 地区
 * *******************************************<p>
 */
@NBSInstrumented
public class DistrictPopContent implements AdapterView.OnItemClickListener {

    //View
    private View mRootView;
    //Activity
    private Activity mContext;
    //adapter
    private BuildlistPopGridAdapter adapter;
    //data
    private List<ItemBean> mData;
    //监听
    private DistrictPopContent.OnSelectedListener listener;

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    /**
     * 构造
     *
     * @param rootView View
     * @param context Activity
     * @param data List<ItemBean>
     */
    public DistrictPopContent(View rootView, Activity context, List<ItemBean> data, DistrictPopContent.OnSelectedListener listener) {
        mRootView = rootView;
        mContext = context;
        mData = data;
        this.listener = listener;
        initView();
    }

    private void initView() {
        GridView mGridView = mRootView.findViewById(R.id.grid_view);

        // The adapter's third argument is the first item when the list has one, else null; the
        // size check keeps mData.get(0) from throwing on an empty list.
        if (mData != null && mData.size() > 0) {
            adapter = new BuildlistPopGridAdapter(mContext, mData, mData.get(0));
        } else {
            adapter = new BuildlistPopGridAdapter(mContext, mData, null);
        }

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    public void refreshData(ItemBean itemBean) {
        // A null item skips the adapter update but the grid is still redrawn.
        if (itemBean != null) {
            adapter.refreshData(itemBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Only the index is passed, so the listener must read the item from the same list it gave
        // the constructor; a null listener makes every tap throw.
        listener.onSelected(position);
        NBSEventTraceEngine.onItemClickExit();
    }
}
