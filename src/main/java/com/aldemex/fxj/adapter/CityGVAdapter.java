/*
 * Shows the cities of one index group as a grid of names, one TextView per CityListBean.BodyBean.
 * CityListAdapter creates one of these for each letter row and handles the clicks itself; this
 * adapter only binds text. A null list yields an empty grid.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityListBean;

import java.util.List;

public class CityGVAdapter  extends BaseAdapter{

    private Context context;
    private List<CityListBean.BodyBean> cityDataList;
    /**
     * Holds whichever row holder was bound last; each getView call sets it before use, either
     * fresh or from the recycled view's tag.
     */
    private CityItemHolder cityItemHolder;
    public CityGVAdapter(Context context, List<CityListBean.BodyBean> cityDataList){
        this.context=context;
        this.cityDataList=cityDataList;
    }

    @Override
    public int getCount() {
        return null==cityDataList?0:cityDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getView read from the list directly, so position must be below getCount.
        return cityDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null==convertView) {
            cityItemHolder = new  CityItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citygv, null);
            cityItemHolder.cityNameTV = convertView.findViewById(R.id.cityNameTV);
            convertView.setTag(cityItemHolder);
        }else {
            cityItemHolder = (CityItemHolder) convertView.getTag();
        }

        CityListBean.BodyBean  bodyBean= cityDataList.get(position);
        cityItemHolder.cityNameTV.setText(bodyBean.getName());

        return convertView;
    }

    class CityItemHolder {
        private TextView cityNameTV;
    }

}
