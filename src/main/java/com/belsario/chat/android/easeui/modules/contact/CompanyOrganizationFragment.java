/*
 * Shows one department level. onViewCreated builds an anonymous adapter over the shared mRows list
 * and starts getOrganization. Its reply refills mRows with departments and then people, and
 * redraws only if the view still exists. A tap goes through open: a Department replaces this
 * fragment in its own container with a new level and pushes it on the back stack; any other row
 * starts ContactDetailActivity. Rows are told apart only by instanceof, so mRows may hold only
 * Department and UserEntity objects.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation tree (arguments "fid" the department code, "groupname" its name):
 * its sub-departments, then its people, from JG_LIST_NEW. A department opens its own level in
 * place (back returns); a person opens the profile.
 */
public class CompanyOrganizationFragment extends EaseBaseFragment {

    /**
     * Gson shape of the reply; only data.jgList and data.userList are read. Lists missing from the
     * JSON stay null and are skipped. A missing "data" makes data null, which throws in the
     * callback and counts as a failure.
     */
    private static class OrgResponse {
        private Data data;

        private static class Data {
            private List<Department> jgList;
            private List<UserEntity> userList;
        }
    }

    /**
     * bmdm becomes the next level's "fid" argument, and bmmc becomes its title and this row's
     * text.
     */
    private static class Department {
        private String bmdm;
        private String bmmc;
    }

    /** Departments first (Department), then people (UserEntity). */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * The adapter is created in onViewCreated; the reply touches it only while getView() is
     * non-null.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * This label is shown only when the request was parsed but returned no rows.
     */
    private TextView tv_org_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_organization, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_org_path = view.findViewById(R.id.tv_org_path);
        // getArguments() is assumed non-null; a level built without arguments throws here and in
        // getOrganization.
        tv_org_path.setText(getArguments().getString("groupname"));
        tv_org_empty = view.findViewById(R.id.tv_org_empty);
        RecyclerView rv_org = view.findViewById(R.id.rv_org);
        rv_org.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Both row kinds use one layout and one view type (getItemViewType is not
                // overridden), so a recycled holder can switch between a department and a person.
                // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object row = mRows.get(position);
                TextView name = holder.itemView.findViewById(R.id.tv_org_name);
                ImageView avatar = holder.itemView.findViewById(R.id.iv_org_avatar);
                if (row instanceof Department) {
                    name.setText(((Department) row).bmmc);
                    // A recycled holder may still have a person's avatar load pending. Clearing it
                    // stops that image from landing on a department row after the icon is set.
                    Glide.with(holder.itemView).clear(avatar);
                    avatar.setImageResource(R.drawable.ic_org);
                } else {
                    name.setText(((UserEntity) row).getXm());
                    Glide.with(holder.itemView).load(((UserEntity) row).getAvatar()).error(R.drawable.default_avatar).into(avatar);
                }
                // The listener is set on every bind, so a recycled row always opens the object now
                // at its position.
                holder.itemView.setOnClickListener(v -> open(row));
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        };
        rv_org.setAdapter(mAdapter);
        getOrganization();
    }

    /**
     * There is no onError override, so a network failure leaves the list and the empty label as
     * they were.
     */
    private void getOrganization() {
        OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.JG_LIST_NEW)
                .tag(this)
                .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                .params("userId", SpTools.getString(getContext(), SpKey.USERNAME))
                .params("fid", getArguments().getString("fid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The list is cleared first, so a reply replaces the rows instead of
                        // adding to them.
                        mRows.clear();
                        boolean failed = false;
                        try {
                            // For example, a reply with 2 jgList and 3 userList entries yields
                            // rows 0–1 as departments and rows 2–4 as people.
                            OrgResponse.Data data = new Gson().fromJson(response.body(), OrgResponse.class).data;
                            if (data.jgList != null) {
                                mRows.addAll(data.jgList);
                            }
                            if (data.userList != null) {
                                mRows.addAll(data.userList);
                            }
                        } catch (Exception ignored) {
                            // Clearing again means a failure part way through never leaves a
                            // partial list.
                            mRows.clear();
                            failed = true;
                        }
                        // The reply can arrive after the view is destroyed; then only mRows is
                        // updated, and the dead views are not touched.
                        if (getView() != null) {
                            // A failure hides the label over an empty list, while a parsed reply
                            // with no rows shows it.
                            tv_org_empty.setVisibility(!failed && mRows.isEmpty() ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void open(Object row) {
        if (row instanceof Department) {
            Bundle args = new Bundle();
            args.putString("fid", ((Department) row).bmdm);
            args.putString("groupname", ((Department) row).bmmc);
            CompanyOrganizationFragment level = new CompanyOrganizationFragment();
            level.setArguments(args);
            // getId() is the container this fragment sits in. Popping the back stack brings this
            // level back, and its view is rebuilt through onViewCreated, which fetches the rows
            // again.
            getParentFragmentManager().beginTransaction().replace(getId(), level).addToBackStack(null).commit();
        } else {
            Intent intent = new Intent(getContext(), ContactDetailActivity.class);
            // The person's userId is passed under the extra "name".
            intent.putExtra("name", ((UserEntity) row).getUserId());
            startActivity(intent);
        }
    }
}
