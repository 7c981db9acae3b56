/* Stand-in for RxUI's RxDialogLoading (com.vondear.rxui.view.dialog): a dialog with a spinner and a line of text, built in code. */
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RxDialogLoading extends Dialog {
    private final TextView loadingText;

    public RxDialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setPadding(0, pad / 2, 0, 0);
        root.addView(loadingText);
        setContentView(root);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
