/*
 * Backs a RecyclerView of local chat-history search results: each Message becomes one of seven row
 * layouts, and the search key is highlighted in red. getItemViewType picks the layout from the
 * message's format, method and message-type codes; isTextMessage is checked first and the tip row
 * is the fallback. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * recomputes the same type to cast the holder and fill it. Each bind parses the creation time,
 * loads the sender avatar with Glide, and decodes JSON content with Gson for image, file, card,
 * merged and dyh rows. The key set through setKey and the optional click or long-click listener
 * are shared by every row.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.easeui.domain.EaseEmojicon;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.EaseDefaultEmojiconDatas;
import com.belsario.chat.android.easeui.model.FWHContent;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.MergeContent;
import com.belsario.chat.android.easeui.modules.chat.model.MergeContentEntity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.easeui.utils.EaseEditTextUtils;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.model.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchLocalResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder; the two must agree because onBindViewHolder casts the holder by the
     * recomputed type.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_FILE = 2;
    private static final int TYPE_MP = 3;
    private static final int TYPE_TIP = 4;
    private static final int TYPE_MERGE = 5;
    private static final int TYPE_DYH = 6;
    /**
     * Rows are read by index on every call; getItemCount treats a null list as empty, while
     * getItemViewType and onBindViewHolder assume the index is in range.
     */
    private List<Message> messageList;
    private Context mContext;
    /**
     * Both listeners are optional: each constructor sets at most one of them, and every click
     * handler checks for null before calling.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Parses Message.getCreatedTime in onBindViewHolder; a time string that does not follow this
     * pattern makes the bind throw.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SearchLocalResultAdapter(List<Message> messageList, Context mContext) {
        this.messageList = messageList;
        this.mContext = mContext;
    }

    /**
     * Rows built with this overload report taps on text, image, file, card and tip rows; no
     * long-press listener is set.
     */
    public SearchLocalResultAdapter(List<Message> messageList, Context mContext, OnItemClickListener onItemClickListener) {
        this.messageList = messageList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The listener comes before the Context, so this overload differs from the click-listener one
     * by parameter order; only image and file rows wire up long presses.
     */
    public SearchLocalResultAdapter(List<Message> messageList, OnItemLongClickListener onItemLongClickListener, Context context) {
        this.messageList = messageList;
        this.mContext = context;
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Search key highlighted in text, file-name, card-name and tip rows; a null or empty key turns
     * highlighting off.
     */
    private String mKey;

    /**
     * Builds a span over content and colours every non-overlapping literal occurrence of key red;
     * Pattern.quote makes characters such as '.' or '*' in the key match themselves. For content
     * "a.b a.b" and key "a.b", spans cover 0–3 and 4–7. Callers in this class pass only non-empty
     * keys, since an empty pattern matches at every position and would add zero-length spans.
     */
    public static SpannableStringBuilder highLight(String content, String key) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        Pattern p = Pattern.compile(Pattern.quote(key));
        Matcher m = p.matcher(content);
        while (m.find()) {
            style.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Only stores the key; rows already on screen keep their old highlighting until the caller
     * triggers a rebind.
     */
    public void setKey(String key) {
        mKey = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every value getItemViewType can return has a branch below, so this null default is
        // replaced for each of the seven types.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_text, parent, false);
            TextView tv_local_name = view.findViewById(R.id.tv_local_name);
            TextView tv_local_content = view.findViewById(R.id.tv_local_content);
            // Font sizes come from FontControlUtils and are set once, at creation, so recycled
            // holders keep them; only text, card and tip rows are scaled this way.
            tv_local_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_local_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
            viewHolder = new LocalTextHolder(view);
        }

        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_image, parent, false);
            viewHolder = new LocalImageHolder(view);
        }
        if (viewType == TYPE_FILE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_file, parent, false);
            viewHolder = new LocalFileHolder(view);
        }

        if (viewType == TYPE_MP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_lcoal_mp, parent, false);
            TextView tv_target_name = view.findViewById(R.id.tv_target_name);
            TextView tv_mp_tip = view.findViewById(R.id.tv_mp_tip);
            tv_target_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_mp_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
            viewHolder = new LocalMpHolder(view);
        }
        if (viewType == TYPE_MERGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_merge, parent, false);
            viewHolder = new LocalMergeHolder(view);
        }
        if (viewType == TYPE_DYH) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_dyh, parent, false);
            viewHolder = new LocalDyhHolder(view);
        }
        if (viewType == TYPE_TIP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_tip, parent, false);
            TextView tv_local_tip = view.findViewById(R.id.tv_local_tip);
            TextView tv_local_tip_time = view.findViewById(R.id.tv_local_tip_time);
            tv_local_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_local_tip_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 11));
            viewHolder = new LocalTipHolder(view);
        }
        return viewHolder;
    }

    /**
     * True when the message type is "4", "3" or "400" and the method is one of "7", "2", "5",
     * "10", "8" or "400". Both branches accept the same method set, so type "3" with method "8"
     * and type "4" with method "8" both give true, while type "7" with method "8" gives false.
     */
    private boolean isTipMessage(Message message) {
        if ("4".equals(message.getMessageType())) {
            if ("7".equals(message.getMethod()) || "2".equals(message.getMethod())
                    || "5".equals(message.getMethod())
                    || "10".equals(message.getMethod())
                    || "8".equals(message.getMethod())
                    || "400".equals(message.getMethod())
            ) return true;

        }
        if (("3".equals(message.getMessageType())) || "400".equals(message.getMessageType())) {
            if ("7".equals(message.getMethod()) || "2".equals(message.getMethod())
                    || "5".equals(message.getMethod())
                    || "10".equals(message.getMethod())
                    || "8".equals(message.getMethod())
                    || "400".equals(message.getMethod())
            ) return true;
        }
        return false;
    }

    /**
     * Decides which messages get the text row; checks run in order and the first match wins.
     * Formats "3" and "6" count as text only together with method "3" or "4", or with message type
     * "7".
     */
    private boolean isTextMessage(Message message) {
        if ("10".equals(message.getFormat())) {
            //语音消息
            return true;
        }

        if (("3".equals(message.getFormat())
                || "6".equals(message.getFormat())) && "3".equals(message.getMethod())) {
            return true;
        }
        // Formats "3" and "6" count as text under method "4" as well.
        if (("3".equals(message.getFormat()) || "6".equals(message.getFormat())) && "4".equals(message.getMethod())) {
            return true;
        }
        // This check ignores the format, so a type "3", method "361" message with format "5" still
        // becomes a text row rather than a file row.
        if ("361".equals(message.getMethod()) && "3".equals(message.getMessageType())) {
            return true;
        }
        if("7".equals(message.getMessageType())&&"6".equals(message.getFormat())){
            return true;
        }
        if("7".equals(message.getMessageType())&&"3".equals(message.getFormat())){
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: isTextMessage runs before the format checks, so a message it accepts
        // never reaches the image, file, merge, card or dyh branches.
        Message message = messageList.get(position);
        if (isTextMessage(message)) {
          return TYPE_TEXT;
        }
        if ("4".equals(message.getFormat()) || "12".equals(message.getFormat())) {
            //4原图，12表情
            return TYPE_IMAGE;
        }
        if ("5".equals(message.getFormat())) {
            return TYPE_FILE;
        }
        if("11".equals(message.getFormat())){
            return TYPE_MERGE;
        }
        // A personal card (format "7") and a group card ("8") keep their card row.
        if ("7".equals(message.getFormat()) || "8".equals(message.getFormat())) {
            return TYPE_MP;
        }
        if ("14".equals(message.getFormat())) {
            return TYPE_DYH;
        }
        // Any unmatched combination, including unknown format codes, falls back to the tip row,
        // which needs only plain text content.
        return TYPE_TIP;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messageList.get(position);
        String createdTime = message.getCreatedTime();
        String time;
        // The time is parsed before the row type is known, so even tip rows, which show the raw
        // string, throw a RuntimeException on an unparsable time.
        try {
            Date date = format.parse(createdTime);
            // The parsed epoch milliseconds go to ChatTimeUtils, whose display text is used by
            // every row except the tip row.
            time = ChatTimeUtils.formatTime(date.getTime());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // Recomputed from the message rather than read from the holder; the casts below rely on it
        // matching the type RecyclerView used to create or pick this holder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_TEXT) {
            LocalTextHolder localTextHolder = (LocalTextHolder) holder;
            RequestManager requestManager = Glide.with(mContext);
            // The sender avatar load is repeated in every non-tip branch; the default avatar
            // drawable is shown when loading fails.
            RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
            apply.into(localTextHolder.iv_local_avatar);
            localTextHolder.tv_local_name.setText(message.getName());
            Spannable span = EaseSmileUtils.getSmiledTextBig(mContext, message.getContent());
            if("10".equals(message.getFormat())){
                // For format "10" the shown text becomes a fixed label, and the matcher below
                // switches to the same label so match offsets line up with the span.
                span = EaseSmileUtils.getSmiledTextBig(mContext, "[语音消息]");
            }
            if (mKey != null && !mKey.isEmpty()) {

                // Offsets come from matching the plain string and are applied unchanged to the
                // span returned by EaseSmileUtils.
                Pattern p = Pattern.compile(Pattern.quote(mKey));
                Matcher m = p.matcher(message.getContent());
                if("10".equals(message.getFormat())){
                    m = p.matcher("[语音消息]");
                }

                while (m.find()) {
                    span.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Both branches set the same span; the key branch only adds red spans first.
                localTextHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                localTextHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
            }
            localTextHolder.tv_local_time.setText(time);
            // The listener captures the bind-time position; text rows get no long-press listener.
            localTextHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else if (itemViewType == TYPE_IMAGE) {
            LocalImageHolder localImageHolder = (LocalImageHolder) holder;
            RequestManager requestManager = Glide.with(mContext);
            RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
            apply.into(localImageHolder.iv_local_avatar);
            localImageHolder.tv_local_name.setText(message.getName());
            localImageHolder.tv_local_time.setText(time);
            String content = message.getContent();
            Gson gson = new Gson();
            // Format "12" content is an emoji text rather than JSON, so parsing is skipped and
            // this empty FileEntity stays unused.
            FileEntity fileEntity = new FileEntity();
            if (!"12".equals(message.getFormat())) {
                fileEntity = gson.fromJson(content, FileEntity.class);
            }
            if ("12".equals(message.getFormat())) {
                //表情
                EaseEmojicon[] datas = EaseDefaultEmojiconDatas.getGifData();
                List<EaseEmojicon> gifData = Arrays.asList(datas);
                for (int i = 0; i < gifData.size(); i++) {
                    EaseEmojicon emojicon = gifData.get(i);
                    if (content.equals(emojicon.getEmojiText())) {
                        //拿到表情ID
                        int gifId = emojicon.getIcon();

                        Glide
                                .with(mContext)
                                .asGif()
                                .load(gifId)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(localImageHolder.iv_local_image);
                        break;
                    }
                }
            } else {

                //文件名包含gif时按动图加载
                if (isGifPic(fileEntity.getFileName())) {
                    // Loaded as a GIF straight from the file URL, without disk caching.
                    Glide
                            .with(mContext)
                            .asGif()
                            .load(fileEntity.getFileUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(localImageHolder.iv_local_image);
                } else {
                    String imgUrlStr = fileEntity.getFileUrl();
                    // Loads the full-resolution bitmap (SIZE_ORIGINAL), with a 10% thumbnail shown
                    // first. The load bypasses both memory and disk caches and goes to a custom
                    // target, so the view width can be sized from the bitmap.
                    Glide.with(mContext)
                            .asBitmap()
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .load(imgUrlStr)
                            .override(Target.SIZE_ORIGINAL)
                            .into(new CustomViewTarget<ImageView, Bitmap>(localImageHolder.iv_local_image) {
                                // Holds the pending delayed display so onResourceCleared can
                                // cancel it.
                                private Runnable showRunnable;

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // 得到 resource 的高宽
                                    double imgHeight = resource.getHeight();
                                    double imgWidth = resource.getWidth();

                                    //获取屏幕的宽度和高度
                                    int mScreenWidth = ScreenUtil.getScreenWidth(mContext);
                                    int mScreenHeight = ScreenUtil.getScreenHeight(mContext);
                                    double maxWidth = ScreenUtil.dp2px(mContext, 160);
                                    //图片宽高等比缩放
                                    double scaleWid = maxWidth * imgWidth / imgHeight;

                                    localImageHolder.iv_local_image.getLayoutParams().width = (int) scaleWid;
                                    //100ms后再展示图片
                                    showRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            localImageHolder.iv_local_image.setImageBitmap(resource);
                                            localImageHolder.iv_local_image.setVisibility(View.VISIBLE);
                                        }
                                    };
                                    // The bitmap and visibility are applied through the view's
                                    // message queue after 100 ms, not inside this callback.
                                    localImageHolder.iv_local_image.postDelayed(showRunnable, 100);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                }

                                @Override
                                protected void onResourceCleared(@Nullable Drawable placeholder) {
                                    // Cancelling the pending runnable stops a cleared or reused
                                    // target from later showing this bitmap.
                                    localImageHolder.iv_local_image.removeCallbacks(showRunnable);
                                    localImageHolder.iv_local_image.setImageDrawable(placeholder);
                                }
                            });
                }
            }
            localImageHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // Returning false reports the long press as not consumed.
            localImageHolder.history_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(v, position);
                    }
                    return false;
                }
            });
        } else if (itemViewType == TYPE_FILE) {
            LocalFileHolder localFileHolder = (LocalFileHolder) holder;
            RequestManager requestManager = Glide.with(mContext);
            RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
            apply.into(localFileHolder.iv_local_avatar);
            localFileHolder.tv_local_name.setText(message.getName());
            localFileHolder.tv_local_time.setText(time);
            String content = message.getContent();
            Gson gson = new Gson();
            // File content must be FileEntity JSON; the raw name is shown first and replaced once
            // layout has run.
            FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
            localFileHolder.tv_file_name.setText(fileEntity.getFileName());
            // Posted so the TextView has a measured width; the name is middle-ellipsized to fit
            // that width minus horizontal padding, within the view's max lines.
            localFileHolder.tv_file_name.post(() -> {
                String name2 = EaseEditTextUtils.ellipsizeMiddleString(localFileHolder.tv_file_name, fileEntity.getFileName(), localFileHolder.tv_file_name.getMaxLines(), localFileHolder.tv_file_name.getWidth()
                        - localFileHolder.tv_file_name.getPaddingLeft() - localFileHolder.tv_file_name.getPaddingRight());
                if (mKey != null && !mKey.isEmpty()) {

                    // Highlighting runs on the shortened name, so a key that falls inside the
                    // elided part is not coloured.
                    SpannableStringBuilder nameStyle = highLight(name2, mKey);
                    localFileHolder.tv_file_name.setText(nameStyle);
                } else {
                    localFileHolder.tv_file_name.setText(name2);
                }

            });
            localFileHolder.tv_file_size.setText(fileEntity.getFileSize());
            localFileHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            localFileHolder.history_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(v, position);
                    }
                    return false;
                }
            });
        } else if (itemViewType == TYPE_MP) {
            // Any failure in parsing or binding is swallowed; the target avatar, name and click
            // listener are then reset.
            try {
                LocalMpHolder localMpHolder = (LocalMpHolder) holder;
                RequestManager requestManager = Glide.with(mContext);
                RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
                apply.into(localMpHolder.iv_local_avatar);
                localMpHolder.tv_local_name.setText(message.getName());
                localMpHolder.tv_local_time.setText(time);
                String content = message.getContent();
                // With null content, the target avatar and name are left as the previous bind set
                // them.
                if (content != null) {
                    Gson gson = new Gson();
                    UserEntity userEntity = gson.fromJson(content, UserEntity.class);
                    if (userEntity != null) {
                        Glide.with(mContext).load(userEntity.getAvatar()).error(R.drawable.default_avatar).into(localMpHolder.iv_target_user);
                        if (mKey != null && !mKey.isEmpty()) {
                            // The card name is highlighted with the same literal matching as
                            // highLight.
                            SpannableStringBuilder nameStyle = highLight(userEntity.getXm(), mKey);
                            localMpHolder.tv_target_name.setText(nameStyle);
                        } else {
                            localMpHolder.tv_target_name.setText(userEntity.getXm());
                        }
                    }
                }
                localMpHolder.history_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } catch (Exception e) {
                // The holder is cast again because the try block's local is out of scope here;
                // only the target avatar, target name and click listener are reset.
                LocalMpHolder localMpHolder = (LocalMpHolder) holder;
                Glide.with(mContext).load(R.drawable.default_avatar).into(localMpHolder.iv_target_user);
                localMpHolder.tv_target_name.setText("");
                localMpHolder.history_content.setOnClickListener(null);
            }
        } else if (itemViewType == TYPE_MERGE) {
            LocalMergeHolder localMergeHolder = (LocalMergeHolder) holder;
            RequestManager requestManager = Glide.with(mContext);
            RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
            apply.into(localMergeHolder.iv_local_avatar);
            localMergeHolder.tv_local_name.setText(message.getName());
            localMergeHolder.tv_local_time.setText(time);
            String content = message.getContent();
            Gson gson = new Gson();
            // The empty listener makes the base row clickable without any action.
            localMergeHolder.ll_base_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            try {
                // A parse error, or a null result that fails on getMessages, ends in the catch
                // below, which clears the title and the nested list.
                MergeContent mergeContent = gson.fromJson(content, MergeContent.class);
                List<MergeContentEntity> messages = mergeContent.getMessages();
                String title = mergeContent.getTittle();
                localMergeHolder.tv_merge_record.setText(title);
                if (messages != null && messages.size() > 0) {
                    // A new nested adapter is built on every bind; when messages is null or empty
                    // the nested list is emptied.
                    MergeListAdapter adapter = new MergeListAdapter(messages, mContext, new TopContactClick() {
                        @Override
                        public void onTopItemClick(int pos) {

                        }
                    });
                    // The nested list is made non-clickable and non-focusable, and it gets a fresh
                    // vertical LinearLayoutManager on each bind.
                    localMergeHolder.rv_merge_record.setClickable(false);
                    localMergeHolder.rv_merge_record.setFocusable(false);
                    localMergeHolder.rv_merge_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    localMergeHolder.rv_merge_record.setAdapter(adapter);
                } else {
                    localMergeHolder.rv_merge_record.setAdapter(null);
                }

            } catch (Exception e) {
                localMergeHolder.tv_merge_record.setText("");
                localMergeHolder.rv_merge_record.setAdapter(null);
            }

        } else if (itemViewType == TYPE_DYH) {
            LocalDyhHolder localDyhHolder = (LocalDyhHolder) holder;
            RequestManager requestManager = Glide.with(mContext);
            RequestBuilder<Drawable> apply = requestManager.load(message.getSenderHeader()).error(R.drawable.default_avatar);
            apply.into(localDyhHolder.iv_local_avatar);
            localDyhHolder.tv_local_name.setText(message.getName());
            localDyhHolder.tv_local_time.setText(time);
            String content = message.getContent();
            Gson gson = new Gson();
            // Dyh content must parse as FWHContent JSON; this row sets no click listeners.
            FWHContent fwhContent = gson.fromJson(content, FWHContent.class);
            localDyhHolder.tv_dyh_title.setText(fwhContent.getTitle());
            localDyhHolder.tv_dyh_content.setText(fwhContent.getContent());

        } else if (itemViewType == TYPE_TIP) {
            LocalTipHolder localTipHolder = (LocalTipHolder) holder;
            // Tip text goes through the same smiley conversion and literal key matching as the
            // text row, with offsets taken from the plain content.
            Spannable span = EaseSmileUtils.getSmiledTextBig(mContext, message.getContent());
            if (mKey != null && !mKey.isEmpty()) {

                Pattern p = Pattern.compile(Pattern.quote(mKey));
                Matcher m = p.matcher(message.getContent());
                while (m.find()) {
                    span.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                localTipHolder.tv_local_tip.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                localTipHolder.tv_local_tip.setText(span, TextView.BufferType.SPANNABLE);
            }
            // Tip rows show the raw creation string, not the formatted time computed above.
            localTipHolder.tv_local_tip_time.setText(createdTime);
            localTipHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return messageList == null ? 0 : messageList.size();
    }

    /**
     * Case-sensitive substring test for "gif" or "GIF" anywhere in the name: "a.GIF" and
     * "gifts.png" match, "a.Gif" does not, and a null name gives false.
     */
    private boolean isGifPic(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.contains("gif") || fileName.contains("GIF")) {
            return true;
        }
        return false;
    }
}
