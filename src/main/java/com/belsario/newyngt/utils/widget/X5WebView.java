package com.belsario.newyngt.utils.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtool.RxSPTool;

/**
 * The TBS WebView that the pages use, made in code or from a layout.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches the page bridge as "android" while url is on the host of the screen's first page or
     * on the school's own servers (login and home), and removes it for any other page. The screens
     * send the login header to the same hosts, so this answers whether url is one of them.
     */
    public boolean openBridgeTo(String url, String firstPage, Object bridge) {
        String host = Uri.parse(url).getHost();
        boolean ownServer = host != null && (host.equals(Uri.parse(firstPage).getHost())
                || host.equals(Uri.parse(RxSPTool.getString(getContext(), "loginUrl")).getHost())
                || host.equals(Uri.parse(RxSPTool.getString(getContext(), "homeBaseUrl")).getHost()));
        if (ownServer) {
            addJavascriptInterface(bridge, "android");
        } else {
            removeJavascriptInterface("android");
        }
        return ownServer;
    }
}
