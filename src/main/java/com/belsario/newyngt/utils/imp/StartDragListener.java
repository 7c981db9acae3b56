package com.belsario.newyngt.utils.imp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's drag handle was touched; the host starts the drag of that row.
 */
public interface StartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
