/*
 * Push-service contract: set an alias with tags, set an alias alone, or clear it, each reporting
 * success or failure with a code, alias and tags through TagAliasCallback.
 */
package com.aldemex.fxj.fxjlibrary.agent;

import android.content.Context;

import java.util.Set;

public interface IPushAgent {

    void setAliasAndTags(Context context,String alias, Set<String> tags, TagAliasCallback tagAliasCallback);

    void setAlias(Context context,String alias, TagAliasCallback tagAliasCallback);

    void clearAlias(Context context,TagAliasCallback tagAliasCallback);

    interface TagAliasCallback {

        void onSuccess(int code, String alias, Set<String> tags);

        void onFaile(int code, String alias, Set<String> tags);
    }

    interface PushConfig {
        void initConfig(Context context);
    }
}
