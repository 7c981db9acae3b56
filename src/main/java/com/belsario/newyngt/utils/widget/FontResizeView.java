/*
 * Draws a horizontal track with seven evenly spaced ticks and a round thumb, and turns touches
 * into a grade from 1 to 7. onTouchEvent maps the touch x to the nearest tick and clamps it. Only
 * when the grade changes does it store it through setSliderGrade, which redraws, and then report
 * grade + 14 to the listener. setSliderGrade never notifies, so a caller restoring a saved grade
 * gets no callback. padding() and step() serve both touch and drawing, so the thumb lands on the
 * tick a touch picked.
 */
package com.belsario.newyngt.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over seven text-size grades. Touching or dragging picks the nearest grade; each new
 * grade is reported as a font size of grade + 14 (15 to 21).
 */
public class FontResizeView extends View {
    private static final int MIN_GRADE = 1;
    private static final int MAX_GRADE = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Grade 2 is shown until a caller sets a grade or the user touches the view.
     */
    private int mGrade = 2;
    private OnFontChangeListener mListener;

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSliderGrade(int grade) {
        // Out-of-range grades are clamped rather than rejected: 0 becomes 1 and 9 becomes 7.
        mGrade = Math.max(MIN_GRADE, Math.min(MAX_GRADE, grade));
        invalidate();
    }

    public int getSliderGrade() {
        return mGrade;
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        mListener = listener;
    }

    private float padding() {
        return 32 * mDensity;
    }

    private float step() {
        return (getWidth() - 2 * padding()) / (MAX_GRADE - MIN_GRADE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example at density 1 and width 400: padding is 32 and step is (400 - 64) / 6 = 56. A
            // touch at x = 150 gives round(118 / 56) = 2, so grade 3 and a reported size of 17.
            int grade = MIN_GRADE + Math.round((event.getX() - padding()) / step());
            grade = Math.max(MIN_GRADE, Math.min(MAX_GRADE, grade));
            if (grade != mGrade) {
                setSliderGrade(grade);
                if (mListener != null) {
                    mListener.onFontChange(grade + 14);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the moves
        // that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.6f;
        float left = padding();
        mPaint.setColor(0xFF999999);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawLine(left, y, getWidth() - left, y, mPaint);
        for (int i = 0; i <= MAX_GRADE - MIN_GRADE; i++) {
            float x = left + i * step();
            canvas.drawLine(x, y - 6 * mDensity, x, y + 6 * mDensity, mPaint);
        }
        mPaint.setTextSize(14 * mDensity);
        canvas.drawText("A", left, y - 16 * mDensity, mPaint);
        mPaint.setTextSize(22 * mDensity);
        canvas.drawText("A", getWidth() - left, y - 16 * mDensity, mPaint);
        mPaint.setColor(0xFF2D8CFA);
        canvas.drawCircle(left + (mGrade - MIN_GRADE) * step(), y, 12 * mDensity, mPaint);
    }

    public interface OnFontChangeListener {
        void onFontChange(float fontSize);
    }
}
