// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which no registry
// serves: a plain stand-in (see cn.sharesdk.framework.Platform); it cannot sign in or share here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Wechat() {
        super(NAME);
    }
}
