package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsario.newyngt.databinding.ActivityChoseSchoolBinding;
import com.vondear.rxtool.RxActivityTool;

/**
 * The school chooser that the login screen's back link opens with "chooseFromWhere". The app is
 * built for one school, so the screen only shows its frame; back returns to the login screen.
 */
public class ChooseSchoolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityChoseSchoolBinding binding = ActivityChoseSchoolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        RxActivityTool.skipActivityAndFinish(this, LoginActivity.class);
    }
}
