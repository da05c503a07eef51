// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which no registry
// serves: a plain stand-in (see cn.sharesdk.framework.Platform); it cannot sign in or share here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QQ() {
        super(NAME);
    }
}
