/*
 * Tests how DataParser turns a server answer into a JsonResult. Codes 200 and 0 count as success,
 * and the data value is kept as raw JSON text. An error code and its msg are passed on, and a body
 * that is not JSON gives a result that is not OK. The last test posts through HTTPClientUtil to
 * the local server and reads back the raw bodies it sent.
 */
package com.aldemex.fxj.fxjlibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.constant.HttpConstant;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The server's envelope {"code","msg","data"} as DataParser / JsonResult read it; what HTTPClientUtil sends. */
@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    @Test
    public void codes200And0AreOkAndDataIsKeptAsText() {
        JsonResult ok = DataParser.parseJsonResult("{\"code\":200,\"msg\":\"成功\",\"data\":{\"id\":\"7\"}}");
        assertTrue(ok.isOK());
        assertEquals(200, ok.getmCode());
        // The data object is stored as its JSON text, not as a parsed bean.
        assertEquals("{\"id\":\"7\"}", ok.getJsonString());
        assertTrue(ok.hasDataOfKey("id"));
        // Code 0 is OK as well, and an array is accepted as data.
        assertTrue(DataParser.parseJsonResult("{\"code\":0,\"msg\":\"\",\"data\":[1,2]}").isOK());
    }

    @Test
    public void anErrorCodeAndItsMessagePassOn() {
        JsonResult expired = DataParser.parseJsonResult("{\"code\":-7,\"msg\":\"token过期\"}");
        assertFalse(expired.isOK());
        assertEquals(-7, expired.responseState.getCode());
        assertEquals("token过期", expired.getStatus());
        // With no data key, the JSON text is null.
        assertNull(expired.getJsonString());
    }

    @Test
    public void aBodyThatIsNotJsonGivesAResultThatIsNotOk() {
        JsonResult broken = DataParser.parseJsonResult("<html>502 Bad Gateway</html>");
        assertFalse(broken.isOK());
        // An unparsable body leaves the data text null instead of throwing.
        assertNull(broken.getJsonString0());
    }

    @Test
    public void postWithAStringOrIntAndBuilderBodyKeepTheirParameters() throws Exception {
        ApiServer api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
        // post returns only after the request is done, so both bodies are on the server before
        // they are read.
        HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Agent/GetIdNumber"), "1001", true);
        HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Agent/GetBankInfo"), 1002, false);
        int n = api.requests().size();
        // The last two requests are the two posts, in order; a string and an int are both sent as
        // a quoted JSON string.
        assertEquals("\"1001\"", api.requests().get(n - 2).body);
        assertEquals("\"1002\"", api.requests().get(n - 1).body);
        // builderBody serialises the map into a JSON object, with its values as strings.
        assertEquals("{\"a\":\"1\"}", HTTPClientUtil.getInstance().builderBody(Collections.singletonMap("a", "1")));
    }
}
