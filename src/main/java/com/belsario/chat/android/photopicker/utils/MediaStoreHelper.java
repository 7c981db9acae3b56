/*
 * Builds a list of photo albums (MediaStore buckets) from the device's media and passes it to a
 * PhotosResultCallback. Below API 26 the work goes through a LoaderManager loader with id 0, and
 * PhotoDirLoaderCallbacks turns the delivered cursor into directories. From API 26 getPhotoDirs
 * queries the ContentResolver itself, one page at a time, on the calling thread. Both paths group
 * rows by bucket, drop zero-size files, and put a synthetic "ALL" directory holding every kept row
 * at INDEX_ALL_PHOTOS. Each call yields a fresh list for one load or page, so callers must combine
 * pages themselves.
 */
package com.belsario.chat.android.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.belsario.chat.R;
import com.belsario.chat.android.photopicker.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 *  Get images from MediaStore by use of FragmentActivity
 */
public class MediaStoreHelper {

    /**
     * Column list for image-only queries; unlike projection it has no display name, MIME type or
     * duration columns.
     */
    static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
    };

    /**
     * Columns for the API 26 query; every column the row loop fetches with getColumnIndexOrThrow
     * must be listed here, or that call throws IllegalArgumentException.
     */
    static final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION
    };

    /**
     * Position of the aggregate ALL directory in every delivered list; both paths insert it at the
     * front only after the buckets are built.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * Loads without a page, so the callbacks keep pageIndex 0; if loader 0 already exists,
     * initLoader reuses it and any data it already holds instead of starting a new query.
     */
    public static void getPhotoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager().initLoader(0, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    public static void getPhotoDirs(FragmentActivity activity, Bundle args, int skip, PhotosResultCallback resultCallback) {
        // Loader path: the first page may reuse loader 0, but a later page must restart it, since
        // initLoader would keep the earlier loader and the new pageIndex would never reach
        // PhotoDirectoryLoader.
        if (Build.VERSION.SDK_INT < 26) {
            if (skip == 0)
                activity.getSupportLoaderManager().initLoader(0, args, new PhotoDirLoaderCallbacks(activity, resultCallback, skip));
            else
                activity.getSupportLoaderManager().restartLoader(0, args, new PhotoDirLoaderCallbacks(activity, resultCallback,skip));
        } else {
            // From API 26 the Bundle-based query is used directly on the external Files
            // collection. The selection keeps images, so each page of 200 holds 200 of them; rows
            // are also filtered by MIME type below.
            Uri collection = MediaStore.Files.getContentUri("external");

// 构造 Bundle 参数
            Bundle bundle = new Bundle();

// 设置排序
            bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
            // Newest-modified rows come first, so page 0 holds the most recent media, and the ALL
            // cover, taken from the first kept row, is the newest image on the page.
            bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});

// 分页：每页 200 条
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)});
            // skip is a zero-based page number: skip 2 gives offset 400, that is, rows 401 to 600
            // of the sorted result.
            bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, skip*200);
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 200);

// 查询特定媒体的操作
            Cursor c = activity.getContentResolver().query(collection, projection, bundle,null);

