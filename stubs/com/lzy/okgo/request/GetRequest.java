/* Stand-in for OkGo 3.x's GetRequest (com.lzy.okgo.request): parameters go in the query string. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> p : urlParams.entrySet()) {
            for (String v : p.getValue()) {
                b.addQueryParameter(p.getKey(), v);
            }
        }
        return new okhttp3.Request.Builder().url(b.build()).get();
    }
}
