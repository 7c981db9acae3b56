/*
 * Draws a row of dots centred in the view, 20dp apart on a grey line, with the current dot blue
 * and 1.5 times larger; the count and current page come from a ViewPager, and each page selection
 * redraws it.
 */
package com.belsario.newyngt.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The guide's page indicator: one dot per page, joined by a line, the current page's dot filled.
 */
public class LigatureBanner extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density turns the dp sizes of gap, radius and line width into pixels.
     */
    private final float mDensity;
    private int mCount;
    private int mCurrent;

    public LigatureBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** Takes the page count from the pager's adapter and follows its page changes. */
    public void setupWithViewPager(ViewPager pager) {
        // The count is read once here; a later change in the adapter's count is not picked up.
        mCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages nothing is drawn, which also keeps mCount - 1 from going negative below.
        if (mCount == 0) {
            return;
        }
        float gap = 20 * mDensity;
        float radius = 4 * mDensity;
        // Centres the row: width 1080px, density 3 and 4 pages give gap 60 and span 180, so start
        // is 450 and dots fall at 450, 510, 570 and 630.
        float start = (getWidth() - gap * (mCount - 1)) / 2;
        float y = getHeight() / 2f;
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setStrokeWidth(mDensity);
        // The line runs from the first dot centre to the last; with one page it has zero length.
        canvas.drawLine(start, y, start + gap * (mCount - 1), y, mPaint);
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? 0xFF2D8CFA : 0xFFCCCCCC);
            // The current dot has a 6dp radius, the others 4dp.
            canvas.drawCircle(start + gap * i, y, i == mCurrent ? radius * 1.5f : radius, mPaint);
        }
    }
}
