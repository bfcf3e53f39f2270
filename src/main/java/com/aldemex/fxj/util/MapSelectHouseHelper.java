/*
 * Shows houses as bubble markers on a Baidu map and switches one selected bubble between a white
 * and a red style on click. latLngList and baiduMapRowsBeanList are parallel: entry i gives a
 * marker's position and its bubble text. Each marker's title holds i as a string, so a clicked
 * marker can be mapped back to its row. Call initItemMarkDataInMap first, since it stores the map
 * and listener and inflates the bubble views, then showItemMarkInMap to draw; after refreshData,
 * call showItemMarkInMap again. Only the current red marker is tracked, and each click reports its
 * row or null to the listener.
 */
package com.aldemex.fxj.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.listener.BaiduMapListener;

import java.util.ArrayList;
import java.util.List;

public class MapSelectHouseHelper implements BaiduMap.OnMarkerClickListener {

    /**
     * Index i here matches index i in baiduMapRowsBeanList and the marker titled "i".
     */
    private List<LatLng> latLngList = new ArrayList<>();
    /**
     * Must hold at least as many entries as latLngList, or showItemMarkInMap throws
     * IndexOutOfBoundsException.
     */
    private List<ItemListBean.RowsBean> baiduMapRowsBeanList = new ArrayList<>();
    private List<OverlayOptions> overlayOptionsList = new ArrayList<>();
    /**
     * Both bubble views are inflated once and reused for every marker; each marker keeps its own
     * bitmap snapshot, so rewriting a view later does not change markers already on the map.
     */
    private View mInflateWhite;//气泡白色背景
    private View mInflateRed;//气泡红色背景
    private Context mContext;

