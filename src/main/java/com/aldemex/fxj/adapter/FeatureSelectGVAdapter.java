/*
 * Shows feature tags as grid cells with one rounded text view each. A cell is marked selected when
 * its tag id appears anywhere in the caller's list of selected ids, so several cells can be
 * selected at once. Layout, colours and holder recycling through the view tag match the district
 * grid. Replacing the selection list only stores the reference, so the caller refreshes the
 * adapter afterwards.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ProjectFeatureBean;

import java.util.List;

public class FeatureSelectGVAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectFeatureBean.FeatureSubList> featureSubLists;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * bind. It must be non-null because binding iterates over it.
     */
    private List<String> selectFeatureListList;
    private FeatureSelectGVAdapter.FeatureItemHolder featureItemHolder;


    public FeatureSelectGVAdapter(Context context, List<ProjectFeatureBean.FeatureSubList> featureSubLists, List<String> selectFeatureListList){
        this.context = context;
        this.featureSubLists = featureSubLists;
        this.selectFeatureListList = selectFeatureListList;
    }

    public void setSelectFeatureId(List<String> list){
        selectFeatureListList = list;
    }

    @Override
    public int getCount() {
        return featureSubLists == null ? 0: featureSubLists.size();
    }

    @Override
    public Object getItem(int position) {
        return featureSubLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            featureItemHolder = new FeatureItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcitygv, null);
            featureItemHolder.hotCityNameRTV = (RoundTextView) convertView.findViewById(R.id.hotCityNameRTV);
            convertView.setTag(featureItemHolder);
        } else {
            featureItemHolder = (FeatureSelectGVAdapter.FeatureItemHolder) convertView.getTag();
        }

        ProjectFeatureBean.FeatureSubList item = featureSubLists.get(position);
        boolean isHadSelect = false;
        // Linear scan with no early exit. With selected ids ["3","7"] and tag id "7", the flag
        // turns true at index 1, and a duplicate id would only set it again. The cost per cell
        // grows with the size of the selection list.
        for (int index = 0;index < selectFeatureListList.size();index++){
            if(selectFeatureListList.get(index).equals(item.getTagId())){
                isHadSelect = true;
            }
        }
        // Every colour is set in both branches because a recycled cell may still hold the other
        // state. The selected branch swaps the press colours, so pressing it previews the plain
        // look.
        if (isHadSelect){
            featureItemHolder.hotCityNameRTV.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_e60012_redtext));
            featureItemHolder.hotCityNameRTV.setTextColor(context.getResources().getColor(R.color.white));
            featureItemHolder.hotCityNameRTV.getDelegate().setBackgroundPressColor(context.getResources().getColor(R.color.white));
            featureItemHolder.hotCityNameRTV.getDelegate().setTextPressColor(context.getResources().getColor(R.color.color_333333));
        }else {
            featureItemHolder.hotCityNameRTV.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            featureItemHolder.hotCityNameRTV.setTextColor(context.getResources().getColor(R.color.color_333333));
            featureItemHolder.hotCityNameRTV.getDelegate().setBackgroundPressColor(context.getResources().getColor(R.color.color_e60012_redtext));
            featureItemHolder.hotCityNameRTV.getDelegate().setTextPressColor(context.getResources().getColor(R.color.color_ffffff));
        }

        featureItemHolder.hotCityNameRTV.setText(item.getTagName());
        // Made non-clickable so the touch reaches the grid's item handling rather than stopping at
        // the text view.
        featureItemHolder.hotCityNameRTV.setClickable(false);

        return convertView;
    }



    class FeatureItemHolder{
        private RoundTextView hotCityNameRTV;
    }
}
