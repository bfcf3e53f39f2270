/*
 * Robolectric tests for project search, reusing the home tests' server data and login. setUp
 * empties the stored history key before each test. search() opens the screen and waits for the
 * district chips, and searchFor types a term, presses the keyboard's search key and returns the
 * page that was started. The tests cover results while typing, highlight spans, the history list's
 * limit and order, the screen's state on resume, and a visitor's search.
 */
package com.aldemex.fxj.homepage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.homepage.HomepageFrgTest;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.util.ACacheUtils;
import com.aldemex.fxj.util.UserInfoUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Project search: district chips, results while typing, history of searched terms. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        HomepageFrgTest.startLoggedIn(TestApi.data("src/test/data/home/home.json"));
        // Storing an empty string resets the history kept between tests.
        ACacheUtils.getInstance().put("searcholdHistory", "");
    }

    private static SearchActivity search() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestApi.waitFor(() -> ((RecyclerView) s.findViewById(R.id.rc_address)).getAdapter() != null);
        return s;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Types the term and presses the keyboard's search key; returns the page it opened. */
    private static Intent searchFor(SearchActivity s, String term) {
        EditText box = s.findViewById(R.id.serch_content);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric returns null here when nothing was started.
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void typingShowsHighlightedResultsThatOpenTheProject() throws Exception {
        MainActivityV2 main = HomepageFrgTest.home();
        main.findViewById(R.id.iv_search).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        // Built with the intent the home screen started, so the screen gets the same extras the
        // app would give it.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        RecyclerView districts = s.findViewById(R.id.rc_address);
        TestApi.waitFor(() -> districts.getAdapter() != null && districts.getChildCount() == 2);
        assertEquals(Arrays.asList("福田区", "南山区"), texts(districts, R.id.tv_address));
        // With no stored history, the history block stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.search_history).getVisibility());

        ((EditText) s.findViewById(R.id.serch_content)).setText("田三");
        TestApi.waitFor(() -> s.findViewById(R.id.serch_recycle_view) != null
                && ((RecyclerView) s.findViewById(R.id.serch_recycle_view)).getChildCount() > 0);
        RecyclerView results = s.findViewById(R.id.serch_recycle_view);
        assertEquals(Arrays.asList("福田三号"), texts(results, R.id.tv));
        Spanned name = (Spanned) ((TextView) results.getChildAt(0).findViewById(R.id.tv)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // The term matches characters 1 and 2 of the result name, and each gets its own colour
        // span, so the spans start at 1 and 2.
        assertEquals("1 2", name.getSpanStart(marks[0]) + " " + name.getSpanStart(marks[1]));

        results.getChildAt(0).performClick();
        assertEquals("WebViewActivity projectDetail N3", HomepageFrgTest.opened(s));

        // The search key opens the list page, passing the term and the logged-in agent's city code
        // in jsonParams.
        Intent page = searchFor(s, "福田");
        assertEquals("搜索列表", page.getStringExtra("title"));
        JSONObject q = new JSONObject(page.getStringExtra("jsonParams"));
        assertEquals("福田 440300", q.getString("value") + " " + q.getString("cityCode"));
    }

    @Test
    public void textInTheBoxKeepsItsResultsOnResume() {
        ACacheUtils.getInstance().put("searcholdHistory", "[\"福田\"]");
        // The screen starts with text already in the box, taken from the search_content extra.
        Intent preset = new Intent(RuntimeEnvironment.application, SearchActivity.class).putExtra("search_content", "田三");
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, preset).setup();
        SearchActivity s = c.get();
        TestApi.waitFor(() -> s.findViewById(R.id.serch_recycle_view) != null);
        // started with the text, then back from the result page the search key opened
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, s.findViewById(R.id.search_content_view).getVisibility());
            assertEquals(View.VISIBLE, s.findViewById(R.id.build_search_delete).getVisibility());
            assertEquals(View.GONE, s.findViewById(R.id.search_history).getVisibility());
            searchFor(s, "福田");
            c.pause().resume();
        }
    }

    @Test
    public void historyKeepsSixTermsNewestFirstUntilDeleted() {
        SearchActivity s = search();
        // After a to g, history keeps the six newest: g,f,e,d,c,b. Searching "d" again leaves that
        // order and adds no duplicate.
        for (String t : new String[]{"a", "b", "c", "d", "e", "f", "g"}) {
            searchFor(s, t);
        }
        searchFor(s, "d");
        assertEquals("[\"g\",\"f\",\"e\",\"d\",\"c\",\"b\"]", ACacheUtils.getInstance().getAsString("searcholdHistory"));

        // A new screen reads the history back from the cache; clicking the third chip, "e", opens
        // the SearchList route.
        s = search();
        RecyclerView history = s.findViewById(R.id.rc_history);
        TestApi.waitFor(() -> history.getChildCount() == 6);
        assertEquals(Arrays.asList("g", "f", "e", "d", "c", "b"), texts(history, R.id.tv_address));
        history.getChildAt(2).performClick();
        assertEquals("SearchList", shadowOf(s).getNextStartedActivity().getStringExtra("url").replaceAll(".*#/", ""));

        s.findViewById(R.id.serch_delete).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.search_history).getVisibility());
        // A fresh screen also hides the history, so the deletion is stored, not only drawn.
        assertEquals(View.GONE, search().findViewById(R.id.search_history).getVisibility());
    }

    /** A visitor who has not logged in searches by term and by district, with empty agent fields. */
    @Test
    public void aVisitorSearchesByTermAndDistrict() throws Exception {
        // setUp logged in, so the user info is removed here to search as a visitor.
        UserInfoUtil.removeUserInfo();
        SearchActivity s = search();
        JSONObject q = new JSONObject(searchFor(s, "福田").getStringExtra("jsonParams"));
        // The two values are joined, so an empty string means both agent fields are empty.
        assertEquals("", q.getString("agentType") + q.getString("companyId"));
        RecyclerView districts = s.findViewById(R.id.rc_address);
        TestApi.waitFor(() -> districts.getChildCount() > 0);
        // A district chip click opens the list page titled "搜索".
        districts.getChildAt(0).findViewById(R.id.tv_address).performClick();
        assertEquals("搜索", shadowOf(s).getNextStartedActivity().getStringExtra("title"));
    }
}
