package com.belsario.newyngt.utils;

import android.content.Context;
import android.view.View;

import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.imp.PopWinClickCallback;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * The web page's "more" menu under the toolbar: add to desktop (1), share (2) and collect (3),
 * each row shown only when the page offers it. A tap closes the menu and reports the row.
 */
public class CustomPartShadowPopupView extends PartShadowPopupView {
    private final PopWinClickCallback mCallback;
    private final boolean mAddDesktop;
    private final boolean mShare;
    private final boolean mCollect;

    public CustomPartShadowPopupView(Context context, PopWinClickCallback callback, boolean addDesktop, boolean share, boolean collect) {
        super(context);
        mCallback = callback;
        mAddDesktop = addDesktop;
        mShare = share;
        mCollect = collect;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bindRow(R.id.rl_pop_container1, mAddDesktop, 1);
        bindRow(R.id.rl_pop_container2, mShare, 2);
        bindRow(R.id.rl_pop_container3, mCollect, 3);
    }

    private void bindRow(int id, boolean shown, final int position) {
        View row = findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onMenuItemClick(position);
            }
        });
    }
}
