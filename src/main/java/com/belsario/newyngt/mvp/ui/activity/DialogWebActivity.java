/*
 * Shows a web page in a dialog-styled screen and hands the page's closing message back to the
 * caller. onCreate builds the web view in code, turns on JavaScript, registers the activity itself
 * as the bridge object and loads the stored page base plus "/collection", with the four extras as
 * query parameters. The close icon finishes with no result set; only the bridge call sets
 * RESULT_OK.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.belsario.newyngt.databinding.ActivityDialogWebBinding;
import com.belsario.newyngt.utils.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtool.RxSPTool;

/**
 * The school's collect page in a dialog, for the page given by the extras "collectionId",
 * "collectionTitle", "collectionTime" and "collectionUrl". The page answers through the bridge
 * ("android".closeOriginWithMsg), and its message goes back to the caller as "msg".
 */
public class DialogWebActivity extends AppCompatActivity {
    private ActivityDialogWebBinding mBinding;
    private X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDialogWebBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Made in code and held in a field so that onDestroy can detach and destroy this exact
        // instance.
        mWebView = new X5WebView(this);
        mBinding.dialogWebContainer.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                mBinding.webProgressBar.setProgress(progress);
                // The bar hides only at 100 and reappears when the next load reports progress.
                mBinding.webProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        Uri.Builder page = Uri.parse(RxSPTool.getString(this, "otherPageUrl") + "/collection").buildUpon();
        for (String key : new String[]{"collectionId", "collectionTitle", "collectionTime", "collectionUrl"}) {
            String value = getIntent().getStringExtra(key);
            // A missing extra becomes an empty parameter, so all four keys are always in the
            // query; Uri.Builder encodes each value.
            page.appendQueryParameter(key, value == null ? "" : value);
        }
        mWebView.loadUrl(page.build().toString());
    }

    @JavascriptInterface
    public void closeOriginWithMsg(final String msg) {
        // Bridge methods can be called off the main thread, so the result and the finish are
        // posted to it; a null msg goes back as an empty string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra("msg", msg == null ? "" : msg));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mBinding.dialogWebContainer.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
