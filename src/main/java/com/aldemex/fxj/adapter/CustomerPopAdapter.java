/*
 * Builds one TextView cell per CustomerFilterBean and shows its value. The highlighted position is
 * read from SPUtils once, in the constructor, so a choice saved later appears only in a new
 * adapter.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CustomerFilterBean;
import com.aldemex.fxj.fxjlibrary.util.SPUtils;
import com.aldemex.fxj.constant.MetadataConstant;

import java.util.List;

/**
 * Grid of the customer filter popup. The cell at the position last chosen (stored by CustomerFrg
 * under MetadataConstant.CUSTOMER_PROGRESS for type 1, CUSTOMER_SORT for type 2; 0 when none) is
 * drawn in the active filter colour, the others in the idle one.
 */
public class CustomerPopAdapter extends BaseAdapter {

    private List<CustomerFilterBean> list;
    private Context context;
    private int selectedPosition;

    public CustomerPopAdapter(List<CustomerFilterBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        // Any type other than 1, not only 2, reads the sort key.
        String key = type == 1 ? MetadataConstant.CUSTOMER_PROGRESS : MetadataConstant.CUSTOMER_SORT;
        // Because the position is read only here, calling notifyDataSetChanged after the
        // preference changes does not move the highlight.
        selectedPosition = SPUtils.getInstance().getInt(key);
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getItem and getView are never asked for a position.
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
        // A recycled cell is reused as it is; its text and its colour are both set below, so
        // nothing from its previous position remains.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_pop, parent, false);
        }
        TextView tvValue = (TextView) convertView.findViewById(R.id.customerFilterTV);
        tvValue.setText(list.get(position).getValue());
        // For example, with selectedPosition 2 the third cell gets the active colour, and a stored
        // position past the end of the list highlights no cell.
        if (position == selectedPosition) {
            tvValue.setTextColor(context.getResources().getColor(R.color.color_ff6c76));
        } else {
            tvValue.setTextColor(context.getResources().getColor(R.color.color_717171));
        }
        return convertView;
    }
}
