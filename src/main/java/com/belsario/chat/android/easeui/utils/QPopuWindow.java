/*
 * getInstance makes a fresh Builder, whose setters store the anchor view and its position, the
 * item texts, optional icons, the target point and a click listener. show then lays the items out
 * in one horizontal row, measures it to size a focusable PopupWindow and places the window at the
 * point. Tapping an item dismisses the window and reports the anchor, its position and the item
 * index.
 */
package com.belsario.chat.android.easeui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A row of menu items (text with an icon above) shown over a point of the screen, e.g. a chat
 * bubble's long-press menu. Built through the public builder, then shown with show().
 */
public class QPopuWindow {
    public final Builder builder;

    private QPopuWindow(Context context) {
        builder = new Builder(context);
    }

    public static QPopuWindow getInstance(Context context) {
        return new QPopuWindow(context);
    }

    public interface OnPopuListItemClickListener {
        void onPopuListItemClick(View anchor, int anchorPosition, int itemPosition);
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int anchorPosition;
        /**
         * Defaults to no items, so calling show without setPopupItemList gives an empty row.
         */
        private String[] items = new String[0];
        /**
         * Matched to items by index; a missing or null entry leaves that item without an icon.
         */
        private Integer[] icons;
        private int x;
        private int y;
        private OnPopuListItemClickListener listener;
        /**
         * Set by show and read by the item click handlers to dismiss it; each show creates a new
         * window.
         */
        private PopupWindow popupWindow;

        Builder(Context context) {
            this.context = context;
        }

        public Builder bindView(View anchor, int anchorPosition) {
            this.anchor = anchor;
            this.anchorPosition = anchorPosition;
            return this;
        }

        public Builder setPopupItemList(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setTextDrawableRes(Integer[] icons) {
            this.icons = icons;
            return this;
        }

        /** Screen point the menu points at: it is centred over x with its bottom at y. */
        public Builder setPointers(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setOnPopuListItemClickListener(OnPopuListItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupWindow show() {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(Color.parseColor("#E6303030"));
            int pad = ScreenUtil.dp2px(context, 10);
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextColor(Color.WHITE);
                item.setGravity(Gravity.CENTER);
                item.setPadding(pad, pad, pad, pad);
                // The icon goes in the top compound slot, above the text.
                if (icons != null && i < icons.length && icons[i] != null) {
                    item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
                }
                item.setOnClickListener(v -> {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onPopuListItemClick(anchor, anchorPosition, position);
                    }
                });
                row.addView(item);
            }
            // Measuring without constraints gives the row's natural size, which becomes the window
            // size and drives the centring below.
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(row, row.getMeasuredWidth(), row.getMeasuredHeight(), true);
            // A background together with outside-touchable lets a touch outside the window dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // Left and top are clamped at 0. With x=100 and a 300 px row, the left edge is max(0,
            // -50) = 0; with y=500 and a 120 px row, the top is 380. The anchor from bindView must
            // be set first, because showAtLocation uses it to find the window.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    Math.max(0, x - row.getMeasuredWidth() / 2), Math.max(0, y - row.getMeasuredHeight()));
            return popupWindow;
        }
    }
}
