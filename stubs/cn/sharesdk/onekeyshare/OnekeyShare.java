/* Stand-in for ShareSDK's OnekeyShare: show() shares to the platform named by system property "sharesdk.share.platform" (none: no platform picked) and keeps the last share for reading. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static Platform.ShareParams lastShared;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public static Platform.ShareParams getLastShared() {
        return lastShared;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageData(Bitmap imageData) {
        params.setImageData(imageData);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike ShareSDK, which shows a panel for the user to pick a platform, this stub takes the
     * platform from a system property and calls onComplete at once; onError and onCancel never
     * come.
     */
    public void show(Context context) {
        String name = System.getProperty("sharesdk.share.platform", "");
        Platform platform = name.isEmpty() ? null : ShareSDK.getPlatform(name);
        if (platform != null && customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        lastShared = params;
        if (platform != null && callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
