/*
 * Lets a list row slide left to reveal a menu placed past its right edge. onLayout parks the
 * second child just beyond the content's width, and the row moves by scrolling its own contents
 * sideways. onInterceptTouchEvent watches each gesture and takes it over once the motion is mostly
 * horizontal and past the touch slop. onTouchEvent then follows the finger and, on release,
 * settles fully open or fully closed. Every drag start, open and close is reported to the optional
 * listener.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child, the menu (e.g. a delete
 * button), lies to its right: dragging the row left shows the menu, dragging it back or
 * closeMenu() hides it. Released past half the menu's width, the row opens.
 */
public class SlideLayout extends FrameLayout {
    /**
     * Distance in pixels a finger must travel before a motion counts as a drag rather than a tap,
     * scaled for the screen's density.
     */
    private final int touchSlop;
    private OnStateChangeListener listener;
    private float downX;
    private float downY;
    /**
     * Scroll offset at ACTION_DOWN, so a drag that starts on an already open row continues from
     * the menu's width instead of jumping back to zero.
     */
    private int downScroll;
    private boolean dragging;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    private View menu() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getChildAt(0);
        View menu = menu();
        if (content != null && menu != null) {
            int width = content.getMeasuredWidth();
            // Placing the menu at x = content width keeps it off screen at scroll 0, and scrolling
            // by the menu's width brings it fully in: with content 1080 wide and a menu 200 wide,
            // the menu spans 1080 to 1280 and is fully visible at scrollX 200.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Requiring the horizontal distance to beat the vertical one leaves vertical
                // scrolling to the parent list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children, which then receive
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menu() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Moving the finger left raises scrollX: with downScroll 0, downX 500 and the
                    // finger at 380, x is 120. The result is then clamped to the range 0 to the
                    // menu width.
                    int x = (int) (downScroll + downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menu().getWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Integer half of the width: with a 200-wide menu, releasing at scrollX 101
                    // opens the row and releasing at 100 closes it.
                    if (getScrollX() > menu().getWidth() / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Keeps an enclosing list from intercepting the rest of this gesture while the row is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onMove(this);
        }
    }

    public void openMenu() {
        scrollTo(menu().getWidth(), 0);
        if (listener != null) {
            listener.onOpen(this);
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
        if (listener != null) {
            listener.onClose(this);
        }
    }

    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);

        void onMove(SlideLayout layout);

        void onClose(SlideLayout layout);
    }
}
