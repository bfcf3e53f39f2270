/*
 * Tests the property picker for posters. After a poster agent logs in, the picker lists the city's
 * projects, filters them as search text is typed, reloads for a newly chosen city on resume, and
 * posts the tapped project on EventBus before finishing. The test instance subscribes to EventBus
 * only around the final click and collects the events in a list. PosterAgent.close runs after each
 * test.
 */
package com.aldemex.fxj.poster;

import static com.aldemex.fxj.poster.PosterAgent.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.poster.activity.ChoicePropertiesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing the property for a poster: the city's projects (product/sharesProductList), search, city change. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePropertiesActivityTest {

    @After
    public void close() throws Exception {
        // Releases what PosterAgent.login set up, even when the test fails.
        PosterAgent.close();
    }

    /**
     * Filled by onEvent only while this instance is registered, so it holds only the final click's
     * events.
     */
    private final List<Event> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Test
    public void listsTheCitysProjectsSearchesChangesCityAndSendsTheChoice() throws Exception {
        PosterAgent.login();
        ActivityController<ChoicePropertiesActivity> controller = PosterAgent.start(ChoicePropertiesActivity.class, new Intent());
        ChoicePropertiesActivity choose = controller.get();
        RecyclerView rec = choose.findViewById(R.id.properties_rec);
        // The first city must show two projects, and the count label must agree.
        TestApi.waitFor(() -> rec.getChildCount() == 2);
        assertEquals("深圳", text(choose, R.id.city_tex));
        assertEquals("为您搜索到2个相关楼盘", text(choose, R.id.iten_num_tex));
        ((TextView) choose.findViewById(R.id.search_edi)).setText("南山");
        // Typing a search term is enough to filter to one row; nothing is pressed.
        TestApi.waitFor(() -> rec.getChildCount() == 1);
        assertEquals("为您搜索到1个相关楼盘", text(choose, R.id.iten_num_tex));
        assertEquals("南山海景苑", text(rec.getChildAt(0), R.id.latest_house_name));

        choose.findViewById(R.id.city_tex).performClick();
        assertEquals(CitylistAct.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // what CitylistAct keeps when a city is picked
        SharePreferenceHelper.putString("SELECT_CITYID", "440100");
        SharePreferenceHelper.putString("SELECT_CITYNAME", "广州");
        // A pause and resume makes the picker read the stored city again; the wait covers the
        // reload that follows.
        controller.pause().resume();
        TestApi.waitFor(() -> rec.getChildCount() == 1 && "广州".equals(text(choose, R.id.city_tex))
                && "天河公园壹号".equals(text(rec.getChildAt(0), R.id.latest_house_name)));
        // Changing the city also clears the search text.
        assertEquals("", text(choose, R.id.search_edi));

        // Registration spans only the click, and the finally block unregisters even if the click
        // throws.
        EventBus.getDefault().register(this);
        try {
            rec.getChildAt(0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Code 1 carries the tapped row's bean, here the project with id P004.
        assertEquals(1, events.get(0).getCode());
        assertEquals("P004", ((ItemListBean.RowsBean) events.get(0).getData()).getId());
        assertTrue(choose.isFinishing());
    }
}
