package com.belsario.newyngt.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vondear.rxtool.view.RxToast;

/**
 * Called back by the launcher once a pinned desktop shortcut has been added.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RxToast.showToast("已添加到桌面");
    }
}
