package com.belsario.chat.android.utils.selectable;

/**
 * Told the selected text; nochange is true while the whole text is selected.
 */
public interface SelectableOnChangeListener {
    void onChange(CharSequence text, boolean nochange);
}
