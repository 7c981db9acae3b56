package com.belsario.newyngt.utils.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.vondear.rxtool.view.RxToast;

import java.io.File;

/**
 * Downloads the app a page offers ("download_url") into the app's download folder as "file_name",
 * then opens it (an APK opens the installer).
 */
public class DownLoadFileService extends DownLoadAppService {

    /** Opens a file of app storage in the app that views its type, through the FileProvider. */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, "com.belsario.newyngt.fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            RxToast.showToast("没有可打开此文件的应用");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            start(intent.getStringExtra("download_url"), intent.getStringExtra("file_name"), 11, startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    protected void onDownloaded(File file) {
        if (file != null) {
            openFile(this, file);
        }
    }
}
