package com.belsario.newyngt.mvp.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belsario.newyngt.R;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.utils.imp.AddAndRemoveInterface;
import com.belsario.newyngt.utils.imp.StartDragListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * The home-edit list: the chosen modules, the "add" marker, then the modules that can be added.
 * A chosen row has a remove button and a drag handle; an addable row has an add button. The chat
 * module (dhlx "2") may not be removed nor dragged out of the first five places.
 */
public class HomeEditAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> {
    private static final int FIXED_PLACES = 5;

    private final StartDragListener mDragListener;
    private final AddAndRemoveInterface mListener;

    public HomeEditAdapter(List<HomeEntity> data, StartDragListener dragListener, AddAndRemoveInterface listener) {
        super(R.layout.item_top_edit, data);
        mDragListener = dragListener;
        mListener = listener;
    }

    private int markerIndex() {
        for (int i = 0; i < mData.size(); i++) {
            if ("add".equals(mData.get(i).getId())) {
                return i;
            }
        }
        return mData.size();
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeEntity item) {
        boolean marker = "add".equals(item.getId());
        boolean chosen = mData.indexOf(item) < markerIndex();
        helper.setText(R.id.tv_edit_top, item.getDhmc())
                .setGone(R.id.iv_close_top, !marker)
                .setGone(R.id.iv_top_icon, !marker)
                .setGone(R.id.iv_top_move, !marker && chosen);
        if (marker) {
            return;
        }
        helper.setImageResource(R.id.iv_close_top, chosen ? R.drawable.ic_delete_red : R.drawable.ic_pop_add);
        File icon = new File(mContext.getExternalFilesDir("homePic"), item.getId() + ".png");
        Bitmap bitmap = icon.exists() ? BitmapFactory.decodeFile(icon.getPath()) : null;
        if (bitmap != null) {
            ((ImageView) helper.getView(R.id.iv_top_icon)).setImageBitmap(bitmap);
        } else {
            helper.setImageResource(R.id.iv_top_icon, R.drawable.ic_app_item);
        }
        helper.getView(R.id.iv_close_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrRemove(helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.iv_top_move).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragListener.onStartDrag(helper);
                }
                return false;
            }
        });
    }

    /** A chosen row goes just below the marker; an addable row goes just above it. */
    public void addOrRemove(int position) {
        int marker = markerIndex();
        if (position < 0 || position == marker || position >= mData.size()) {
            return;
        }
        HomeEntity item = mData.get(position);
        if (position < marker && "2".equals(item.getDhlx())) {
            mListener.noticeToast(item.getDhmc(), 1);
            return;
        }
        mData.add(marker, mData.remove(position));
        notifyDataSetChanged();
        if (position < marker) {
            mListener.noticeRemove(position);
        } else {
            mListener.noticeAdd(marker);
        }
    }

    /** Moves a chosen row within the chosen rows; refused when the chat module would leave the first five. */
    public boolean onItemMove(int from, int to) {
        int marker = markerIndex();
        if (from < 0 || to < 0 || from >= marker || to >= marker) {
            return false;
        }
        mData.add(to, mData.remove(from));
        for (int i = FIXED_PLACES; i < marker; i++) {
            HomeEntity pushed = mData.get(i);
            if ("2".equals(pushed.getDhlx())) {
                mData.add(from, mData.remove(to));
                mListener.noticeToast(pushed.getDhmc(), 2);
                return false;
            }
        }
        notifyItemMoved(from, to);
        return true;
    }
}
