/* Stand-in for ShareSDK's Platform: authorize() answers on the main thread with the identity set in system properties "sharesdk.<name>.userId|userName|userIcon". */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** One sign-in route here, so the SSO choice changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, whose authorize() signs in through the platform's app or web page and can
     * end in onCancel, this stub answers only from system properties: an empty userId gives
     * onError, any other fills the PlatformDb and gives onComplete, and onCancel never comes.
     */
    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String key = "sharesdk." + name.toLowerCase(Locale.ROOT) + ".";
                String userId = System.getProperty(key + "userId", "");
                if (userId.isEmpty()) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException(name + " sign-in refused"));
                    return;
                }
                db.userId = userId;
                db.userName = System.getProperty(key + "userName", "");
                db.userIcon = System.getProperty(key + "userIcon", "");
                HashMap<String, Object> res = new HashMap<>();
                res.put("userId", db.userId);
                res.put("nickname", db.userName);
                res.put("icon", db.userIcon);
                listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