// 使用 Cursor 展示结果
            if (c != null) {
                List<PhotoDirectory> directories = new ArrayList<>();
                PhotoDirectory allPhotosDir = new PhotoDirectory();
                allPhotosDir.setName(activity.getString(R.string.__picker_all_image));
                allPhotosDir.setId("ALL");
                try {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndexOrThrow( MediaStore.Files.FileColumns._ID));
                    String bucketId = c.getString(c.getColumnIndexOrThrow( MediaStore.Images.Media.BUCKET_ID));

                    String name = c.getString(c.getColumnIndexOrThrow( MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = c.getString(c.getColumnIndexOrThrow( MediaStore.Files.FileColumns.DATA));
                    long size = c.getInt(c.getColumnIndexOrThrow( MediaStore.MediaColumns.SIZE));
                    long timeLong = c.getLong(c.getColumnIndexOrThrow( MediaStore.MediaColumns.DURATION));

                    String mime = c.getString(c.getColumnIndexOrThrow( MediaStore.MediaColumns.MIME_TYPE));
                    // Zero-size rows are dropped before they reach any directory, including ALL.
                    if (size < 1) continue;
                    if (mime == null || !mime.startsWith("image/")) continue;
                    PhotoDirectory photoDirectory = new PhotoDirectory();
                    photoDirectory.setId(bucketId);
                    photoDirectory.setName(name);

                    // contains and indexOf use PhotoDirectory.equals, so whether rows share a
                    // bucket depends on how that class compares the id and name set above; a
                    // bucket's first row sets its cover path and date added, and later rows only
                    // append.
                    if (!directories.contains(photoDirectory)) {
                        photoDirectory.setCoverPath(path);
                        // Image rows record their byte size; other rows record DURATION instead.
                        if (mime.startsWith("image/")) {
                            photoDirectory.addPhoto(id, path,size);
                        }else {
                            photoDirectory.addPhoto(id, path,timeLong);
                        }
                        photoDirectory.setDateAdded(c.getLong(c.getColumnIndexOrThrow( MediaStore.MediaColumns.DATE_ADDED)));
                        directories.add(photoDirectory);
                    } else {
                        if (mime.startsWith("image/")) {
                            directories.get(directories.indexOf(photoDirectory)).addPhoto(id, path,size);
                        }else {
                            directories.get(directories.indexOf(photoDirectory)).addPhoto(id, path,timeLong);
                        }
                    }
                    if (mime.startsWith("image/")) {
                        allPhotosDir.addPhoto(id, path,size);
                    }else {
                        allPhotosDir.addPhoto(id, path,timeLong);
                    }

                }
                } finally {
                    // Closes the cursor this method opened even if a column lookup throws.
                    c.close();
                }

                // An empty page leaves ALL without a cover but still delivers a list holding just
                // that directory.
                if (allPhotosDir.getPhotoPaths().size() > 0) {
                    allPhotosDir.setCoverPath(allPhotosDir.getPhotoPaths().get(0));
                }
                directories.add(INDEX_ALL_PHOTOS, allPhotosDir);
                // With a null callback the list is built and then discarded.
                if (resultCallback != null)
                    resultCallback.onResultCallback(directories);
            }
        }
    }

    /**
     * Receives the directory list with ALL first; on API 26 and above it is called on the thread
     * that called getPhotoDirs.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /**
     * Impl LoaderCallbacks
     */
    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotosResultCallback resultCallback;
        /**
         * Page passed to PhotoDirectoryLoader; stays 0 when the two-argument constructor is used.
         */
        private int pageIndex;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback, int pageIndex) {
            this.context = context;
            this.resultCallback = resultCallback;
            this.pageIndex = pageIndex;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // SHOW_GIF comes from the args Bundle given to getPhotoDirs and defaults to false when
            // absent.
            return new PhotoDirectoryLoader(context, args.getBoolean("SHOW_GIF",false), pageIndex);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                return;
            }

            List<PhotoDirectory> directories = new ArrayList<>();
            PhotoDirectory allPhotosDir = new PhotoDirectory();
            allPhotosDir.setName(context.getString(R.string.__picker_all_image));
            allPhotosDir.setId("ALL");
            // A loader can deliver the same cursor again, for example after a configuration
            // change, and by then it sits past the last row; rewinding to before the first row
            // makes every delivery read all rows.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndexOrThrow( MediaStore.Files.FileColumns._ID));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.Images.Media.BUCKET_ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.Files.FileColumns.DATA));
                long timeLong = cursor.getLong(cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.SIZE));

                String mime = cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.MIME_TYPE));
                if (size < 1) continue;
                // Unlike the API 26 branch, video rows are kept here, and they store their
                // DURATION rather than their size, both in their bucket and in ALL.
                if (!mime.startsWith("image/") && !mime.startsWith("video/") ) continue;

                PhotoDirectory photoDirectory = new PhotoDirectory();
                photoDirectory.setId(bucketId);
                photoDirectory.setName(name);

                if (!directories.contains(photoDirectory)) {
                    photoDirectory.setCoverPath(path);
                    if (mime.startsWith("image/")) {
                        photoDirectory.addPhoto(id, path,size);
                    }else {
                        photoDirectory.addPhoto(id, path,timeLong);
                    }
                    photoDirectory.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.DATE_ADDED)));
                    directories.add(photoDirectory);
                } else {
                    if (mime.startsWith("image/")) {
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(id, path,size);
                    }else {
                        directories.get(directories.indexOf(photoDirectory)).addPhoto(id, path,timeLong);
                    }
                }
              if (mime.startsWith("image/")) {
                  allPhotosDir.addPhoto(id, path,size);
              }else {
                  allPhotosDir.addPhoto(id, path,timeLong);
              }

            }

            // ALL's cover is the first kept row in whatever order the loader's cursor returns.
            if (allPhotosDir.getPhotoPaths().size() > 0) {
                allPhotosDir.setCoverPath(allPhotosDir.getPhotoPaths().get(0));
            }
            directories.add(INDEX_ALL_PHOTOS, allPhotosDir);
            if (resultCallback != null)
                resultCallback.onResultCallback(directories);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Only logs; these callbacks store no cursor, so nothing needs releasing here.
            Log.d("gggg", "onLoaderReset: ");

        }
    }


}
