/* Stand-in for RxUI's RxProgressBar (com.vondear.rxui.view): a horizontal bar that fills with progress (0..100) and shows a text. */
package com.vondear.rxui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RxProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private CharSequence text = "";

    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.rgb(0xDD, 0xE6, 0xF3));
        canvas.drawRoundRect(rect, r, r, paint);
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.rgb(0x7F, 0xB2, 0xF0));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.rgb(0x20, 0x20, 0x20));
        canvas.drawText(text.toString(), getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
