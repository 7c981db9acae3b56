package com.belsario.chat.android.easeui.interfaces;

import com.belsario.chat.android.easeui.modules.contact.SlideLayout;

/**
 * Keeps at most one SlideLayout row open: opening or dragging a row closes the one that was open.
 * The open row is shared by every instance, since a list gives each row its own listener.
 */
public class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {
    private static SlideLayout openLayout;

    @Override
    public void onOpen(SlideLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.closeMenu();
        }
        openLayout = layout;
    }

    @Override
    public void onMove(SlideLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.closeMenu();
        }
    }

    @Override
    public void onClose(SlideLayout layout) {
        if (openLayout == layout) {
            openLayout = null;
        }
    }
}
