/*
 * Maps a request failure to a ResponeThrowable with a numeric code and a display text; the checks
 * run in order and the first matching type decides.
 */
package com.belsario.newyngt.utils;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a code and a message to show.
 */
public class ExceptionHandle {
    /**
     * App codes start at 1000, while HTTP failures carry the raw status code (100 to 599), so a
     * caller can tell the two apart by range.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponeThrowable handleException(Throwable e) {
        // The status code is passed straight through; for example a 500 response gives code 500
        // with the generic network text.
        if (e instanceof HttpException) {
            return new ResponeThrowable(e, ((HttpException) e).code(), "网络错误");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "连接失败");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "连接超时");
        }
        // Anything else, such as a login refused with the server's message, shows its own text.
        return new ResponeThrowable(e, UNKNOWN, e.getMessage() != null ? e.getMessage() : "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * message holds the same text passed to super, so getMessage() returns it too.
         */
        public String message;

        public ResponeThrowable(Throwable cause, int code, String message) {
            // The cause is kept so the original stack trace stays reachable.
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }
}
