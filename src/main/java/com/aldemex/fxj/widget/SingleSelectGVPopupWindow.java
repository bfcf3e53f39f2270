package com.aldemex.fxj.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.DistrictSelectGVAdapter;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.listener.OnDistrictItemClickListener;

import java.util.List;

/**
 * Drop-down grid for picking one district. The district whose city code equals the selected id is
 * highlighted; a tap selects the district, closes the popup and reports the position, the
 * district and its city code (the new selected id) to the listener.
 */
public class SingleSelectGVPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private List<CityDistrictInfoBean.CityAreaDistrictInfo> districtList;
    private DistrictSelectGVAdapter adapter;
    private OnDistrictItemClickListener districtItemClickListener;

    public SingleSelectGVPopupWindow(Activity activity, List<CityDistrictInfoBean.CityAreaDistrictInfo> districtList,
                                     String selectDistrictId) {
        super(LayoutInflater.from(activity).inflate(R.layout.buildinglist_district_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.districtList = districtList;
        GridView gridView = (GridView) getContentView().findViewById(R.id.grid_view);
        // A null id is passed on as "", like a null city code in onItemClick.
        adapter = new DistrictSelectGVAdapter(activity, districtList, selectDistrictId == null ? "" : selectDistrictId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Focusable, so the back key closes the popup.
        setFocusable(true);
        // With a background a touch outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setDistrictItemClickListener(OnDistrictItemClickListener listener) {
        districtItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes districtList directly. The adapter therefore has to show that same
        // list in the same order, with no extra rows.
        CityDistrictInfoBean.CityAreaDistrictInfo item = districtList.get(position);
        // The value that the highlight uses is the same one passed to the listener.
        String cityCode = item.getCityCode() == null ? "" : item.getCityCode();
        adapter.setSelectDistrictId(cityCode);
        adapter.notifyDataSetChanged();
        // The popup is closed before the listener runs, so the listener already finds it not
        // showing.
        dismiss();
        if (districtItemClickListener != null) {
            districtItemClickListener.OnDistrictItemClick(position, item, cityCode);
        }
    }
}
