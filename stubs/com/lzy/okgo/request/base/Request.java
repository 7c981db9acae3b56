/* Stand-in for OkGo 3.x's request.base.Request (com.lzy.okgo): the self-typed builder that hands the call to OkHttp. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();

    /**
     * Unlike OkGo, whose Request constructor copies the common headers, common parameters, cache
     * mode and retry count set on OkGo.getInstance(), this stub starts with none of them.
     */
    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Replaces earlier values of the key unless isReplace is false; a null value is dropped. */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = urlParams.get(key);
            if (values == null || isReplace.length == 0 || isReplace[0]) {
                values = new ArrayList<>();
                urlParams.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The OkHttp request with the method, parameters and body of this kind of request. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** Starts the call; onStart, then onSuccess or onError, then onFinish run on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        // No cache mode or retry is applied here, unlike OkGo's execute: a failed call goes
        // straight to onError once.
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                okhttp3.Request.Builder builder = generateRequest().tag(tag);
                for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
                    builder.header(h.getKey(), h.getValue());
                }
                request = builder.build();
            } catch (RuntimeException e) {
                deliver(main, callback, Response.error(e, null));
                return;
            }
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(main, callback, Response.error(e, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    Response<T> response;
                    try {
                        // As in OkGo, 404 and server errors fail; any other status is converted.
                        if (raw.code() == 404 || raw.code() >= 500) {
                            throw new IOException("HTTP " + raw.code() + " " + raw.message());
                        }
                        response = Response.success(callback.convertResponse(raw), raw);
                    } catch (Throwable t) {
                        response = Response.error(t, raw);
                    } finally {
                        raw.close();
                    }
                    deliver(main, callback, response);
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void deliver(Handler main, AbsCallback<T> callback, Response<T> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
