/*
 * Runs the first-launch guide: a pager shows one plain colored page per entry of PAGE_COLORS, an
 * indicator follows the pager, and the enter button shows only on the last page. Pressing it
 * stores "isFirstLaunch" as "false" and replaces the guide with the login screen.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belsario.newyngt.R;
import com.belsario.newyngt.databinding.ActivityGuideBinding;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;

/**
 * The first-launch guide: swipe through the pages, then enter the app from the last one. Entering
 * marks the first launch as done, so the splash goes straight on next time.
 */
public class GuideActivity extends AppCompatActivity {
    /**
     * The page count comes from this array; adding a color adds a page and moves the enter button
     * to the new last page.
     */
    private static final int[] PAGE_COLORS = {R.color.common_blue, R.color.bubble_blue, R.color.c_f6f6f9};

    private ActivityGuideBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.guideViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the key object and the view are
                // the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setBackgroundResource(PAGE_COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager lets go of are removed from the container; instantiateItem makes
                // a new one when they come back.
                container.removeView((View) object);
            }
        });
        mBinding.guideBanner.setupWithViewPager(mBinding.guideViewPager);
        mBinding.guideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnter(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the button state is set
        // once here; with a single color the button shows at once.
        showEnter(0);
        mBinding.btnGotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxSPTool.putString(GuideActivity.this, "isFirstLaunch", "false");
                RxActivityTool.skipActivityAndFinish(GuideActivity.this, LoginActivity.class);
            }
        });
    }

    private void showEnter(int position) {
        // With three colors the button is visible only at position 2.
        mBinding.btnGotoMain.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
    }
}
