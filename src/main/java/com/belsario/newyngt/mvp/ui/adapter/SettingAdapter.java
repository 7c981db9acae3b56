/*
 * Shows a list of setting labels, one setting_item row per string, and reports taps to a
 * TopContactClick listener by row index. Labels and item count are read from the list passed in,
 * each time a row is bound or counted, so changes to that list appear once the adapter is
 * notified.
 */
package com.belsario.newyngt.mvp.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.newyngt.R;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder>{
    private List<String> mData;
    private Context mContext;
    /**
     * Receives the index of each tapped row. It is called without a null check, so a listener must
     * be supplied.
     */
    private TopContactClick mClickListener;

    public SettingAdapter(List<String> data, Context context ,TopContactClick ClickListener) {
        mData = data;
        mContext = context;
        mClickListener = ClickListener;
    }

    @Override
    public SettingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.setting_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SettingAdapter.ViewHolder holder, int position) {
        // The font size is reapplied on every bind, so a recycled row always gets the current
        // controlled size in pixels.
        holder.tv_setting_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 16));
        holder.tv_setting_item.setText(mData.get(position));
        // Each bind installs a fresh listener that captures this bind's position, so tapping the
        // row bound at index 2 calls onTopItemClick(2).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onTopItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the label view once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_setting_item;

        public ViewHolder(View view) {
            super(view);
            tv_setting_item = view.findViewById(R.id.tv_setting_item);
        }
    }

}
