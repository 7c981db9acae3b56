/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a centred box with title, content and cancel/confirm buttons. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    public final TextView tv_title;
    public final TextView tv_content;
    public final TextView tv_cancel;
    public final TextView tv_confirm;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelBtnText,
                            CharSequence confirmBtnText, final OnConfirmListener confirmListener,
                            final OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        // These views are built in the constructor, so the fields are set before show(). XPopup's
        // ConfirmPopupView finds them in its inflated layout in onCreate, on the first show.
        tv_title = text(context, title, 18, Color.BLACK);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_content = text(context, content, 15, Color.DKGRAY);
        tv_content.setPadding(0, pad / 2, 0, pad / 2);
        tv_cancel = text(context, cancelBtnText == null ? "取消" : cancelBtnText, 15, Color.GRAY);
        tv_confirm = text(context, confirmBtnText == null ? "确定" : confirmBtnText, 15, 0xFF2196F3);
        tv_cancel.setPadding(pad, pad / 2, pad, pad / 2);
        tv_confirm.setPadding(pad, pad / 2, 0, pad / 2);
        tv_cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        box.addView(tv_title);
        box.addView(tv_content);
        box.addView(buttons);
        addView(box, new LayoutParams((int) (280 * density), LayoutParams.WRAP_CONTENT));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // The popup always dismisses after confirm here. XPopup dismisses only when the
                // popup's autoDismiss option is on, which is the default.
                dismiss();
            }
        });
    }

    private static TextView text(Context context, CharSequence value, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }
}
