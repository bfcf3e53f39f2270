/*
 * Shows a single location passed in by the starting Intent. initView reads the latitude and
 * longitude extras, animates the map center to that point and adds a marker with the
 * project_location icon. The MapView is kept in a field so the activity's resume, pause and
 * destroy can be forwarded to it, and a click on the title area closes the screen. The remaining
 * overrides wrap each lifecycle step and click with trace-engine enter and exit calls.
 */
package com.aldemex.fxj.map;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;

/**
 * 位置定位
 */
@NBSInstrumented
public class MapLocationAct extends BaseFragAct implements TraceFieldInterface {

  /**
   * Extra keys a caller uses when starting this screen; a missing key, or a value not stored as a
   * double, reads back as 0.
   */
  public static final String KE_LATITUDE = "latitude";
  public static final String KEY_LONGTITUDE = "longtitude";
  public NBSTraceUnit _nbs_trace;
  /**
   * Assigned in initView, so onResume, onPause and onDestroy depend on initView having run first.
   */
  private MapView baiduMapView;

  @Override
  protected int contentView() {
    return R.layout.act_map_location;
  }

  @Override
  protected boolean titleBarVisible() {
    return false;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Without extras both coordinates default to 0, so the map centers on (0, 0) and the marker is
    // placed there.
    double latitude = getIntent().getDoubleExtra(KE_LATITUDE, 0);
    double longtitude = getIntent().getDoubleExtra(KEY_LONGTITUDE, 0);
    LatLng locationLatLng = new LatLng(latitude, longtitude);

    RelativeLayout titleRL = (RelativeLayout) findViewById(R.id.titleRL);
    //添加标题栏回退监听
    titleRL.setOnClickListener(this);
    baiduMapView = (MapView) findViewById(R.id.baiduMapView);

    BaiduMap baiduMap = baiduMapView.getMap();
    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(locationLatLng);
    // Only the center moves; the current zoom level is kept.
    baiduMap.animateMapStatus(update);

    MarkerOptions overlayOptions = new MarkerOptions();
    overlayOptions.position(locationLatLng);
    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap
        .project_location);

    overlayOptions.icon(bitmapDescriptor);
    baiduMap.addOverlay(overlayOptions);
  }

  @Override
  protected void onDestroy() {
    // The map view is released before the activity's own teardown; in the same way onPause stops
    // the map before super, and onResume starts it after super.
    baiduMapView.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    baiduMapView.onResume();
  }

  @Override
  protected void onPause() {
    baiduMapView.onPause();
    super.onPause();
  }

  @Override
  public void onClick(View v) {
    // Enter and exit bracket the whole handler, and super.onClick runs first so base-class click
    // handling still happens.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    super.onClick(v);
    switch (v.getId()) {
      case R.id.titleRL:
        this.finish();
        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  public void onPostCreate(Bundle bundle) {
    NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
  }

  @Override
  public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override
  public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
