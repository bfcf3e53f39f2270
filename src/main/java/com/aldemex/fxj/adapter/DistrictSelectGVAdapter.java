/*
 * Turns a list of district entries into grid cells that each show one name in a rounded text view.
 * The cell whose city code equals the stored selection id gets the highlighted style, and every
 * other cell gets the plain style. Cells are recycled through a holder kept in the view's tag, so
 * each bind reassigns the shared holder field before using it. The setter only stores a new id, so
 * the grid shows the new selection only after the caller refreshes the adapter.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityDistrictInfoBean;

import java.util.List;

public class DistrictSelectGVAdapter extends BaseAdapter {
    private Context context;
    private List<CityDistrictInfoBean.CityAreaDistrictInfo> districtInfoList;
    /**
     * Compared against each entry's city code during binding, so it must be non-null whenever the
     * grid draws cells.
     */
    private String selectDistrictId;
    private DistrictItemHolder districtItemHolder;


    public DistrictSelectGVAdapter(Context context, List<CityDistrictInfoBean.CityAreaDistrictInfo> districtInfoList,String selectDistrictId){
        this.context = context;
        this.districtInfoList = districtInfoList;
        this.selectDistrictId = selectDistrictId;
    }

    /**
     * Only replaces the id, so cells already on screen keep their old colours until
     * notifyDataSetChanged or a rebind runs.
     */
    public void setSelectDistrictId(String id){
        selectDistrictId = id;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero cells.
        return districtInfoList == null ? 0:districtInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return districtInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            districtItemHolder = new DistrictItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcitygv, null);
            districtItemHolder.hotCityNameRTV = (RoundTextView) convertView.findViewById(R.id.hotCityNameRTV);
            convertView.setTag(districtItemHolder);
        } else {
            districtItemHolder = (DistrictItemHolder) convertView.getTag();
        }
        CityDistrictInfoBean.CityAreaDistrictInfo cityAreaDistrictInfo = districtInfoList.get(position);

        // Both branches set all four colours because a recycled cell may still carry the other
        // style. The selected style also inverts the press colours, so a touch briefly shows the
        // plain look.
        if(selectDistrictId.equals(cityAreaDistrictInfo.getCityCode())){
            districtItemHolder.hotCityNameRTV.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_e60012_redtext));
            districtItemHolder.hotCityNameRTV.setTextColor(context.getResources().getColor(R.color.white));
            districtItemHolder.hotCityNameRTV.getDelegate().setBackgroundPressColor(context.getResources().getColor(R.color.color_ffffff));
            districtItemHolder.hotCityNameRTV.getDelegate().setTextPressColor(context.getResources().getColor(R.color.color_333333));
        }else {
            districtItemHolder.hotCityNameRTV.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            districtItemHolder.hotCityNameRTV.setTextColor(context.getResources().getColor(R.color.color_333333));
            districtItemHolder.hotCityNameRTV.getDelegate().setBackgroundPressColor(context.getResources().getColor(R.color.color_e60012_redtext));
            districtItemHolder.hotCityNameRTV.getDelegate().setTextPressColor(context.getResources().getColor(R.color.color_ffffff));
        }

        districtItemHolder.hotCityNameRTV.setText(cityAreaDistrictInfo.getName());
        // Made non-clickable so touches reach the grid's own item handling instead of being
        // consumed by the text view.
        districtItemHolder.hotCityNameRTV.setClickable(false);

        return convertView;
    }



    class  DistrictItemHolder{
        private RoundTextView hotCityNameRTV;
    }
}
