/*
 * Shows a caller-built view as a dialog's content and routes clicks on chosen children to a
 * callback with the clicked view's id. Register children with setOnclickListener after
 * construction; a second call for the same child replaces its listener.
 */
package com.belsario.newyngt.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog around a caller's layout; a click on a registered child reports that child's id.
 */
public class UpdateDialog extends Dialog {
    private final View mContentView;

    public UpdateDialog(Context context, int themeResId, boolean cancelable, View contentView) {
        super(context, themeResId);
        mContentView = contentView;
        setContentView(contentView);
        setCancelable(cancelable);
        // One flag governs both cancelling with back and cancelling by a tap outside.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnclickListener(int viewId, final ClickCallBack callBack) {
        mContentView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickDialogChild(v.getId());
            }
        });
    }

    public interface ClickCallBack {
        void onClickDialogChild(int viewId);
    }
}
