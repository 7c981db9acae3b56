/*
 * Builds a gray 480×640 bitmap when the take button is pressed and writes it as a JPEG to the
 * app's external pictures folder, then swaps the take row for the confirm row. The confirm row
 * leads either back to taking or to returning the written file. The activity shares one piece of
 * state: mImage, the file of the latest take.
 */
package com.belsario.chat.android.customcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.newyngt.databinding.ActivityCamreLayoutQzxyBinding;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stands in for the device camera, which can't run here: "take" writes a plain picture to a JPEG
 * file, "save" returns RESULT_OK with its path under "imagePath"; cancel returns RESULT_CANCELED.
 * The "MongolianLayerType" extra (the overlay frame) is not read.
 */
public class CameraActivity extends EaseBaseActivity {
    private ActivityCamreLayoutQzxyBinding binding;
    /**
     * Set by each takePicture, so the save button returns the file written by the most recent
     * take.
     */
    private File mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCamreLayoutQzxyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.cancleButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        binding.takePhotoButton.setOnClickListener(v -> takePicture());
        // Dropping a taken picture only swaps the rows back; the written file stays on disk and is
        // replaced by the next take.
        binding.cancleSaveButton.setOnClickListener(v -> showConfirm(false));
        binding.saveButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("imagePath", mImage.getAbsolutePath()));
            finish();
        });
    }

    private void takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        // The millisecond timestamp in the name gives each take its own file.
        mImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(mImage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            showConfirm(true);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The two rows are always opposite: true shows confirm and hides photo, and false does the
     * reverse.
     */
    private void showConfirm(boolean confirm) {
        binding.llConfirmLayout.setVisibility(confirm ? View.VISIBLE : View.GONE);
        binding.llPhotoLayout.setVisibility(confirm ? View.GONE : View.VISIBLE);
    }
}
