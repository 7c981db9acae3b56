package com.belsario.newyngt.utils.imp;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Serves a page's file input: opens a picker for request code 4 and hands the picked files (or
 * null when cancelled) back to the page. The host passes its onActivityResult for code 4 to
 * onResult.
 */
public class WebUpLoadHandler {
    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebUpLoadHandler(Activity activity) {
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The page waits for an answer to every file input, so an unanswered one is cancelled.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        String[] types = fileChooserParams.getAcceptTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types != null && types.length > 0 && !TextUtils.isEmpty(types[0]) ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        mActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 4);
    }

    public void onResult(int resultCode, Intent data) {
        if (mFilePathCallback == null) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        mFilePathCallback.onReceiveValue(uris);
        mFilePathCallback = null;
    }
}
