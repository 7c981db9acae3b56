/* Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager): switches a request's base URL by its "Domain-Name" header. */
package me.jessyan.retrofiturlmanager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private final Map<String, HttpUrl> mDomainNameHub = new HashMap<>();
    private final Interceptor mInterceptor = chain -> chain.proceed(processRequest(chain.request()));

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    /** Throws IllegalArgumentException when domainUrl is not an http(s) URL. */
    public synchronized void putDomain(String domainName, String domainUrl) {
        mDomainNameHub.put(domainName, HttpUrl.get(domainUrl));
    }

    public synchronized HttpUrl fetchDomain(String domainName) {
        return mDomainNameHub.get(domainName);
    }

    /** Scheme, host and port come from the domain; its path goes before the request's own path. */
    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        // This stub sends a request without the header on unchanged, unlike RetrofitUrlManager,
        // which sends it to the global domain when one is set.
        if (domainName == null) {
            return request;
        }
        Request.Builder newRequest = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = fetchDomain(domainName);
        if (domain != null) {
            StringBuilder path = new StringBuilder();
            for (String segment : domain.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    path.append('/').append(segment);
                }
            }
            path.append(request.url().encodedPath());
            newRequest.url(request.url().newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .encodedPath(path.toString())
                    .build());
        }
        return newRequest.build();
    }
}
