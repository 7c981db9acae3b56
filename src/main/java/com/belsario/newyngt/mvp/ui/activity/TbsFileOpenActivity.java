/*
 * Shows a file's name and size, downloads the file on a background thread into the app's external
 * Downloads folder, and only then lets the user open or share it. The mFile path is fixed in
 * initData before the click handlers or the download thread use it. mDownloaded gates both buttons
 * and is written on the UI thread when the download ends. Progress callbacks from the worker are
 * posted back to the UI thread before any view is touched.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.service.DownLoadFileService;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.RxProgressBar;

import java.io.File;

/**
 * A file from a page or a chat: extras "fileUrl", "fileName" and optional long "fileLength". It is
 * downloaded into app storage with its progress shown, then opened or shared in another app.
 */
public class TbsFileOpenActivity extends BaseActivity {

    @BindView(R.id.password_line)
    View mPasswordLine;
    @BindView(R.id.tv_filename)
    TextView mTvFilename;
    @BindView(R.id.tv_filesize)
    TextView mTvFilesize;
    @BindView(R.id.progress_download)
    RxProgressBar mProgressDownload;
    @BindView(R.id.tv_open_file)
    TextView mTvOpenFile;
    @BindView(R.id.original_container)
    LinearLayout mOriginalContainer;
    @BindView(R.id.rl_out)
    RelativeLayout mRlOut;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_filePic)
    ImageView mIvFilePic;
    @BindView(R.id.file_toolbar)
    Toolbar mFileToolbar;

    /**
     * Target path under getExternalFilesDir(DIRECTORY_DOWNLOADS). It is set once in initData and
     * shared by the download thread, the opener and the share intent.
     */
    private File mFile;
    /**
     * True only after a successful download. It is read and written on the UI thread.
     */
    private boolean mDownloaded;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.common_blue).fitsSystemWindows(true).init();
        return R.layout.activity_tbsfileopen;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        final String url = getIntent().getStringExtra("fileUrl");
        String name = getIntent().getStringExtra("fileName");
        // With no name given, the last URL path segment is used; for example, .../docs/report.pdf
        // gives report.pdf. getLastPathSegment can return null, and safeFileName turns that into
        // "file".
        if (TextUtils.isEmpty(name) && url != null) {
            name = Uri.parse(url).getLastPathSegment();
        }
        // -1 marks an unknown length. Any value not above zero leaves the size label blank until
        // the download finishes.
        long length = getIntent().getLongExtra("fileLength", -1);
        mTvFilename.setText(name);
        mTvFilesize.setText(length > 0 ? Formatter.formatFileSize(this, length) : "");
        // safeFileName keeps a name that came from the caller or the URL inside the download
        // folder.
        mFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), safeFileName(name));

        mFileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful download, and after a failed one, a toast is shown instead
                // of opening the file.
                if (mDownloaded) {
                    DownLoadFileService.openFile(TbsFileOpenActivity.this, mFile);
                } else {
                    RxToast.showToast("文件下载中，请稍候");
                }
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the download succeeds. The file goes out as a
                // FileProvider content URI with a read grant, because a raw file path cannot be
                // handed to another app. The authority string must match the provider authority
                // the app declares.
                if (mDownloaded) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(TbsFileOpenActivity.this, "com.belsario.newyngt.fileProvider", mFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "分享文件"));
                }
            }
        });
        // The download starts as soon as the screen is set up, with no user action needed.
        download(url);
    }

    /**
     * Reduces a name to its last path component so separators cannot point outside the folder. For
     * example, "../x/a.txt" becomes "a.txt", while null, empty, "." or ".." become "file".
     */
    private static String safeFileName(String name) {
        String base = TextUtils.isEmpty(name) ? "" : new File(name).getName();
        return TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base) ? "file" : base;
    }

    private void download(final String url) {
        // Runs on its own thread because DownLoadAppService.download blocks until it ends and
        // returns success as a boolean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = DownLoadAppService.download(url, mFile, new DownLoadAppService.ProgressListener() {
                    @Override
                    public void onProgress(final int percent) {
                        // Each percent is posted to the UI thread, since views may only be changed
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDownload != null) {
                                    mProgressDownload.setProgress(percent);
                                    mProgressDownload.setText(percent + "%");
                                }
                            }
                        });
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the progress bar is null, the post returns before anything,
                        // including mDownloaded, is changed.
                        if (mProgressDownload == null) {
                            return;
                        }
                        // Set on the UI thread, the same thread as the click handlers, so they see
                        // the value without extra synchronization.
                        mDownloaded = ok;
                        if (ok) {
                            mProgressDownload.setProgress(100);
                            mProgressDownload.setText("下载完成");
                            // The label is replaced with the real size on disk, which also fills
                            // it when no fileLength extra was given.
                            mTvFilesize.setText(Formatter.formatFileSize(TbsFileOpenActivity.this, mFile.length()));
                        } else {
                            // On failure the bar keeps its last percent and both buttons stay
                            // blocked.
                            mProgressDownload.setText("下载失败");
                            RxToast.showToast("文件下载失败");
                        }
                    }
                });
            }
        }).start();
    }
}
