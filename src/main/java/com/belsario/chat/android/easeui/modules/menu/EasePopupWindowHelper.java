package com.belsario.chat.android.easeui.modules.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.chat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A popup menu over a view: its items in order; a tap on one goes to the listener and closes it.
 */
public class EasePopupWindowHelper {
    private final List<MenuItemBean> items = new ArrayList<>();
    private OnPopupMenuItemClickListener itemClickListener;
    private PopupWindow popupWindow;

    public void addItemMenu(MenuItemBean item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View anchor) {
        Context context = anchor.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.pop_dark);
        List<MenuItemBean> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        for (MenuItemBean item : sorted) {
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setTextColor(context.getResources().getColor(R.color.white));
            view.setPadding(32, 20, 32, 20);
            view.setOnClickListener(v -> {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(item);
                }
            });
            list.addView(view);
        }
        popupWindow = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface OnPopupMenuItemClickListener {
        void onMenuItemClick(MenuItemBean item);
    }
}
