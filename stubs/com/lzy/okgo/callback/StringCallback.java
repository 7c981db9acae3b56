/* Stand-in for OkGo 3.x's StringCallback (com.lzy.okgo.callback): the body as a String. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
