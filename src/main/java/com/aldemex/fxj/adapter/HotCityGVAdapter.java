/*
 * Shows a list of cities as grid cells, one rounded text view per city carrying only its name.
 * Cell views are recycled through a holder stored in the view tag. There is no selection state, so
 * every cell looks the same.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.flyco.roundview.RoundTextView;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityListBean;

import java.util.List;

public class HotCityGVAdapter extends BaseAdapter {

    private List<CityListBean.BodyBean> cityDataList;
    private Context context;
    /**
     * Shared holder field, reassigned on every getView call before use.
     */
    private CityItemHolder cityItemHolder;

    public HotCityGVAdapter(Context context, List<CityListBean.BodyBean> datas){
        this.cityDataList = datas;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list yields zero cells, leaving the grid empty.
        return cityDataList == null?0:cityDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            cityItemHolder = new CityItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcitygv, null);
            cityItemHolder.hotCityNameRTV = (RoundTextView) convertView.findViewById(R.id.hotCityNameRTV);
            convertView.setTag(cityItemHolder);
        } else {
            cityItemHolder = (CityItemHolder) convertView.getTag();
        }
        CityListBean.BodyBean item = cityDataList.get(position);
        cityItemHolder.hotCityNameRTV.setText(item.getName());
        // Made non-clickable so taps fall through to the grid's item handling.
        cityItemHolder.hotCityNameRTV.setClickable(false);

        return convertView;
    }

    class CityItemHolder{
        private RoundTextView hotCityNameRTV;
    }
}
