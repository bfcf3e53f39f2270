/*
 * Single-choice popup over a ListView. The constructor stores the root view, activity, item list
 * and listener, then builds a BuildlistPopListAdapter and registers itself for row taps. A tap
 * forwards only the row position to OnSelectedListener, and refreshData passes a new item to the
 * adapter and redraws.
 */
package com.aldemex.fxj.building;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.BuildlistPopListAdapter;
import com.aldemex.fxj.bean.ItemBean;

import java.util.List;

/**
 * *******************************************<p>
 * 代码思路: 排序
 * *******************************************<p>
 */
@NBSInstrumented
public class SortPopContent implements AdapterView.OnItemClickListener {

    //View
    private View mRootView;
    //Activity
    private Activity mContext;
    //adapter
    private BuildlistPopListAdapter adapter;
    //data
    private List<ItemBean> mData;
    //监听
    private SortPopContent.OnSelectedListener listener;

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
    public SortPopContent(View rootView, Activity context, List<ItemBean> data, SortPopContent.OnSelectedListener listener) {
        mRootView = rootView;
        mContext = context;
        mData = data;
        this.listener = listener;
        initView();
    }

    private void initView() {
        ListView mListView = (ListView) mRootView.findViewById(R.id.listView);
        // Unlike the district grid, null is passed as the third argument whatever the list holds,
        // so nothing is read from mData here and a null or empty list needs no check.
        adapter = new BuildlistPopListAdapter(mContext, mData, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    public void refreshData(ItemBean itemBean) {

        // No null check: a null itemBean goes to the adapter as is, unlike
        // DistrictPopContent.refreshData.
        adapter.refreshData(itemBean);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions match indices in the list given to the constructor, since the adapter is built
        // from that list.
        listener.onSelected(position);
        NBSEventTraceEngine.onItemClickExit();
    }
}
