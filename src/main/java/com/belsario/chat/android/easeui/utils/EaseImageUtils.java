package com.belsario.chat.android.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class EaseImageUtils {

    /** Writes the image as a JPEG into target and returns its Uri; the original Uri if that fails. */
    public static Uri imageToJpeg(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(target)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(target);
        } catch (Exception e) {
            return uri;
        }
    }
}
