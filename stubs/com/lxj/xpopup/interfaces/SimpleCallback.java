/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup life-cycle callback of the versions whose methods take no arguments. */
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onCreated() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }
}
