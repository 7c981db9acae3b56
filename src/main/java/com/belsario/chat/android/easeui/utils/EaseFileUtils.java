/*
 * Resolves file and content Uris. getFilePath turns either kind into a path, and isFileExistByUri
 * checks existence through the content resolver for content Uris or through that path for others.
 */
package com.belsario.chat.android.easeui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;

public class EaseFileUtils {

    public static boolean isFileExistByUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        // A content Uri exists when the resolver can open it for reading; any failure, such as a
        // missing entry or denied permission, counts as absent.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                return fd != null;
            } catch (Exception e) {
                return false;
            }
        }
        // For other schemes, an empty path gives a File that doesn't exist, so the result is
        // false.
        return new File(getFilePath(context, uri)).exists();
    }

    /** The file path behind a file or content Uri, or "" when there is none. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DATA column is read; a provider without it, an empty cursor or a null value
            // all give "".
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    return c.getString(0);
                }
            } catch (Exception e) {
                return "";
            }
            return "";
        }
        return uri.getPath() == null ? "" : uri.getPath();
    }
}
