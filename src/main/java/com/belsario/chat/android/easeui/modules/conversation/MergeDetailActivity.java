/*
 * Shows the messages bundled into one merged-forward record. onCreate reads the record id and
 * title from the launching intent and binds the views. It then posts the id with the stored auth
 * token to the server. The reply's data holds a JSON string, which is parsed a second time into a
 * list of Message objects; that list becomes both the adapter's data and the shared messageList.
 * Both click callbacks look up the tapped message in that list by position and open a screen
 * chosen by its format code, including another instance of this screen for a nested merged record.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.MergeDetailAdapter;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.MergeContent;
import com.belsario.chat.android.easeui.modules.chat.model.MergeExtra;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.model.MergeDetailRes;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;
import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Passed to the adapter as both the item click and the top click listener, so all tap handling for
 * the list rows lives here.
 */
public class MergeDetailActivity extends EaseBaseActivity implements OnItemClickListener , TopContactClick {

    private RecyclerView rv_merge_detail;
    private MergeDetailAdapter mAdapter;
    /**
     * Sent as the request's "id" parameter; read once from the "mergeId" extra and null if that
     * extra is absent.
     */
    private String mergeId;
    private String mergeTitle;
    /**
     * Null until a request succeeds and replaced on each success; the click handlers check it for
     * null and size before indexing.
     */
    private List<Message> messageList;
    private TextView tv_title_merge;
    private ImageView iv_merge_detail_back;
    private  TextView tv_merge_title_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.actiity_merge_detail);
        // These keys match the extras put by onItemClick and onTopItemClick below, so a nested
        // record reopens this screen the same way.
        mergeId = getIntent().getStringExtra("mergeId");
        mergeTitle = getIntent().getStringExtra("mergeTitle");
        // initView must run before the next line because it assigns rv_merge_detail; it also
        // writes mergeTitle into the title view.
        initView();
        rv_merge_detail.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false));
        // Runs asynchronously, so the list has no adapter until the reply arrives.
        getMergeDetail();
    }

    private void initView() {
        iv_merge_detail_back = findViewById(R.id.iv_merge_detail_back);
        tv_title_merge = findViewById(R.id.tv_title_merge);
        rv_merge_detail = findViewById(R.id.rv_merge_detail);
        tv_merge_title_time = findViewById(R.id.tv_merge_title_time);
        tv_title_merge.setText(mergeTitle);
        iv_merge_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getMergeDetail() {
        String mBaseUrl = SpTools.getString(MergeDetailActivity.this , UrlConstant.BASE_URL);
        // Tagged with the activity so OkGo can cancel the request by that tag.
        OkGo.<String>post(mBaseUrl + UrlConstant.MERGE_FORWARD)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(MergeDetailActivity.this, SpKey.TOKEN)))
                .params("id" , mergeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SimpleDateFormat mSimpleFormat = null;
                        Message firstMessage=null;
                        try{
                            Gson gson = new Gson();
                            String body = response.body();
                            // A parse error, a null data object or a null content text throws into
                            // the catch below, which logs and returns with nothing shown.
                            MergeDetailRes mergeDetail = gson.fromJson(body, MergeDetailRes.class);
                            String contentText = mergeDetail.getData().getContentText();
                            // TypeToken keeps the generic List<Message> type, which a plain class
                            // literal would lose, so Gson builds Message elements.
                            Type type = new TypeToken<List<Message>>() {}.getType();
                            messageList = gson.fromJson(contentText, type);
                            // An empty or missing list leaves the screen with no adapter and no
                            // title time.
                            if(messageList==null || messageList.size()<=0){
                                return;
                            }
                            mAdapter = new MergeDetailAdapter(messageList, MergeDetailActivity.this, MergeDetailActivity.this, MergeDetailActivity.this);
                            rv_merge_detail.setAdapter(mAdapter);
                            // The pattern reads only the leading year-month-day of each created
                            // time; parse(String) ignores trailing characters, so a value with a
                            // clock part yields midnight of that day.
                            mSimpleFormat=new SimpleDateFormat("yyyy-MM-dd");
                            firstMessage = messageList.get(0);
                        }catch (Exception e){
                            Log.d("----" , "onSuccess: " + e.getMessage());
                            return;
                        }
                        // Title shows the date range from the last to the first forwarded message
                        try {
                        if(messageList.size()>=2){
                            Message lastMessage = messageList.get(messageList.size()-1);
                            Date firstDate = mSimpleFormat.parse(firstMessage.getCreatedTime());
                            Date lastDate = mSimpleFormat.parse(lastMessage.getCreatedTime());
                            String firstTitleTime = ChatTimeUtils.formatMergeTitleTitle(firstDate.getTime());
                            String lastTitleTime = ChatTimeUtils.formatMergeTitleTitle(lastDate.getTime());
                            // When both ends format to the same text, one string is shown instead
                            // of a range such as "A-A"; otherwise the last message's text comes
                            // first, then a dash, then the first message's text.
                            if(firstTitleTime.equals(lastTitleTime)){
                                tv_merge_title_time.setText(firstTitleTime);
                            }else{
                                tv_merge_title_time.setText(lastTitleTime + "-" + firstTitleTime);
                            }
                        }else{
                            // With a single message, only its own date is shown.
                            Date firstDate = mSimpleFormat.parse(firstMessage.getCreatedTime());
                            String firstTitleTime = ChatTimeUtils.formatMergeTitleTitle(firstDate.getTime());
                            tv_merge_title_time.setText(firstTitleTime);
                        }
                        } catch (Exception e){

                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rejects a position past the end of the list and any tap that comes before the request
        // has filled the list.
        if(messageList!=null && messageList.size()>position) {
            Message message = messageList.get(position);
            String format = message.getFormat();
            // Format "11" reopens this screen for a nested merged record; the checks below handle
            // formats "5", "4" and "7" in turn.
            if ("11".equals(format)) {
                String extra = message.getExtra();
                if (extra != null && !extra.isEmpty()) {
                    Gson mGson = new Gson();
                    // The nested id comes from the extra JSON and the title from the content JSON,
                    // so the new screen needs both fields to get its id and title.
                    String mergeId = mGson.fromJson(extra, MergeExtra.class).getMergeId();
                    MergeContent mergeContent = mGson.fromJson(message.getContent(), MergeContent.class);
                    String tittle = mergeContent.getTittle();

                    Bundle bundle = new Bundle();
                    bundle.putString("mergeId", mergeId);
                    bundle.putString("mergeTitle", tittle);
                    Intent mergeIntent = new Intent(this, MergeDetailActivity.class);
                    mergeIntent.putExtras(bundle);
                    startActivity(mergeIntent);
                }
            }
            // For format "5", the content is parsed into a FileEntity, and its URL and name are
            // passed as "fileUrl" and "fileName" to an activity resolved by name with
            // Class.forName instead of being referenced directly.
            if ("5".equals(format)) {
                Gson mGson = new Gson();
                FileEntity fileEntity = mGson.fromJson(message.getContent(), FileEntity.class);
                Class fileCls = null;
                try {
                    fileCls = Class.forName("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent openIntent = new Intent(this, fileCls);
                openIntent.putExtra("fileUrl", fileEntity.getFileUrl());
                openIntent.putExtra("fileName", fileEntity.getFileName());
                startActivity(openIntent);
            }

            // For format "4", the file URL in the content is shown full screen in ImageViewer,
            // loaded through Glide.
            if ("4".equals(format)) {
                Gson mGson = new Gson();
                FileEntity picEntity1 = mGson.fromJson(message.getContent(), FileEntity.class);
                ImageViewer.load(picEntity1.getFileUrl())
                        .imageLoader(new GlideImageLoader())
                        .start(this);
            }

            // For format "7", the user id in the content is passed under the "name" extra to
            // ContactDetailActivity.
            if ("7".equals(format)) {
                Gson mGson = new Gson();
                UserEntity userEntity = mGson.fromJson(message.getContent(), UserEntity.class);
                Intent contactDetailIntent = new Intent(this, ContactDetailActivity.class);
                contactDetailIntent.putExtra("name", userEntity.getUserId());
                startActivity(contactDetailIntent);
            }
        }

    }

    @Override
    public void onTopItemClick(int position) {
        if(messageList!=null && messageList.size()>position) {
            Message message = messageList.get(position);
            String format = message.getFormat();
            if ("11".equals(format)) {
                String extra = message.getExtra();
                if (extra != null && !extra.isEmpty()) {
                    Gson mGson = new Gson();
                    String mergeId = mGson.fromJson(extra, MergeExtra.class).getMergeId();
                    MergeContent mergeContent = mGson.fromJson(message.getContent(), MergeContent.class);
                    String tittle = mergeContent.getTittle();

                    Bundle bundle = new Bundle();
                    bundle.putString("mergeId", mergeId);
                    bundle.putString("mergeTitle", tittle);
                    Intent mergeIntent = new Intent(this, MergeDetailActivity.class);
                    mergeIntent.putExtras(bundle);
                    startActivity(mergeIntent);
                }
            }
        }
    }
}
