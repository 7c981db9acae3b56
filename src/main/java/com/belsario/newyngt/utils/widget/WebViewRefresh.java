/*
 * Lets the refresh layout take a pull only while the embedded web page is scrolled to its top;
 * otherwise the moves go to the page. The web view is searched for again among the layout's
 * descendants on every intercepted event, depth first, and the first one found is used.
 */
package com.belsario.newyngt.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

/**
 * Pull-to-refresh around a web page: a pull starts a refresh only while the page is at its top.
 * Pages have no load-more.
 */
public class WebViewRefresh extends SmartRefreshLayout {

    public WebViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        WebView webView = findWebView(this);
        // ACTION_DOWN always reaches super, so the layout still sees each gesture start. Later
        // events are left to the page while it is scrolled down.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && webView != null && webView.getWebScrollY() > 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
