/*
 * Runs customer search against the same customer data and login as the tab tests. Pressing search
 * with an empty box only shows a prompt toast. A keyword search sends keyWord to the server, lists
 * the matching rows and opens the detail page of a clicked row. A search with no match shows the
 * empty view and hides the list.
 */
package com.aldemex.fxj.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer search: the agent's customers whose name or phone hold the keyword. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchActivityTest {

    @Test
    public void searchesByKeywordAndOpensARow() throws Exception {
        ApiServer api = TestApi.start(TestApi.data(CustomerFrgTest.DATA));
        CustomerFrgTest.login(api);
        CustomerSearchActivity activity = Robolectric.buildActivity(CustomerSearchActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.customer_search_edit);
        // onEditorAction with IME_ACTION_SEARCH behaves as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入客户姓名或手机号", ShadowToast.getTextOfLatestToast());

        box.setText("十");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) activity.findViewById(R.id.customer_search_list);
        // The answer comes back asynchronously, so the test waits for the three matching rows.
        TestApi.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("十", api.requests().get(api.requests().size() - 1).params.get("keyWord"));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("褚十二", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 2, 2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("jsonParams").contains("\"custId\":\"C12\""));

        box.setText("13800");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No customer matches this keyword, so the empty view turns visible.
        TestApi.waitFor(() -> activity.findViewById(R.id.customer_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
