/*
 * Runs a multi-select popup: each tap on a grid cell toggles an ItemBean in or out of selectItems,
 * and only the confirm button reports the selection to the listener. selectItems is one list
 * shared with BuildlistTeseGridAdapter; it is created in initView and afterwards only mutated in
 * place, never reassigned. The list handed to onSelected is that live instance, so taps made after
 * confirming change what the receiver holds.
 */
package com.aldemex.fxj.building;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.BuildlistTeseGridAdapter;
import com.aldemex.fxj.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘列表 特色位置选择
 */
@NBSInstrumented
public class TesePopContent implements AdapterView.OnItemClickListener, View.OnClickListener {

    //View
    private View mRootView;
    //Activity
    private Activity mContext;
    //adapter
    private BuildlistTeseGridAdapter adapter;
    //data
    private List<ItemBean> mData;
    //监听
    private TesePopContent.OnSelectedListener listener;
    //选中的item
    private List<ItemBean> selectItems;

    public interface OnSelectedListener {
        void onSelected(List<ItemBean> selected);
    }


    public TesePopContent(View rootView, Activity context, List<ItemBean> data, TesePopContent.OnSelectedListener listener) {
        mRootView = rootView;
        mContext = context;
        mData = data;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Created before the adapter, so both refer to the same list from the start.
        selectItems = new ArrayList<>();
        GridView mGridView = (GridView) mRootView.findViewById(R.id.grid_view);
        adapter = new BuildlistTeseGridAdapter(mContext, mData, selectItems);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // Confirm is the only path to the listener; grid taps update the view alone.
        mRootView.findViewById(R.id.pop_up_confirm).setOnClickListener(this);

    }

    public void refreshData(List<ItemBean> selectItems) {
        if (selectItems != null) {
            // The list is copied in place rather than replaced, to keep the adapter and this class
            // sharing one instance; a null argument is ignored. The argument is copied first, as it
            // may be this popup's own list (the one the confirm callback received).
            selectItems = new ArrayList<>(selectItems);
            this.selectItems.clear();
            this.selectItems.addAll(selectItems);
            adapter.refreshData(this.selectItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Items are matched by getId with equals, not by reference, so a different object with the
        // same id counts as selected; the clicked item's id must be non-null.
        ItemBean itemCurrentClick = mData.get(position);

        // The loop keeps the last matching index; with unique ids there is at most one match.
        // Example: selection [A, B], tapping B gives has = true and index = 1, B is removed and
        // [A] remains.
        boolean has = false;
        int index = -1;
        //判断选中是否重复
        for (int j = 0; j < selectItems.size(); j++) {
            if (itemCurrentClick.getId().equals(selectItems.get(j).getId())) {
                has = true;
                index = j;
            }
        }

        if (has) {
            selectItems.remove(index);

            adapter.refreshData(selectItems);

            adapter.notifyDataSetChanged();

        } else {
            // An unseen id is appended, so the selection keeps tap order.
            selectItems.add(itemCurrentClick);
            adapter.refreshData(selectItems);
            adapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        listener.onSelected(selectItems);
        NBSEventTraceEngine.onClickEventExit();
    }
}
