/*
 * Tests the identity authentication screen against the local API server with the my.json data,
 * logging in through MyFrgNewTest. open() waits until the name field has been filled from the
 * server. submit() types both fields, clears recorded toasts, clicks and waits for a new toast, so
 * each check reads only that submission's message.
 */
package com.aldemex.fxj.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Identity authentication: the stored identity shown (Agent/GetIdNumber), updated (Agent/UpdateIdNumber). */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActTest {

    static IdentityAuthAct open() {
        IdentityAuthAct a = Robolectric.buildActivity(IdentityAuthAct.class).setup().get();
        EditText name = (EditText) a.findViewById(R.id.identity_name_edit);
        // The fields are filled asynchronously from the stored identity; an empty name means the
        // answer has not arrived yet.
        TestApi.waitFor(() -> name.getText().length() > 0);
        return a;
    }

    static void submit(IdentityAuthAct a, String name, String number) {
        ((EditText) a.findViewById(R.id.identity_name_edit)).setText(name);
        ((EditText) a.findViewById(R.id.identity_number_edit)).setText(number);
        // Without the reset, a toast from an earlier submit would end the wait at once.
        ShadowToast.reset();
        a.findViewById(R.id.identity_submit).performClick();
        TestApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void showsAndUpdatesTheStoredIdentity() throws Exception {
        TestApi.start(MyFrgNewTest.data());
        MyFrgNewTest.login("13900000001", "pw1");
        IdentityAuthAct a = open();
        assertEquals("陈静", ((EditText) a.findViewById(R.id.identity_name_edit)).getText().toString());
        assertEquals("440301199001011234", ((EditText) a.findViewById(R.id.identity_number_edit)).getText().toString());

        // The spaces around the name are dropped before saving, so the reopened screen reads 陈晶.
        submit(a, " 陈晶 ", "440301199002021111");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // A new instance loads from the server, which proves the update was stored and not just
        // left in the fields.
        IdentityAuthAct again = open();
        assertEquals("陈晶", ((EditText) again.findViewById(R.id.identity_name_edit)).getText().toString());
        assertEquals("440301199002021111", ((EditText) again.findViewById(R.id.identity_number_edit)).getText().toString());
    }

    /** The presenter checks the name first, then the number, and sends nothing while one is empty. */
    @Test
    public void emptyNameOrNumberIsRefusedBeforeSending() throws Exception {
        ApiServer server = TestApi.start(MyFrgNewTest.data());
        MyFrgNewTest.login("13900000001", "pw1");
        IdentityAuthAct a = open();
        // Request count before the refused submits; it must be unchanged at the end.
        int sent = server.requests().size();
        // A name made only of spaces counts as empty.
        submit(a, "  ", "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // A number made only of a space counts as empty too, once the name is valid.
        submit(a, "陈静", " ");
        assertEquals("请输入本人身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(sent, server.requests().size());
    }
}
