/* Stand-in for SwitchButton's SwitchView (com.github.iielse.switchbutton), which no registry serves: an on/off toggle drawn as a track and a knob. */
package com.github.iielse.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            toggleSwitch(false);
        }
    };

    /** A tap only asks for the change; the listener decides by calling toggleSwitch. */
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        // Custom XML attributes such as the opened state or the colours are not read here, unlike
        // the library's switch, so every switch starts off and uses fixed colours.
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggleSwitch(boolean open) {
        // The state and the drawing change at once, without the knob animation that the library's
        // switch plays.
        opened = open;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFE3E3E3);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(opened ? getWidth() - r : r, r, r - 2, paint);
    }
}
