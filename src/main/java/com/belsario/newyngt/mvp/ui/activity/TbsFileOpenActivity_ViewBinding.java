/*
 * Binds views of TbsFileOpenActivity to its fields by resource id and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the lookup root, and the
 * two-argument form fills every field. Each lookup goes through the required-view helpers, which
 * fail when a view is missing or has the wrong type. unbind may run only once: it drops the target
 * first, then nulls each field, and a second call throws.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vondear.rxui.view.RxProgressBar;
import com.belsario.newyngt.R;

public class TbsFileOpenActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private TbsFileOpenActivity target;

  @UiThread
  public TbsFileOpenActivity_ViewBinding(TbsFileOpenActivity target) {
    // The activity's content must be set before binding, since the lookup searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TbsFileOpenActivity_ViewBinding(TbsFileOpenActivity target, View source) {
    this.target = target;

    // mPasswordLine is bound as a plain View, with no type cast.
    target.mPasswordLine = Utils.findRequiredView(source, R.id.password_line, "field 'mPasswordLine'");
    target.mTvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'mTvFilename'", TextView.class);
    target.mTvFilesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'mTvFilesize'", TextView.class);
    target.mProgressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mProgressDownload'", RxProgressBar.class);
    target.mTvOpenFile = Utils.findRequiredViewAsType(source, R.id.tv_open_file, "field 'mTvOpenFile'", TextView.class);
    target.mOriginalContainer = Utils.findRequiredViewAsType(source, R.id.original_container, "field 'mOriginalContainer'", LinearLayout.class);
    target.mRlOut = Utils.findRequiredViewAsType(source, R.id.rl_out, "field 'mRlOut'", RelativeLayout.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvFilePic = Utils.findRequiredViewAsType(source, R.id.iv_filePic, "field 'mIvFilePic'", ImageView.class);
    target.mFileToolbar = Utils.findRequiredViewAsType(source, R.id.file_toolbar, "field 'mFileToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TbsFileOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.mPasswordLine = null;
    target.mTvFilename = null;
    target.mTvFilesize = null;
    target.mProgressDownload = null;
    target.mTvOpenFile = null;
    target.mOriginalContainer = null;
    target.mRlOut = null;
    target.mIvShare = null;
    target.mIvFilePic = null;
    target.mFileToolbar = null;
  }
}
