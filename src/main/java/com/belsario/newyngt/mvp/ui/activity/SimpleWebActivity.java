/*
 * Shows a titled web page in an X5WebView, taking the title and the address from the launching
 * intent's "web_tile" and "web_url" extras. Both the toolbar navigation button and the right-hand
 * container simply finish the screen.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tencent.smtt.sdk.WebSettings;
import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.widget.X5WebView;

public class SimpleWebActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    private X5WebView webView;

    private FrameLayout mRightClose;

    private TextView mTvWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);

        // The key is spelled "web_tile", and SplashActivity puts the title under this exact key,
        // so the two must stay in step.
        String web_title = getIntent().getStringExtra("web_tile");
        String web_url = getIntent().getStringExtra("web_url");

        webView = findViewById(R.id.simple_webview);
        mTvWebView = findViewById(R.id.tv_simple_title);

        mRightClose = findViewById(R.id.fl_right_container);
        // Either close control just finishes the activity, without stepping back through the page
        // history.
        mRightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbar = (Toolbar) findViewById(R.id.simple_web_toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvWebView.setText(web_title);
        // Settings are applied before loadUrl so the first page load already runs in single-column
        // layout with JavaScript and zoom enabled.
        WebSettings mSettings = webView.getSettings();
        //设置WebView自适应屏幕
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mSettings.setJavaScriptEnabled(true);
        mSettings.setSupportZoom(true);

        webView.loadUrl(web_url);
    }
}
