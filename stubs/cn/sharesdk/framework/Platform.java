// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: a plain
// stand-in written from the app's calls. Sign-in and sharing services are not available here: no
// account is ever valid, and showUser, share and followFriend answer the listener's onError
// (on the main looper) with an exception saying so.
package cn.sharesdk.framework;

import standin.Worker;

public class Platform {

    /** A value for ShareParams.shareType: an image-only post. */
    public static final int SHARE_IMAGE = 2;

    // the action numbers passed to the listener (the app does not read them)
    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;
    private static final int ACTION_FOLLOW = 3;

    public static class ShareParams {
        public int shareType;
        private String text;
        public String title;
        private String imagePath;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        unavailable(ACTION_USER_INFO, "sign-in");
    }

    public void share(ShareParams params) {
        unavailable(ACTION_SHARE, "sharing");
    }

    public void followFriend(String account) {
        unavailable(ACTION_FOLLOW, "following");
    }

    private void unavailable(final int action, String what) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable t = new UnsupportedOperationException(
                name + " " + what + " is not available here (ShareSDK stand-in)");
        Worker.post(() -> l.onError(this, action, t));
    }
}
