package com.belsario.chat.android.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens PhotoPickerActivity for a result: RESULT_OK with the picked pictures' file paths, an
 * ArrayList of String under SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * The picker has no camera tile and no preview, so those two settings are taken and not used.
     */
    public static class PhotoPickerBuilder {
        private final Bundle mOptions = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mOptions.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mOptions.putBoolean(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }

        private Intent getIntent(Context context) {
            return new Intent(context, PhotoPickerActivity.class).putExtras(mOptions);
        }
    }
}
