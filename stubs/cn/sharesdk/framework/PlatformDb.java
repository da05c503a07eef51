// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: a plain
// stand-in written from the app's calls. No account is ever signed in here, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
