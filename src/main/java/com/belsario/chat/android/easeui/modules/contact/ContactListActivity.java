/*
 * Inflates the contacts layout through view binding, makes the toolbar's back arrow finish the
 * screen, and adds the list fragment into the frame only on a fresh start.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.os.Bundle;

import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.newyngt.databinding.ActivityContactsListBinding;

/**
 * The contacts screen: hosts ContactListFragment under a toolbar whose back arrow closes it.
 */
public class ContactListActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContactsListBinding binding = ActivityContactsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.contactToolbar.setNavigationOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only when there is no saved state keeps a single copy in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.flFragment.getId(), ContactListFragment.newInstance())
                    .commit();
        }
    }
}
