package com.belsario.chat.android.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.chat.R;

/**
 * A title bar: a back button on the left, the title in the middle and a button on the right,
 * whose taps go to the listeners.
 */
public class EaseTitleBar extends RelativeLayout {
    private final TextView titleView;
    private OnBackPressListener backPressListener;
    private OnRightClickListener rightClickListener;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.ic_back_dark);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> {
            if (backPressListener != null) {
                backPressListener.onBackPress(v);
            }
        });
        addView(back, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        ImageView right = new ImageView(context);
        right.setImageResource(R.drawable.ic_more_dark);
        right.setScaleType(ImageView.ScaleType.CENTER);
        right.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick(v);
            }
        });
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
    }

    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
