// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which no registry serves: own code
// written from the app's calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0: the alias/tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
