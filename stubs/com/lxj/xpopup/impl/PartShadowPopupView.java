/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves: a popup that opens under (or over) its anchor view and shades the rest of the screen on that side. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void placeWindow(Window window) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        View atView = popupInfo.atView;
        if (atView != null) {
            atView.getLocationOnScreen(location);
        }
        boolean top = popupInfo.popupPosition == PopupPosition.Top;
        // With no anchor the edge is 0, giving a full-screen window for Bottom and an empty one
        // for Top. XPopup throws when atView is missing.
        int edge = atView == null ? 0 : top ? location[1] : location[1] + atView.getHeight();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity((top ? Gravity.BOTTOM : Gravity.TOP) | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = top ? screenHeight - edge : edge;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = top ? edge : screenHeight - edge;
        window.setAttributes(params);
        if (getPopupImplView() != null) {
            ((LayoutParams) getPopupImplView().getLayoutParams()).gravity = top ? Gravity.BOTTOM : Gravity.TOP;
        }
    }
}
