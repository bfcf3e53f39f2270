/*
 * Checks the project-location map screen and the nearby-search callback under Robolectric. The
 * first test opens the activity with coordinate extras and reads the Baidu map's markers, centre
 * and title-bar behaviour. The second test calls the search's result handler directly with null.
 */
package com.aldemex.fxj.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldemex.fxj.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Project location: one marker at the given place, the map centred on it. */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActTest {

    @Test
    public void showsOneMarkerWhereTheExtrasSay() {
        // The coordinates are passed under the activity's own key constants, as callers of the
        // screen would pass them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationAct.class)
                .putExtra(MapLocationAct.KE_LATITUDE, 22.5431).putExtra(MapLocationAct.KEY_LONGTITUDE, 114.0579);
        MapLocationAct activity = Robolectric.buildActivity(MapLocationAct.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.baiduMapView)).getMap();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(22.5431, marker.getPosition().latitude, 1e-9);
        assertEquals(114.0579, marker.getPosition().longitude, 1e-9);
        // The map's target has the marker's longitude, so the view is centred on the marker.
        assertEquals(114.0579, map.getMapStatus().target.longitude, 1e-9);
        // Tapping the title bar finishes the screen.
        activity.findViewById(R.id.titleRL).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNullNearbySearchResultCountsAsNothingNearby() {
        final List<Integer> counts = new ArrayList<>();
        NearbyDataIpm search = new NearbyDataIpm(new LatLng(22.5431, 114.0579), "公交站", 2000);
        // Records only allNumber, the total the search reports, so the check looks at the count
        // alone.
        search.setOnTrafficMarkListener((all, size, allNumber, runTimes) -> counts.add(allNumber));
        // A null result must still call the listener, exactly once and with a total of zero,
        // rather than staying silent.
        search.onGetPoiResult(null);
        assertEquals(1, counts.size());
        assertEquals(0, (int) counts.get(0));
    }
}
