package com.belsario.chat.android.easeui.filepicker;

import java.io.File;

public class FileSizeUtil {
    private static final long MAX_UPLOAD = 50L * 1024 * 1024;

    /** True for a file over the 50 MB upload limit. */
    public static boolean judgeToLarge(File file) {
        return file.length() > MAX_UPLOAD;
    }
}
