/*
 * Collects four nearby place counts around one point: bus stops, hospitals and pharmacies,
 * schools, and malls, each through its own NearbyDataIpm search. initData creates a fresh bean and
 * starts the four searches. Each search callback stores its total count and calls
 * onGetCityDataFromGV, which fills the bean and notifies the listener only once all four counts
 * are known. The searches can answer in any order, so the -1 defaults mark the counts still
 * pending.
 */
package com.aldemex.fxj.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.aldemex.fxj.bean.NearbyDataBean;
import com.aldemex.fxj.listener.OnGetNearbyDataListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近数据的数据回调处理类
 */
public class NearbyDataHelper {
    /**
     * Receives the filled bean; if it is still null when the last count arrives, nothing is
     * reported.
     */
    private OnGetNearbyDataListener mOnGetNearbyDataListener;
    //各种类型标记点的数量
    public  int trafficAmount = -1;//交通
    public  int hospitalAmount = -1;//医院
    public  int educationAmount = -1;//教育教学
    public  int commerceAmount = -1;//商业
    //附近数据bean类
    public NearbyDataBean nearbyDataBean;
    public void setmOnGetNearbyDataListener(OnGetNearbyDataListener onGetNearbyDataListener) {
        mOnGetNearbyDataListener = onGetNearbyDataListener;
    }

    public void initData(LatLng mLatLng) {
        nearbyDataBean = new NearbyDataBean();
        getNearbyData(mLatLng);
    }

    private void getNearbyData(LatLng mLatLng) {
        // All four searches use radius 2000 around the same point; only allNumber from each
        // callback is kept, while the page list and counters are ignored.
        NearbyDataIpm traffic =  new NearbyDataIpm(mLatLng,"公交站",2000);
        traffic.setOnTrafficMarkListener(new NearbyDataIpm.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> all, int size, int allNumber, int runTimes) {
                trafficAmount = allNumber;

                // A failed or empty search reports allNumber 0, which counts as a finished result
                // here.
                onGetCityDataFromGV(null);
            }
        });
        NearbyDataIpm hospital = new NearbyDataIpm(mLatLng, "医院,药店", 2000);
        hospital.setOnTrafficMarkListener(new NearbyDataIpm.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> all, int size, int allNumber, int runTimes) {
                hospitalAmount = allNumber;
                onGetCityDataFromGV(null);
            }
        });
        NearbyDataIpm education = new NearbyDataIpm(mLatLng, "学校", 2000);
        education.setOnTrafficMarkListener(new NearbyDataIpm.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> all, int size, int allNumber, int runTimes) {
                educationAmount = allNumber;
                onGetCityDataFromGV(null);
            }
        });
        NearbyDataIpm commerce = new NearbyDataIpm(mLatLng, "商场", 2000);
        commerce.setOnTrafficMarkListener(new NearbyDataIpm.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> all, int size, int allNumber, int runTimes) {
                commerceAmount = allNumber;
                onGetCityDataFromGV(null);
            }
        });
    }
    /**
     * The argument is ignored; EventBus can also trigger this check on the main thread if the
     * helper is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCityDataFromGV(NearbyDataBean unuse){
        // Example: traffic 12 arrives first while the others are still -1, so this returns; after
        // hospital 3, education 5 and commerce 8 arrive, the bean gets "12", "3", "5" and "8".
        if(trafficAmount<0||hospitalAmount<0||educationAmount<0||commerceAmount<0){
            return;
        }
        nearbyDataBean.setTraffic(String.valueOf(trafficAmount));
        nearbyDataBean.setMedical(String.valueOf(hospitalAmount));
        nearbyDataBean.setEducation(String.valueOf(educationAmount));
        nearbyDataBean.setCommerce(String.valueOf(commerceAmount));
        if(mOnGetNearbyDataListener!=null) {
            mOnGetNearbyDataListener.getNearbyDataSuc(nearbyDataBean);
        }
    }
}
