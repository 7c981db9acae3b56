/*
 * Shows every picture that MediaStoreHelper finds in a three-column grid and lets the user tap to
 * pick up to a maximum count, returning the picked paths when done is tapped. Pictures are read
 * one 200-row page at a time: the first load starts in onCreate if the storage permission is
 * already held, or in onRequestPermissionsResult once it is granted, and reaching the bottom of
 * the grid asks for the next page. The photo list, the selection, the page number and the has-more
 * flag are shared by the adapter, the scroll listener and the load callback.
 */
package com.belsario.chat.android.photopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.photopicker.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of PhotoPicker: every picture of the device (MediaStoreHelper's "all" folder),
 * tapped to pick up to MAX_COUNT of them; done returns their paths under SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends EaseBaseActivity {
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * Paths are kept in the order they were tapped, and the result returns them in that order.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView tv_picker_done;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /** The MediaStore page (200 rows) loaded last, and whether a later one may hold more. */
    private int mPage;
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // The builder only puts MAX_COUNT when setPhotoCount was called, so 9 is used otherwise.
        mMaxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        tv_picker_done = findViewById(R.id.tv_picker_done);
        RecyclerView rv_picker = findViewById(R.id.rv_picker);
        rv_picker.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_photo, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each cell's checkbox is derived from mSelected on every bind, and a tap anywhere
                // in the cell toggles that path.
                String path = mPhotos.get(position);
                Glide.with(PhotoPickerActivity.this).load(path).error(R.drawable.ease_default_image)
                        .into((ImageView) holder.itemView.findViewById(R.id.iv_picker_photo));
                ((CheckBox) holder.itemView.findViewById(R.id.cb_picker)).setChecked(mSelected.contains(path));
                holder.itemView.setOnClickListener(v -> toggle(path));
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        };
        rv_picker.setAdapter(mAdapter);
        rv_picker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // mHasMore is cleared before the load is posted, so further scroll events at the
                // bottom don't ask for the same page again; only a non-empty page coming back sets
                // it again.
                if (mHasMore && !recyclerView.canScrollVertically(1)) {
                    mHasMore = false;
                    mPage++;
                    recyclerView.post(PhotoPickerActivity.this::loadPhotos);
                }
            }
        });
        findViewById(R.id.iv_picker_back).setOnClickListener(v -> finish());
        tv_picker_done.setOnClickListener(v -> {
            // Tapping done with nothing picked does nothing, so RESULT_OK always carries at least
            // one path.
            if (!mSelected.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mSelected));
                finish();
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since the request asks for a single permission; on denial
        // a toast is shown and the grid stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            Toast.makeText(this, "请添加存储权限后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPhotos() {
        // The intent extras carry SHOW_GIF to the loader, and mPage picks the page: page 2 covers
        // rows 400 to 599.
        MediaStoreHelper.getPhotoDirs(this, getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras(), mPage, directories -> {
            // Page 0 replaces the list, while later pages are appended after what is already
            // shown.
            if (mPage == 0) {
                mPhotos.clear();
            }
            List<String> page = directories.get(MediaStoreHelper.INDEX_ALL_PHOTOS).getPhotoPaths();
            mPhotos.addAll(page);
            // An empty page leaves mHasMore false, and from then on scrolling loads nothing more.
            mHasMore = !page.isEmpty();
            mAdapter.notifyDataSetChanged();
        });
    }

    private void toggle(String path) {
        // A picked path is unpicked; an unpicked one is added only below the cap. With a cap of 9
        // and 9 picked, a tenth tap shows a toast and returns before the label changes.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxCount) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        // The label shows the picked count over the cap, such as 3/9.
        tv_picker_done.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        // Every cell is rebound so that all checkboxes match mSelected again.
        mAdapter.notifyDataSetChanged();
    }
}
