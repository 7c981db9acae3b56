/*
 * Binds each SchoolEntity to an item_school row. The school name is shown at the app's controlled
 * font size, and Glide loads the logo URL into a circular image.
 */
package com.belsario.newyngt.mvp.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolEntity, BaseViewHolder> {
    public SchoolAdapter(List<SchoolEntity> data,Context context) {
        super(R.layout.item_school, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolEntity item) {
        TextView tv_school_name = helper.getView(R.id.tv_school_name);
        // The value returned by FontControlUtils for base size 16 is applied in raw pixels
        // (COMPLEX_UNIT_PX), so it is not scaled again by the view.
        tv_school_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 16));
        helper.setText(R.id.tv_school_name,item.getName());
        // The same default school image serves as placeholder and error drawable, so a slow,
        // failed or null logo URL still shows it. RESOURCE caches only the decoded image on disk,
        // not the original download.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.school_default)
                .error(R.mipmap.school_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(helper.itemView.getContext())
                .load(item.getLogoUrl())
                .apply(options)
                .into((CircleImageView) helper.getView(R.id.iv_school_img));

    }
}
