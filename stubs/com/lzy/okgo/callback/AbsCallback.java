/* Stand-in for OkGo 3.x's callback base (com.lzy.okgo.callback): converts the body off the main thread; the rest runs on it. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    public void onFinish() {
    }

    /** Runs on OkHttp's thread; a throw is delivered to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
