// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which no registry
// serves: a plain stand-in (see cn.sharesdk.framework.Platform); it cannot sign in or share here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    public WechatMoments() {
        super(NAME);
    }
}
