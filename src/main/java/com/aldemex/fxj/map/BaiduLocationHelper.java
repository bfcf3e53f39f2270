/*
 * Obtains one location fix from the Baidu location SDK and passes it to whichever listeners are
 * set. initLocation builds a new LocationClient using battery-saving mode, bd09ll coordinates and
 * address details, then starts it. MyLocationListener stores the city in mLocationCity, calls the
 * city listener, the full-location listener or both, and then stops the client after that first
 * result. Listeners should be set before the first result arrives, since a result that comes in
 * with neither listener set is not passed on. A missing city counts as failure for both listeners.
 */
package com.aldemex.fxj.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;

public class BaiduLocationHelper {
    /**
     * Holds the city of the latest received location, or null when that fix had no city.
     */
    public String mLocationCity;

    private LocationClient mLocationClient;
    private OnGetLocation mOnGetLocation;
    private OnGetLocationCity mOnGetLocationCity;

    public void initLocation() {
        // A client of an earlier call that has not reported yet stops locating.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        // 通过LocationClientOption设置LocationClient相关参数
        //初始化定位
        mLocationClient = new LocationClient(App.getInstance());
        // 声明定位回调监听器
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        // 设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //gcj02	国测	国测局加密经纬度坐标
        //bd09ll	百度	百度加密经纬度坐标
        //bd09	百度	百度加密墨卡托坐标
        //默认值gcj02
        option.setCoorType("bd09ll");

        // 可选，设置发起定位请求的间隔，int类型，单位ms
        int span = 1000;
        // The 1000 ms interval asks for repeated fixes, but the listener stops the client after
        // the first one.
        option.setScanSpan(span);

        // 可选，设置是否使用gps，默认false   使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        // 可选，是否需要地址信息，默认为不需要，即参数为false
        // 如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);

        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        // 可选，是否需要位置描述信息，默认不需要
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要兴趣点列表，默认为false。
        option.setIsNeedLocationPoiList(true);

        //可选，设置是否在stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        //可选，设置是否收集Crash信息，默认收集
        option.SetIgnoreCacheException(false);

        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
        // start returns at once; results arrive later through
        // MyLocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    public void setOnGetLocationCity(OnGetLocationCity l) {
        mOnGetLocationCity = l;
    }

    public void setOnGetLocation(OnGetLocation l) {
        mOnGetLocation = l;
    }

    public interface OnGetLocationCity {
        void onFail();

        void getLocationCity(String cityName);
    }

    public interface OnGetLocation {
        void onFail();

        void getLocationCity(BDLocation bdLocation);
    }

    /**
     * 实现定位回调
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null city is the only failure test here; the coordinates themselves are not
            // checked.
            mLocationCity = bdLocation.getCity();

            if (mOnGetLocationCity != null) {
                if (mLocationCity != null) {
                    mOnGetLocationCity.getLocationCity(mLocationCity);
                    // Coordinates are cached as strings only when the city listener is set and a
                    // city was found.
                    SharePreferenceHelper.putString("BAIDUMAP_latitude", String.valueOf(bdLocation.getLatitude()));
                    SharePreferenceHelper.putString("BAIDUMAP_longitude", String.valueOf(bdLocation.getLongitude()));
                } else {
                    mOnGetLocationCity.onFail();
                }
            }

            // Both listeners may be set, and each is called for the same result.
            if (mOnGetLocation != null) {
                if (mLocationCity != null) {
                    mOnGetLocation.getLocationCity(bdLocation);
                } else {
                    mOnGetLocation.onFail();
                }
            }

            // 获取一次结果后停止定位
            mLocationClient.stop();
        }
    }
}
