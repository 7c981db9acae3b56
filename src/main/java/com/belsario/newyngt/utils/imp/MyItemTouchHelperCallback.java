package com.belsario.newyngt.utils.imp;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.ui.adapter.HomeEditAdapter;

/**
 * Drag to reorder the home-edit list. Drags start from a row's handle (StartDragListener), not by
 * long press; rows are not swiped. The "add" marker row stays put, and the adapter applies each
 * move or refuses it.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final HomeEditAdapter mAdapter;

    public MyItemTouchHelperCallback(HomeEditAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        HomeEntity item = mAdapter.getItem(viewHolder.getAdapterPosition());
        if (item == null || "add".equals(item.getId())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
