// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which no registry
// serves: a plain stand-in (see cn.sharesdk.framework.Platform); it cannot sign in or share here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QZone() {
        super(NAME);
    }
}
