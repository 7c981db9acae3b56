package com.belsario.newyngt.utils.imp;

/**
 * A row of the web page's pop-up menu was tapped (1, 2 or 3).
 */
public interface PopWinClickCallback {
    void onMenuItemClick(int position);
}
