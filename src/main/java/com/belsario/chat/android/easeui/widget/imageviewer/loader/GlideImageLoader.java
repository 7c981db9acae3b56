/*
 * Loads any source Glide accepts, such as a URL, a path or a File, into the view through the given
 * context and shows the default image on failure.
 */
package com.belsario.chat.android.easeui.widget.imageviewer.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;

/**
 * Loads the viewer's images with Glide.
 */
public class GlideImageLoader implements ImageViewer.ImageLoader {

    @Override
    public void displayImage(Context context, Object source, ImageView imageView) {
        Glide.with(context).load(source).error(R.drawable.ease_default_image).into(imageView);
    }
}
