package com.belsario.chat.android.easeui.ui.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the chat fragments: the host context and a view lookup in the fragment's own view.
 */
public class EaseBaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Looks the id up in getView(); valid from onViewCreated on. */
    public <T extends View> T findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }
}
