/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.belsario.chat.android.easeui.utils;

import android.os.Environment;

public class EaseCommonUtils {

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
