/*
 * Passes touch events on a record view to one boolean-returning handler.
 */
package com.belsario.chat.android.easeui.modules.chat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnChatRecordTouchListener {
    boolean onRecordTouch(View v, MotionEvent event);
}
