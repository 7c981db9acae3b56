/*
 * Lets the user type a place and its coordinates and returns them to the caller.
 * actionStartForResult starts it from a fragment, and the send button packs the four fields into a
 * RESULT_OK intent and finishes. The back button finishes with no result.
 */
package com.belsario.chat.android.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;

/**
 * Picks the location to send in a chat. No map can run here, so the place is typed in: send
 * returns RESULT_OK with "latitude" and "longitude" (double), "address" and "buildingName".
 */
public class EaseBaiduMapActivity extends EaseBaseActivity {

    /**
     * The reply reaches the fragment's onActivityResult with this requestCode.
     */
    public static void actionStartForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), EaseBaiduMapActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_map);
        EditText et_map_address = findViewById(R.id.et_map_address);
        EditText et_map_building = findViewById(R.id.et_map_building);
        EditText et_map_latitude = findViewById(R.id.et_map_latitude);
        EditText et_map_longitude = findViewById(R.id.et_map_longitude);
        findViewById(R.id.iv_map_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_map_send).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("latitude", number(et_map_latitude));
            intent.putExtra("longitude", number(et_map_longitude));
            intent.putExtra("address", et_map_address.getText().toString());
            intent.putExtra("buildingName", et_map_building.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Empty or non-numeric text becomes 0, so "" and "abc" both send 0.0 instead of failing, while
     * " 12.5 " gives 12.5 because parseDouble trims surrounding whitespace.
     */
    private double number(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
