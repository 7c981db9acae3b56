package com.belsario.chat.android.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads one page (200 rows, newest first) of the device's pictures and videos from MediaStore,
 * with the columns MediaStoreHelper reads; GIFs only when asked.
 */
public class PhotoDirectoryLoader extends CursorLoader {
    private static final String TYPES = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";

    public PhotoDirectoryLoader(Context context, boolean showGif, int page) {
        super(context, MediaStore.Files.getContentUri("external"), MediaStoreHelper.projection,
                showGif ? TYPES : TYPES + " AND " + MediaStore.MediaColumns.MIME_TYPE + "!=?",
                showGif ? new String[]{image(), video()} : new String[]{image(), video(), "image/gif"},
                MediaStore.MediaColumns.DATE_ADDED + " DESC LIMIT 200 OFFSET " + page * 200);
    }

    private static String image() {
        return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
    }

    private static String video() {
        return String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }
}
