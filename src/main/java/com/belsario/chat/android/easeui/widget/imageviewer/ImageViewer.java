/*
 * Builds a full-screen image viewer: load copies the images, imageLoader and selection set
 * options, and start shows a Dialog holding a black ViewPager. The adapter creates pages as
 * ImageViews when the pager needs them and fills them through the loader, GlideImageLoader unless
 * replaced; a tap on any page dismisses the dialog. Images stay Objects, so URLs, paths and Files
 * reach the loader unchanged.
 */
package com.belsario.chat.android.easeui.widget.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows images (URLs or files) full screen, one page each, starting at the selected one; a tap
 * closes it. Usage: ImageViewer.load(images).imageLoader(loader).selection(i).start(activity).
 */
public class ImageViewer {
    private final List<Object> images;
    private ImageLoader imageLoader = new GlideImageLoader();
    private int selection;

    private ImageViewer(List<?> images) {
        // A copy, so later changes to the caller's list cannot change the page count the adapter
        // reports.
        this.images = new ArrayList<>(images);
    }

    public static ImageViewer load(List<?> images) {
        return new ImageViewer(images);
    }

    public static ImageViewer load(String url) {
        return new ImageViewer(Collections.singletonList(url));
    }

    public static ImageViewer load(File file) {
        return new ImageViewer(Collections.singletonList(file));
    }

    public ImageViewer imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The page shown first; out of range means the first. */
    public ImageViewer selection(int selection) {
        this.selection = selection;
        return this;
    }

    public Dialog start(Fragment fragment) {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return start(fragment.requireActivity());
    }

    /** Opens the viewer as a full-screen dialog over the activity and returns it. */
    public Dialog start(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With an empty list there are no pages to tap, so the dialog then closes only
                // through the back key.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                // Runs again whenever the pager recreates a page it destroyed, so the loader
                // receives repeat loads into new views.
                imageLoader.displayImage(activity, images.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Out of range falls back to the first page: selection 5 with three images opens page 0,
        // as does -1.
        pager.setCurrentItem(selection >= 0 && selection < images.size() ? selection : 0);
        dialog.setContentView(pager);
        dialog.show();
        return dialog;
    }

    /** Puts one image (a URL, a path or a File) into a view. */
    public interface ImageLoader {
        void displayImage(Context context, Object source, ImageView imageView);
    }
}