    public MapSelectHouseHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置地图以及地图marker数据
     *
     * @param latLngList
     * @param baiduMapRowsBean
     */
    public void initItemMarkDataInMap(List<LatLng> latLngList, List<ItemListBean.RowsBean> baiduMapRowsBean, BaiduMap baiduMap, BaiduMapListener baiduMapListener) {
        // Copies into the helper's own lists, so the caller may clear or reuse its lists
        // afterwards.
        this.latLngList.clear();
        this.latLngList.addAll(latLngList);
        baiduMapRowsBeanList.clear();
        baiduMapRowsBeanList.addAll(baiduMapRowsBean);
        this.baiduMap = baiduMap;
        // From here every marker click on this map goes to onMarkerClick, which reads the marker
        // title as an index.
        baiduMap.setOnMarkerClickListener(this);
        this.mBaiduMapListener = baiduMapListener;

        // Inflates only on the first call, and later calls keep the same two views; no parent is
        // given, so WRAP_CONTENT params are set explicitly for when fromView renders them.
        if (mInflateWhite == null || mInflateRed == null) {
            mInflateWhite = LayoutInflater.from(mContext).inflate(R.layout.item_map_act_whitebg, null, false);
            mInflateWhite.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mInflateRed = LayoutInflater.from(mContext).inflate(R.layout.item_map_act_redbg, null, false);
            mInflateRed.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 刷新地图marker&数据
     *
     * @param latLngList
     * @param baiduMapRowsBean
     */
    public void refreshData(List<LatLng> latLngList, List<ItemListBean.RowsBean> baiduMapRowsBean) {
        this.latLngList.clear();
        this.latLngList.addAll(latLngList);
        baiduMapRowsBeanList.clear();
        baiduMapRowsBeanList.addAll(baiduMapRowsBean);
        // Drops the selection so a later click does not recolor a marker built from the old lists;
        // the old markers stay on the map until showItemMarkInMap clears them.
        lastClickMaker = null;
    }


    /**
     * 地图中显示房源位置
     */
    public void showItemMarkInMap() {
        // Removes every overlay, including a red one, so after a redraw all bubbles start white.
        baiduMap.clear();
        overlayOptionsList.clear();
        System.gc();

        //构建MarkerOption，用于在地图上添加Marker
        for (int i = 0; i < latLngList.size(); i++) {
            MarkerOptions overlayOptions = new MarkerOptions();
            //设置MarkerOptions坐标
            overlayOptions.position(latLngList.get(i));
            //设置MarkerOptions图标
            ItemListBean.RowsBean tempBean = baiduMapRowsBeanList.get(i);
            // setView writes row i into the shared white view and fromView then renders it into a
            // bitmap, so each marker keeps its own text even though the view is rewritten for the
            // next row.
            View view = setView(mInflateWhite, tempBean);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            //设置标题 (设置为图标id 方便获取marker 进行状态切换)
            overlayOptions.title("" + i);
            //将OverlayOption放置到list中
            overlayOptionsList.add(overlayOptions);
            //将OverlayOption添加到地图
            baiduMap.addOverlay(overlayOptions);
        }
    }

    //该点击方法内部切换maker状态等
    private Marker lastClickMaker;
    private BaiduMap baiduMap;
    private BaiduMapListener mBaiduMapListener;

    /**
     * Recolors by removing the clicked marker and adding a new one, because a marker's icon bitmap
     * is fixed when it is created. With nothing selected, clicking "3" gives red 3. Clicking "5"
     * next removes red 3 and white 5, then adds white 3 and red 5. Clicking "5" again turns it
     * white and clears the selection. The listener gets the clicked row while a marker is red, or
     * null after a deselection.
     */
    @Override
    public boolean onMarkerClick(Marker clickMarker) {

        // Throws NumberFormatException for a marker whose title is not an index.
        int clickId = Integer.valueOf(clickMarker.getTitle());
        if (lastClickMaker != null) {
            // A matching title means the red marker itself was clicked.
            if (lastClickMaker.getTitle().equals(clickMarker.getTitle())) {
//                点击的marker设置成气泡白色背景
                deleteMarker(clickMarker);
                addWhiteMarker(clickId);
                lastClickMaker = null;
            } else {
//                删除点击marker id 对应的marker
                deleteMarker(clickMarker);
//                删除上一次点击marker id 对应的marker
                deleteMarker(lastClickMaker);
//                将上一次marker id 设置成 气泡白色背景 并重新显示
                addWhiteMarker(Integer.valueOf(lastClickMaker.getTitle()));
//                将点击marker id 设置成 气泡红色背景 并添加到baiduMap 中
                lastClickMaker = addRedMarker(clickId);
            }


        } else {
//                点击的marker设置成气泡红色背景
            deleteMarker(clickMarker);
            lastClickMaker = addRedMarker(clickId);
        }

        if (lastClickMaker == null) {
            mBaiduMapListener.onMarkClick(null);
        } else {
            // The removed marker's title still gives the index of the row for the new red marker.
            mBaiduMapListener.onMarkClick(baiduMapRowsBeanList.get(Integer.valueOf(clickMarker.getTitle())));
        }
        System.gc();
        return false;
    }

    /**
     * 删除marker
     *
     * @param marker
     */
    private void deleteMarker(Marker marker) {
        marker.remove();
    }

    //给对应id maker设置成白色
    private void addWhiteMarker(int id) {
        // Builds the same marker showItemMarkInMap makes for index id, with the same title, so it
        // can be clicked and selected again.
        MarkerOptions overlayOptions = new MarkerOptions();
        //设置MarkerOptions坐标
        overlayOptions.position(latLngList.get(id));
        //设置MarkerOptions图标
        ItemListBean.RowsBean tempBean = baiduMapRowsBeanList.get(id);
        View view = setView(mInflateWhite, tempBean);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        overlayOptions.icon(bitmapDescriptor);
        //设置标题 (设置为图标id 方便获取marker 进行状态切换)
        overlayOptions.title("" + id);
        //将OverlayOption添加到地图
        baiduMap.addOverlay(overlayOptions);
    }

    //给对应id maker设置成红色 并返回当前marker
    private Marker addRedMarker(int id) {
        // Like addWhiteMarker but uses the red view; it returns the new marker so onMarkerClick
        // can keep it as the selection, and the cast holds because MarkerOptions were passed.
        MarkerOptions overlayOptions = new MarkerOptions();
        //设置MarkerOptions坐标
        overlayOptions.position(latLngList.get(id));
        //设置MarkerOptions图标
        ItemListBean.RowsBean tempBean = baiduMapRowsBeanList.get(id);
        View view = setView(mInflateRed, tempBean);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        overlayOptions.icon(bitmapDescriptor);
        //设置标题 (设置为图标id 方便获取marker 进行状态切换)
        overlayOptions.title("" + id);
        //将OverlayOption添加到地图
        return (Marker) baiduMap.addOverlay(overlayOptions);
    }

    /**
     * Writes into the shared view passed in and returns that same view. An empty item name clears
     * the previous item's title.
     */
    private View setView(View bubbleView, ItemListBean.RowsBean tempBean) {
        //1. 当前房源是否面积段 formatType=2的话 就显示面积段
//            2. 使用minPrice 这个字段，值为0或者为空，需要显示成待定
        if (!StringUtils.isEmpty(tempBean.getItemName())) {
            TextView itemMapTitleTV = (TextView) bubbleView.findViewById(R.id.itemMapTitleTV);
            itemMapTitleTV.setText(tempBean.getItemName());
        } else {
            ((TextView) bubbleView.findViewById(R.id.itemMapTitleTV)).setText("");
        }
        // formatType "2" shows minPrice plus the R.string.rise suffix and a blank unit; otherwise
        // avgPrice is shown with its unit. For example, formatType "1" with avgPrice "0" shows
        // 价格待定 and no unit.
        if (!StringUtils.isEmpty(tempBean.getFormatType()) && "2".equals(tempBean.getFormatType())) {//面积段
            ((TextView) bubbleView.findViewById(R.id.itemMapPriceUnit)).setText("");
            if (StringUtils.isEmpty(tempBean.getMinPrice()) || "0".equals(tempBean.getMinPrice())) {
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceTV)).setText("价格待定");
            } else {
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceTV)).setText(tempBean.getMinPrice() + mContext.getResources().getString(R.string.rise));
            }
        } else {
            //均价单位写死为“元/平米”，价格待定没有单位
            if (StringUtils.isEmpty(tempBean.getAvgPrice()) || "0".equals(tempBean.getAvgPrice())) {
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceTV)).setText("价格待定");
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceUnit)).setText("");
            } else {
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceTV)).setText("" + tempBean.getAvgPrice());
                ((TextView) bubbleView.findViewById(R.id.itemMapPriceUnit)).setText("元/平米");
            }
        }
        return bubbleView;
    }


    /**
     * 清除点击的maker
     */
    public void clearLastClickMaker() {
        // Turns the selected red marker back to white without notifying the listener, and does
        // nothing when no marker is selected.
        if (lastClickMaker != null) {
            int clickId = Integer.valueOf(lastClickMaker.getTitle());
            deleteMarker(lastClickMaker);
            addWhiteMarker(clickId);
            lastClickMaker = null;
        }
    }


}
