/*
 * Adapts a list of ItemBean options into single-choice grid cells, each a RoundTextView showing
 * the item name. One ItemBean, passed in the constructor or later through refreshData, decides
 * which cell is drawn red with white text; all others are white with dark text. Cells are reused
 * through a ViewHoler stored as the view tag.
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

public class BuildlistPopGridAdapter extends BaseAdapter {

    private Context context;
    private List<ItemBean> list;
    private ItemBean selectItem;
    /**
     * Scratch reference to the holder of the row being bound; every getView call reassigns it, so
     * it carries no state between rows.
     */
    private ViewHoler viewHolder;

    public BuildlistPopGridAdapter(Context context, List<ItemBean> list, ItemBean selectItem) {
        this.context = context;
        this.list = list;
        this.selectItem = selectItem;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buildinglist_district, null);
            viewHolder.tvName = (RoundTextView) convertView.findViewById(R.id.hotCityNameRTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHoler) convertView.getTag();
        }

        ItemBean bodyBean = list.get(position);
        viewHolder.tvName.setText(bodyBean.getName());
        // Matching is by name prefix, not equality: a selected name "A" highlights both "A" and
        // "AB". Both branches set background and text color, so a recycled cell never keeps an old
        // highlight.
        if (selectItem != null) {  //选
            if (bodyBean.getName().startsWith(selectItem.getName())) {
                viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_e60012_redtext));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            // With nothing selected, the entry whose name starts with "全部" is shown as the default
            // choice.
            if (bodyBean.getName().startsWith("全部")) {  //选
                viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_e60012_redtext));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            } else {   //不选
                viewHolder.tvName.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
        viewHolder.tvName.setClickable(false);

        return convertView;
    }

    /**
     * Only stores the new selection; cells repaint with it on their next getView, for example
     * after notifyDataSetChanged.
     */
    public void refreshData( ItemBean selectItem) {
        this.selectItem=selectItem;
    }

    class ViewHoler {
        private RoundTextView tvName;
    }
}
