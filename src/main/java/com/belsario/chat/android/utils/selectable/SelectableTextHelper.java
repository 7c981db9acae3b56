/*
 * Highlights a [start, end) range of a TextView with a single shared span and reports that range
 * to a listener. showSelectView must run first: it attaches the TextView, selects the whole text,
 * and opens a focusable popup holding operateView with the pointer image below it. select,
 * getSelectedText and copyText all read the attached TextView. Dismissing the popup, by an outside
 * tap or by dismiss, removes the highlight.
 */
package com.belsario.chat.android.utils.selectable;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Selects the text of a TextView (highlighted) and shows an operation view over it, with a pointer
 * drawable under it aimed at a screen point. copyText puts the selection on the clipboard;
 * dismiss removes the highlight and the popup.
 */
public class SelectableTextHelper {
    private final View operateView;
    private final int pointerRes;
    private TextView textView;
    private PopupWindow popupWindow;
    /**
     * Because the same span object is set on every select, setting it again moves the highlight
     * instead of adding a second one.
     */
    private final BackgroundColorSpan highlight = new BackgroundColorSpan(Color.parseColor("#AA87CEFA"));
    private int start;
    private int end;
    private SelectableOnChangeListener listener;

    public SelectableTextHelper(View operateView, int pointerRes) {
        this.operateView = operateView;
        this.pointerRes = pointerRes;
    }

    public void showSelectView(TextView textView, int x, int y) {
        this.textView = textView;
        select(0, textView.getText().length());
        Context context = textView.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(operateView);
        ImageView pointer = new ImageView(context);
        pointer.setImageResource(pointerRes);
        content.addView(pointer);
        // Measuring with UNSPECIFIED gives the content's natural size. For example, a 200x120
        // content at x=500, y=300 is placed at (400, 180), so the pointer's bottom centre meets
        // the given point; near the left or top edge the position is clamped to 0.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(content, content.getMeasuredWidth(), content.getMeasuredHeight(), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // This covers every way the popup closes, including outside taps, so the highlight never
        // outlives it.
        popupWindow.setOnDismissListener(this::clearHighlight);
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY,
                Math.max(0, x - content.getMeasuredWidth() / 2), Math.max(0, y - content.getMeasuredHeight()));
    }

    /** Selects [start, end) of the text and tells the listener. */
    public void select(int start, int end) {
        CharSequence text = textView.getText();
        // Plain text is wrapped in a SpannableString and set back as SPANNABLE, so later reads of
        // the view's text find the span to remove.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        this.start = start;
        this.end = end;
        spannable.setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        if (listener != null) {
            // nochange is true only when the range covers the whole text.
            listener.onChange(getSelectedText(), start == 0 && end == text.length());
        }
    }

    public CharSequence getSelectedText() {
        // toString drops the spans, so the clipboard and the listener receive plain text.
        return textView.getText().subSequence(start, end).toString();
    }

    /** Sets the listener and tells it the current selection. */
    public void setSelectableOnChangeListener(SelectableOnChangeListener listener) {
        this.listener = listener;
        // Before any TextView is attached, the listener is not told anything until the next
        // select.
        if (textView != null) {
            listener.onChange(getSelectedText(), start == 0 && end == textView.getText().length());
        }
    }

    public void copyText() {
        ClipboardManager clipboard = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, getSelectedText()));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // When the popup was showing, its dismiss listener also clears the highlight; removing a
        // span that is no longer attached does nothing.
        clearHighlight();
    }

    private void clearHighlight() {
        if (textView != null && textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(highlight);
        }
    }
}
