/* Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves: draws a title above each section of a list and keeps the current one pinned at the top. */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;
    private List<? extends ISuspensionInterface> mDatas;
    private int mHeaderViewCount;
    private int mColorTitleBg = 0xFFEEEEEE;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mTitleHeight = (int) (30 * metrics.density);
        mPaddingLeft = (int) (10 * metrics.density);
        mPaint.setTextSize(16 * metrics.scaledDensity);
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    /** Rows before the data (headers) get no title. */
    public SuspensionDecoration setHeaderViewCount(int count) {
        mHeaderViewCount = count;
        return this;
    }

    private int dataPosition(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
    }

    private String tagAt(int pos) {
        if (mDatas == null || pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) {
            return null;
        }
        return mDatas.get(pos).getSuspensionTag();
    }

    private boolean startsSection(int pos) {
        String tag = tagAt(pos);
        return tag != null && (pos == 0 || !tag.equals(mDatas.get(pos - 1).getSuspensionTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsSection(dataPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = dataPosition(child);
            if (startsSection(pos)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, tagAt(pos));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int pos = dataPosition(first);
        String tag = tagAt(pos);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        if (startsSection(pos + 1) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(0xFF999999);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
