/* Stand-in for OkGo 3.x's PostRequest (com.lzy.okgo.request): a form body, or multipart when a file is added. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            List<File> files = fileParams.get(key);
            if (files == null) {
                files = new ArrayList<>();
                fileParams.put(key, files);
            }
            files.add(file);
        }
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        // Multipart is chosen only when a file is added. OkGo can also force it with
        // isMultipart(true).
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : urlParams.entrySet()) {
                for (String v : p.getValue()) {
                    form.add(p.getKey(), v);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> p : urlParams.entrySet()) {
                for (String v : p.getValue()) {
                    multi.addFormDataPart(p.getKey(), v);
                }
            }
            for (Map.Entry<String, List<File>> p : fileParams.entrySet()) {
                for (File f : p.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multi.addFormDataPart(p.getKey(), f.getName(), RequestBody.create(mediaType, f));
                }
            }
            body = multi.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
