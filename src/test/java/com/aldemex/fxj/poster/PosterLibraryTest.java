/*
 * Robolectric tests drive the poster library screen and the per-type poster list against the local
 * API server after a real login through PosterAgent. Each test starts its activities through
 * PosterAgent so the @After step can release them. It waits for the lists, which fill
 * asynchronously, then checks row texts, started intents and the parameters of the last
 * poster/posterList request. Two tests reload the server's data with one field replaced, to cover
 * a type with no posters and a poster with no shares.
 */
package com.aldemex.fxj.poster;

import static com.aldemex.fxj.poster.PosterAgent.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.poster.activity.*;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** The poster library (poster/classifyList) and the posters of one type (poster/posterList). */
@RunWith(RobolectricTestRunner.class)
public class PosterLibraryTest {

    /**
     * Without this, an activity from an earlier test would stay registered on the default EventBus
     * and would also react to the event 6 posted here.
     */
    @After
    public void close() throws Exception {
        PosterAgent.close();
    }

    @Test
    public void libraryShowsBothGridsAndOpensTheListAndTheEditor() throws Exception {
        PosterAgent.login();
        GeneratingPosterActivity library = PosterAgent.start(GeneratingPosterActivity.class, new Intent()).get();
        RecyclerView building = library.findViewById(R.id.building_posters_rec);
        RecyclerView greetings = library.findViewById(R.id.wechat_greeting_rec);
        TestApi.waitFor(() -> building.getChildCount() == 2 && greetings.getChildCount() == 1);
        assertEquals("楼盘A", text(building.getChildAt(0), R.id.top_context_tex));
        assertEquals("早安", text(greetings.getChildAt(0), R.id.top_context_tex));

        library.findViewById(R.id.wechat_greeting_tex).performClick();
        Intent list = shadowOf(library).getNextStartedActivity();
        assertEquals(PosterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("type"));
        // The second building row opens the editor rather than the list, passing its whole bean,
        // whose template number is 4.
        building.getChildAt(1).performClick();
        Intent editor = shadowOf(library).getNextStartedActivity();
        assertEquals(PhosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("type"));
        assertEquals("4", ((GeneratingPosterBean.BodyBean.PostersBean) editor.getSerializableExtra("postersBean")).getTemplateNo());
    }

    @Test
    public void listShowsOneTypeAndFollowsEventsFiveAndSix() throws Exception {
        ApiServer s = PosterAgent.login();
        PosterListActivity list = PosterAgent.start(PosterListActivity.class, new Intent().putExtra("type", "1")).get();
        RecyclerView rec = list.findViewById(R.id.poster_list_rec);
        TestApi.waitFor(() -> rec.getChildCount() == 2);
        assertEquals("楼盘海报", text(list, R.id.tilete_tex));
        assertEquals("已转发5次", text(rec.getChildAt(0), R.id.number_forwarding));
        assertEquals(View.VISIBLE, rec.getChildAt(0).findViewById(R.id.tilete_img).getVisibility());

        // what SaveShareActivity's "more" sends after a building poster
        EventBus.getDefault().post(new Event<>(6, null));
        // Event 6 switches the open list to type 2. The wait ends once the single greeting row has
        // replaced the two building rows.
        TestApi.waitFor(() -> rec.getChildCount() == 1 && "早安".equals(text(rec.getChildAt(0), R.id.tilete_but_tex)));
        assertEquals("微信问候", text(list, R.id.tilete_tex));
        assertEquals(View.GONE, rec.getChildAt(0).findViewById(R.id.tilete_img).getVisibility());
        // last() only sees requests made after login, so this reads the type 2 request that the
        // event set off.
        assertEquals("2", PosterAgent.last(s, "poster/posterList").get("type"));
        // Drops the next queued started intent, if there is one, so the following read belongs to
        // the row click.
        shadowOf(list).getNextStartedActivity();
        rec.getChildAt(0).performClick();
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("type"));
    }

    /** Switched to a type the server has no posters of, the list shows none, not the other type's. */
    @Test
    public void switchToATypeWithoutPostersEmptiesTheList() throws Exception {
        ApiServer s = PosterAgent.login();
        PosterListActivity list = PosterAgent.start(PosterListActivity.class, new Intent().putExtra("type", "1")).get();
        RecyclerView rec = list.findViewById(R.id.poster_list_rec);
        TestApi.waitFor(() -> rec.getChildCount() == 2);
        // With every type 2 turned into type 3, the reloaded server has no type 2 posters left for
        // the switch below.
        s.load(TestApi.data("src/test/data/poster/posters.json").replace("\"type\": \"2\"", "\"type\": \"3\""));
        EventBus.getDefault().post(new Event<>(6, null));
        // Until the new request arrives, last() still finds the request made at start, so it does
        // not come up empty while polling.
        TestApi.waitFor(() -> "2".equals(PosterAgent.last(s, "poster/posterList").get("type")));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waiting for the latest dialog to close gives the response time to be handled before the
        // adapter is counted. Zero means the two building posters were dropped.
        TestApi.waitFor(() -> !loading.isShowing());
        assertEquals(0, rec.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledRowShowsNoCountForAPosterNotYetShared() throws Exception {
        // 楼盘B has not been shared yet
        PosterAgent.login().load(TestApi.data("src/test/data/poster/posters.json").replace("\"shareCount\": 2", "\"shareCount\": 0"));
        PosterListActivity list = PosterAgent.start(PosterListActivity.class, new Intent().putExtra("type", "1")).get();
        RecyclerView rec = list.findViewById(R.id.poster_list_rec);
        TestApi.waitFor(() -> rec.getChildCount() == 2);
        RecyclerView.ViewHolder first = rec.getChildViewHolder(rec.getChildAt(0));
        // Binding position 1 into the holder that already shows position 0 imitates recycling: the
        // row still carries position 0's share count text until this bind replaces it.
        rec.getAdapter().bindViewHolder(first, 1);
        assertEquals("楼盘B", text(first.itemView, R.id.tilete_but_tex));
        // An empty text shows that the bind clears the old count for a poster whose share count is
        // 0.
        assertEquals("", text(first.itemView, R.id.number_forwarding));
    }
}
