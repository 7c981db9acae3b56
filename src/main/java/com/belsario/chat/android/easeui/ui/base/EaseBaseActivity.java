package com.belsario.chat.android.easeui.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chat screens. Subclasses set their own content view and declare their own private
 * init methods, so this class declares no init hooks.
 */
public class EaseBaseActivity extends AppCompatActivity {

    /** Hides the soft keyboard of the view that has the focus. */
    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
