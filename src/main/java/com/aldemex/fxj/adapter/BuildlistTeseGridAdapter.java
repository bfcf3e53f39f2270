/*
 * Adapts a list of ItemBean options into multi-choice grid cells. A cell is highlighted red with
 * white text when its id equals the id of any item in the selected list, and is white with dark
 * text otherwise. The selected list comes from the constructor or refreshData and is only read
 * here, never changed.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemBean;

import java.util.List;

public class BuildlistTeseGridAdapter extends BaseAdapter {

    private Context context;
    private List<ItemBean> list;
    private List<ItemBean> selectItems;
    private ViewHoler viewHolder;

    public BuildlistTeseGridAdapter(Context context, List<ItemBean> list, List<ItemBean> selectItems) {
        this.context = context;
        this.list = list;
        this.selectItems = selectItems;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            viewHolder = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buildinglist_tese, null);
            viewHolder.tvName = (RoundTextView) convertView.findViewById(R.id.hotCityNameRTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHoler) convertView.getTag();
        }
        ItemBean bodyBean = list.get(position);
        viewHolder.tvName.setText(bodyBean.getName());
        // The text view is made non-clickable so it does not consume the tap and the grid's own
        // item click still fires.
        viewHolder.tvName.setClickable(false);

        // Ids are compared with equals, so two different ItemBean objects with the same id count
        // as selected; a null selected list leaves every cell unselected.
        boolean hasItem = false;
        if (selectItems != null) {
            for (int i = 0; i < selectItems.size(); i++) {
                if (bodyBean.getId().equals(selectItems.get(i).getId())) {
                    hasItem = true;
                }
            }
        }
        if (hasItem) {
            /**
             * 选中
             */
            viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_e60012_redtext));
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    /**
     * Replaces the selection reference only; the caller must refresh the grid for the new colors
     * to appear.
     */
    public void refreshData(List<ItemBean> selectItems) {
        this.selectItems = selectItems;
    }

    class ViewHoler {
        private RoundTextView tvName;
    }
}
