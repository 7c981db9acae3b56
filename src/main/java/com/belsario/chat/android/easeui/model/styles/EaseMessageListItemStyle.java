package com.belsario.chat.android.easeui.model.styles;

/**
 * Style handed to the chat row delegates; the rows here take their look from their layouts.
 */
public class EaseMessageListItemStyle {
}
