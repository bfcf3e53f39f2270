/*
 * Builds the alphabetical city picker: each row is a CityListObject with an index key and a nested
 * grid of its cities. Rows with an empty key collapse both the header and the grid. Tapping a city
 * posts that city's BodyBean on the default EventBus, so any subscriber to that type receives the
 * choice; this adapter holds no selection state.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityListObject;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListAdapter extends BaseAdapter {

    private List<CityListObject> cityDataList;
    private Context context;
    private CityListHodler cityListHodler;

    public CityListAdapter(Context context, List<CityListObject> cityDataList) {
        this.cityDataList = cityDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == cityDataList ? 0 : cityDataList.size();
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
        if (null == convertView) {
            cityListHodler = new CityListHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
            cityListHodler.indexCharacterTV = convertView.findViewById(R.id.indexCharacterTV);
            cityListHodler.cityGV = convertView.findViewById(R.id.cityGV);
            convertView.setTag(cityListHodler);
        } else {
            cityListHodler = (CityListHodler) convertView.getTag();
        }

        CityListObject cityListObject = cityDataList.get(position);
        // Both views are hidden here and shown again in the other branch, because a recycled row
        // may come from a row of either kind.
        if (StringUtils.isEmpty(cityListObject.getKey())) {
            cityListHodler.indexCharacterTV.setVisibility(View.GONE);
            cityListHodler.cityGV.setVisibility(View.GONE);
        } else {
            cityListHodler.indexCharacterTV.setVisibility(View.VISIBLE);
            cityListHodler.cityGV.setVisibility(View.VISIBLE);
            cityListHodler.indexCharacterTV.setText(cityListObject.getKey());
            // A new CityGVAdapter and click listener are set on every bind, so a recycled grid
            // always shows and reports the cities of the current key rather than its old one.
            CityGVAdapter cityGVAdapter = new CityGVAdapter(context, cityListObject.getCityList());
            cityListHodler.cityGV.setAdapter(cityGVAdapter);
            cityListHodler.cityGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the cell's index in the nested grid, not the outer row's,
                    // and it indexes the same list the grid adapter was built from.
                    EventBus.getDefault().post(cityListObject.getCityList().get(position));
                }
            });
        }

        return convertView;
    }

    class CityListHodler {
        private TextView indexCharacterTV;
        private GridView cityGV;
    }

}
