/*
 * Renders each ZfVersionInfo as a version heading and its description. Fixed placeholder text is
 * substituted when either field is null or empty.
 */
package com.belsario.newyngt.mvp.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import java.util.List;

public class VersionIntroduceAdapter extends BaseQuickAdapter<ZfVersionInfo, BaseViewHolder> {
    public VersionIntroduceAdapter(List<ZfVersionInfo> data) {
        super(R.layout.version_introduce_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZfVersionInfo item) {
        String versionText = null;
        String description = null;
        // TextUtils.isEmpty treats null and "" alike. A non-empty version such as "2.1" gets the
        // suffix appended, giving "2.1版本".
        if (TextUtils.isEmpty(item.getVer())){
            versionText = "暂无信息";
        }else {
            versionText = item.getVer() + "版本";
        }

        if (TextUtils.isEmpty(item.getContent())){
            description = "暂未获取到更新内容";
        }else {
            description = item.getContent();
        }
        helper.setText(R.id.tv_version_introduce_item,versionText);
        helper.setText(R.id.tv_version_introduce_description,description);
    }
}
