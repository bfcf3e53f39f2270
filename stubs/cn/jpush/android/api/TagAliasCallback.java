// Stand-in for the JPush SDK's alias/tags result callback (cn.jpush.android.api.TagAliasCallback);
// the code only implements it, with gotResult.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
