package com.belsario.chat.android.easeui.manager;

import java.util.List;

/**
 * Group read acknowledgements.
 */
public class EaseDingMessageHelper {

    /** Told the ids of the users who have read a message. */
    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }
}
