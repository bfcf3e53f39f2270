// Stand-in for the JPush SDK's entry class (cn.jpush.android.api.JPushInterface): no push service
// is contacted. It holds the broadcast action and extra names a push arrives with (a push reaches
// the app as a broadcast to JPushReceiver with one of these actions and extras), accepts set-up
// and lifecycle calls, remembers the alias last set (getAlias) and reports success (code 0) to the
// callback at once, and clears notifications through the NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Unlike the JPush SDK, which answers later after contacting its server, this stub calls back
     * at once on the caller's thread, always with code 0.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The alias last given to setAlias or setAliasAndTags (null before any).
     */
    public static String getAlias() {
        return alias;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
