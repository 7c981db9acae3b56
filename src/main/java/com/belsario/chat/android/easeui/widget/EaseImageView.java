/*
 * Clips the image view's drawing to a rounded rectangle whose corner radius follows the view's
 * size.
 */
package com.belsario.chat.android.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The avatar view: an image drawn inside rounded corners.
 */
public class EaseImageView extends AppCompatImageView {
    /**
     * Reused and reset on every draw, so onDraw allocates no new objects.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An eighth of the shorter side: a 96 x 64 view gets corners of radius 8.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
