/* Stand-in for MVPArms (com.jess.arms): a base URL that is read when Retrofit is first built. */
package com.jess.arms.http;

import okhttp3.HttpUrl;

public interface BaseUrl {
    HttpUrl url();
}
