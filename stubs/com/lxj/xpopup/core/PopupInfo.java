/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves: what the builder hands to a popup. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition;
    public SimpleCallback xPopupCallback;
}
