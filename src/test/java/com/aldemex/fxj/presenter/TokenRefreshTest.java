/*
 * Robolectric tests run BasePresenter's token handling against a fresh local API server loaded
 * with account data. Most of them drive it through MainActivityV2's tabs after LogoutTest's login.
 * Each test notes the size of the server's request log before acting and counts paths only in the
 * part after it, so earlier traffic is ignored. Outcomes are read from shared preferences, toasts
 * and the application's queue of started activities. Two tests call presenters directly with a
 * stub view that records failure codes.
 */
package com.aldemex.fxj.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.bean.BankInfoBean;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.my.LoginAct;
import com.aldemex.fxj.my.LogoutTest;
import com.aldemex.fxj.util.ACacheUtils;
import com.aldemex.fxj.view.IGetBankInfoView;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BasePresenter's token rules: -7 refreshes once and retries, a refused refresh or -6 logs out;
 * a request without network; what a presenter asks for and keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    /**
     * Reassigned by the district test to a server with home data, so its last check reads that
     * server's log.
     */
    ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start(TestApi.data("src/test/data/account/account.json"));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        LogoutTest.login();
        String old = SharePreferenceHelper.getString("accessToken");
        // From here on the server turns the current access token away, which forces the refresh
        // path.
        api.expireAccessTokens();
        // Log index taken before the main screen loads, so sent(from) holds only this test's
        // traffic.
        int from = api.requests().size();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        TestApi.waitFor(() -> main.findViewById(R.id.txt_account) != null
                && "张伟".equals(((TextView) main.findViewById(R.id.txt_account)).getText().toString()));
        List<ApiServer.Request> sent = sent(from);
        // For example: the first agent/1001 is refused, one updateToken follows, then the retried
        // agent/1001, which gives counts of 1 and 2.
        assertEquals(1, count(sent, "auth/updateToken"));
        assertEquals(2, count(sent, "agent/1001"));
        String renewed = SharePreferenceHelper.getString("accessToken");
        assertNotEquals(old, renewed);
        // The newest request carries the renewed token, so the retry used what the refresh stored.
        assertEquals(renewed, sent.get(sent.size() - 1).authorization);

        // two calls expire together (the customers tab): every refresh is followed by its retry
        api.expireAccessTokens();
        int again = api.requests().size();
        main.findViewById(R.id.tab_customer).performClick();
        TestApi.waitFor(() -> {
            List<ApiServer.Request> r = sent(again);
            int refreshes = count(r, "auth/updateToken");
            // Each refresh must be matched by one retry. With two original calls and two
            // refreshes, the two paths together reach 4, that is 2 + 2.
            return refreshes > 0 && count(r, "customer/toker/listConstomer")
                    + count(r, "Customer/getMyCusStatusSumForApp") == 2 + refreshes;
        });
        // Half a second more lets any late answer take effect before checking that the user is
        // still logged in and that no screen, such as login, was started.
        long settle = System.currentTimeMillis() + 500;
        TestApi.waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(true, SharePreferenceHelper.getBoolean("is_login"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void aRefusedRefreshOpensLogin() {
        LogoutTest.login();
        api.expireAccessTokens();
        // Set after login, so the refresh sends a token the server refuses.
        SharePreferenceHelper.putString("refreshToken", "stale");
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.tab_customer).performClick();
        assertLoginOpened();
    }

    @Test
    public void minus6OpensLogin() {
        // There is no login here, yet the customers tab's calls still end at the login screen with
        // the expiry toast.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.tab_customer).performClick();
        assertLoginOpened();
        TestApi.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheUserIsTold() {
        LogoutTest.login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the presenter sends nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        int from = api.requests().size();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        TestApi.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(sent(from), "agent/1001"));
    }

    /** execute(false, ..) has no retry step: the missing network still reaches the view and the user. */
    @Test
    public void withoutNetworkARequestWithoutTokenRetryAlsoTellsTheUser() {
        LogoutTest.login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // BankView is built as a real activity so that it can serve as the presenter's view.
        BankView view = Robolectric.buildActivity(BankView.class).setup().get();
        GetBankInfoPresenter presenter = new GetBankInfoPresenter();
        presenter.attachView(view);
        presenter.execute(false, new HashMap<String, String>());
        TestApi.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // The presenter passes -1 to onFaile for the missing network, and passes it exactly once.
        assertEquals("[-1]", view.failures.toString());
    }

    /**
     * Records only the codes given to onFaile; the bank info callbacks stay empty because these
     * tests need only the failure path.
     */
    public static class BankView extends Activity implements IGetBankInfoView {
        final List<Long> failures = new ArrayList<>();

        @Override
        public void onFaile(long errCode, String errMsg) {
            failures.add(errCode);
        }

        @Override
        public void onLoadBankInfoFaile(int code, String message) {
        }

        @Override
        public void onLoadBankInfoSuccess(BankInfoBean result) {
        }
    }

    /** The city's districts (sys/list/county) are kept under "<city>CityDistrictInfo", as SearchActivity reads them. */
    @Test
    public void cityDistrictInfoKeepsTheCitysDistricts() throws Exception {
        api = TestApi.start(TestApi.data("src/test/data/home/home.json"));
        final List<Long> failures = new ArrayList<>();
        CityDistrictInfoPresenter presenter = new CityDistrictInfoPresenter();
        presenter.attachView(new ISearchView() {
            public void getCityDistrictInfos(CityDistrictInfoBean bean) {
            }

            public void getItemListInfos(ItemListBean bean) {
            }

            public void getItemListInfosFail(int code, String msg) {
            }

            public void onFaile(long errCode, String errMsg) {
                failures.add(errCode);
            }
        });
        ACacheUtils.getInstance().put("440300CityDistrictInfo", null);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "440300");
        presenter.execute(map);
        // Either outcome ends the wait, so a failed request makes the next assertion fail instead
        // of timing out.
        TestApi.waitFor(() -> !failures.isEmpty() || ACacheUtils.getInstance().getAsString("440300CityDistrictInfo") != null);
        assertEquals("[]", failures.toString());
        CityDistrictInfoBean cached = GsonUtil.buildGson().fromJson(
                ACacheUtils.getInstance().getAsString("440300CityDistrictInfo"), CityDistrictInfoBean.class);
        // The cached string is parsed back with the app's own Gson, and position 1 of its district
        // list is checked.
        assertEquals("南山区", cached.getDistrictInfoList().get(1).getName());
        assertEquals("sys/list/county", api.requests().get(api.requests().size() - 1).path);
    }

    /**
     * Polls both conditions together: logged out, and a LoginAct among the started intents. Only
     * then is the emptied access token checked.
     */
    private void assertLoginOpened() {
        TestApi.waitFor(() -> !SharePreferenceHelper.getBoolean("is_login") && peekStarted(LoginAct.class));
        assertEquals("", SharePreferenceHelper.getString("accessToken"));
    }

    /**
     * Takes intents off the queue until one matches, so any non-matching ones are gone for later
     * calls. An empty queue returns false, which lets the caller poll again.
     */
    private boolean peekStarted(Class<?> type) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads from the application's queue rather than a single activity's.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int count(List<ApiServer.Request> sent, String path) {
        int n = 0;
        for (ApiServer.Request r : sent) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * A subList view running from index from to the end of the log; from must not exceed the log's
     * size.
     */
    private List<ApiServer.Request> sent(int from) {
        List<ApiServer.Request> all = api.requests();
        return all.subList(from, all.size());
    }
}
