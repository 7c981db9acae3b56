/* Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sign-in and share host that can't run here. */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ() : new Platform(name);
    }
}
