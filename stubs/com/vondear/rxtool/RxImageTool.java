/* Stand-in for RxTool's RxImageTool (com.vondear.rxtool): dp to px, and saving a Bitmap to a file. */
package com.vondear.rxtool;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RxImageTool {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * RxTool.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Writes the bitmap at full quality; false when it is null or the file can't be written. */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        if (src == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
