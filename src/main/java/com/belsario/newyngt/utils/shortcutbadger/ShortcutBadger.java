package com.belsario.newyngt.utils.shortcutbadger;

import android.content.Context;

/**
 * The launcher badge count. Launchers can't be reached here, so the count is only recorded.
 */
public class ShortcutBadger {
    private static int sCount;

    public static void applyCount(Context context, int badgeCount) {
        sCount = badgeCount;
    }

    public static void removeCount(Context context) {
        applyCount(context, 0);
    }

    public static int getCount() {
        return sCount;
    }
}
