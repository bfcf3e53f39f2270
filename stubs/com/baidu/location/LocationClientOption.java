// Stand-in for the Baidu Location SDK's LocationClientOption: the settings given to a LocationClient.
// Only the scan span changes what the stand-in does (a span of 1000 ms or more repeats the report
// until stop()); the device it stands in for has no mode, coordinate system, GPS, address or cache
// to set, so the other settings are accepted and have no effect.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public enum LocationMode {
        Battery_Saving
    }
}
