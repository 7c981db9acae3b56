/*
 * A started service that takes a URL, file name and notification id from its intent and downloads
 * on a new thread through one shared OkHttp client. The static download method streams the body to
 * the file and reports each new whole percent; the worker thread turns these into notification
 * updates. It then switches to the main thread to cancel the notification, toast on failure, pass
 * the result to onDownloaded and stop for that start id.
 */
package com.belsario.newyngt.utils.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.UpdateEvent;
import com.vondear.rxtool.view.RxToast;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK at "download_url" into the app's download folder as "download_file", showing
 * the progress in a notification ("download_id"). When done it posts UpdateEvent with the file (or
 * with null when the download failed) and stops.
 */
public class DownLoadAppService extends Service {
    private static final String CHANNEL_ID = "download";
    /**
     * One client serves all downloads, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Tied to the main looper so the finishing steps (toast, event post, stopSelf) run on the UI
     * thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ProgressListener {
        void onProgress(int percent);
    }

    /** Writes the body of url into file, reporting whole percents; false on any failure. */
    public static boolean download(String url, File file, ProgressListener listener) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx response or missing body returns false before the file is opened.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // contentLength is -1 when the server gives no length; then every percent below is 0,
            // reported once.
            long total = response.body().contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Worked number: total 2,000,000 and done 1,000,000 give 50; done * 100 is
                    // computed in long, so files past about 21MB do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reporting only on change caps progress calls at 101, one per whole percent
                    // from 0 to 100.
                    if (listener != null && percent != last) {
                        last = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception removes the partly written file before returning false.
            file.delete();
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // download_id defaults to 10 when absent; a null intent starts nothing.
            start(intent.getStringExtra("download_url"), intent.getStringExtra("download_file"),
                    intent.getIntExtra("download_id", 10), startId);
        }
        // If the process is killed, the system does not restart the service or the download.
        return START_NOT_STICKY;
    }

    protected void start(final String url, String fileName, final int notifyId, final int startId) {
        // Saved under the app's own external Downloads folder.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so every start may call it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notify_download);
        views.setTextViewText(R.id.tv_title, fileName);
        // Only alerting once keeps the repeated progress updates silent, and ongoing stops the
        // user from swiping it away mid-download.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_app)
                .setCustomContentView(views)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        manager.notify(notifyId, builder.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file, new ProgressListener() {
                    @Override
                    public void onProgress(int percent) {
                        views.setProgressBar(R.id.pb_progress, 100, percent, false);
                        views.setTextViewText(R.id.tv_progress, percent + "%");
                        // The same builder is rebuilt with the changed RemoteViews and re-posted
                        // under the same id, replacing the shown notification.
                        manager.notify(notifyId, builder.build());
                    }
                });
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress notification is removed on success and on failure alike.
                        manager.cancel(notifyId);
                        if (!ok) {
                            RxToast.showToast("下载失败");
                        }
                        // A null file is how the result reports a failed download.
                        onDownloaded(ok ? file : null);
                        // Stopping by startId only ends the service if no later start has come in,
                        // so a second download started meanwhile keeps it running.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
    }

    /**
     * Override point for the result; by default it posts an UpdateEvent carrying the file or null.
     */
    protected void onDownloaded(File file) {
        EventBus.getDefault().post(new UpdateEvent(file));
    }
}
