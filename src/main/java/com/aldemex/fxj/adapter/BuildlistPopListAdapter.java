package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemBean;

import java.util.List;

/**
 * Single-choice list (sort): the row equal to the selected item is drawn in red, the others in
 * #333; with no selected item no row is highlighted.
 */
public class BuildlistPopListAdapter extends BaseAdapter {

    private Context context;
    private List<ItemBean> list;
    private ItemBean selectItem;

    /**
     * A null list shows an empty list; a null selectItem highlights nothing.
     */
    public BuildlistPopListAdapter(Context context, List<ItemBean> list, ItemBean selectItem) {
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
        // Unlike getCount this does not guard a null list; positions must be below getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buildinglist_sort, parent, false);
        }
        // Looked up on every call, with no holder; a recycled row is the same layout, so the id is
        // always found in it.
        tvName = (TextView) convertView.findViewById(R.id.sortNameTV);

        ItemBean itemBean = list.get(position);
        tvName.setText(itemBean.getName());
        // ItemBean.equals compares name and id, so another instance with the same name and id is
        // still highlighted; a null selectItem never matches.
        if (itemBean.equals(selectItem)) {
            // Both branches set the colour, because a recycled row still carries the colour of the
            // row it showed before.
            tvName.setTextColor(context.getResources().getColor(R.color.color_e60012_redtext));
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    /**
     * This only swaps the selection; the caller must call notifyDataSetChanged() for the list to
     * redraw.
     */
    public void refreshData(ItemBean selectItem) {
        this.selectItem = selectItem;
    }
}
