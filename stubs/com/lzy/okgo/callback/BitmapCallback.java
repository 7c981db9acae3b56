/* Stand-in for OkGo 3.x's BitmapCallback (com.lzy.okgo.callback): the body decoded as a Bitmap. */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] bytes = response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // An undecodable body goes to onError here; OkGo's converter hands back null instead.
        if (bitmap == null) {
            throw new IllegalStateException("response body is not an image: " + response.request().url());
        }
        return bitmap;
    }
}
