/* Stand-in for RxUI's RxDialogSureCancel (com.vondear.rxui.view.dialog): title, content, and sure/cancel TextViews, built in code. */
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView sure;
    private final TextView cancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        title = text(context, "提示", 18, Color.BLACK);
        content = text(context, "", 15, Color.DKGRAY);
        content.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancel = text(context, "取消", 16, Color.GRAY);
        sure = text(context, "确定", 16, Color.rgb(0x1E, 0x6F, 0xE0));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        cancel.setOnClickListener(v -> cancel());
        setContentView(root);
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public TextView getSureView() {
        return sure;
    }

    public TextView getCancelView() {
        return cancel;
    }
}
