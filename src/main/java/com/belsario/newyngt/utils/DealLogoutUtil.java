/*
 * On a forced logout, clears the badge, stored name, avatar and token, stops the push connection,
 * wipes web storage and cookies, and resets the login and protocol flags before showing a tip that
 * cannot be dismissed.
 */
package com.belsario.newyngt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;

/**
 * A forced logout: the session is cleared as the settings logout does, then a tip leads to the
 * login screen with every other screen finished.
 */
public class DealLogoutUtil {

    /**
     * Must run on the main thread with an activity that is still showing, since it builds a dialog
     * on it; all clearing happens first, so the session is gone even before the user taps.
     */
    public static void showLoginTip(final Activity activity) {
        ShortcutBadger.removeCount(activity);
        RxSPTool.putString(activity, "myName", "");
        RxSPTool.putString(activity, "myAvatar", "");
        RxSPTool.putString(activity, "token", "");
        CIMPushManager.destroy(activity);
        // Web storage and both kinds of cookies are cleared so the next page opened does not carry
        // the old session.
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookies(null);
        // Both flags are stored as false alongside the emptied token.
        RxSPTool.putBoolean(activity, "hasLogin", false);
        RxSPTool.putBoolean(activity, "hasProtocol", false);
        // Not cancelable, so back or an outside tap cannot close it; the button leading to the
        // login screen is the only way on.
        new AlertDialog.Builder(activity)
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxActivityTool.skipActivityAndFinishAll(activity, LoginActivity.class);
                    }
                })
                .show();
    }
}
