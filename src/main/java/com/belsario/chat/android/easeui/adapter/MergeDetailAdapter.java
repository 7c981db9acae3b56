/*
 * Renders a list of chat Message objects as RecyclerView rows, one of six layouts per row, picked
 * from the message's format, method and messageType codes. getItemViewType classifies a row,
 * onCreateViewHolder inflates the matching layout and applies scaled font sizes, and
 * onBindViewHolder classifies the row again and casts the holder to the matching class. Most rows
 * show the sender's avatar, name and a formatted time, then the content. When a search key is set,
 * matches in text, tips, file names and card names are coloured red. Clicks on image, file, card
 * and merged rows go to OnItemClickListener with the row position, and rows inside a nested merged
 * record report through TopContactClick.
 */
package com.belsario.chat.android.easeui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.belsario.chat.R;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.domain.EaseEmojicon;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.EaseDefaultEmojiconDatas;
import com.belsario.chat.android.easeui.model.LocalUser;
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MergeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. getItemViewType returns only these six values, and both onCreateViewHolder
     * and onBindViewHolder branch on them, so a new type must be added in all three places.
     */
    private static final int TYPE_TEXT = 0;
    //图片表情
    private static final int TYPE_IMAGE = 1;
    //文件
    private static final int TYPE_FILE = 2;
    //名片
    private static final int TYPE_MP = 3;
    //提示
    private static final int TYPE_TIP = 4;
    //转发多条
    private static final int TYPE_MERGE = 5;
    /**
     * Stored by reference, so changes to the caller's list show after the next notify call; a null
     * list gives an item count of zero.
     */
    private List<Message> messageList;
    private Context mContext;
    private TopContactClick mTopContactClick;
    /**
     * Search key. Null or empty turns highlighting off; otherwise it is matched literally through
     * Pattern.quote in every highlighting branch.
     */
    private String mKey;//搜索关键字
    /**
     * Receives clicks on image, file, card and merged rows; only the four-argument constructor
     * sets it.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Parses Message.getCreatedTime in onBindViewHolder; text in any other shape fails to parse
     * and the row shows an empty time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Copies the first argument into a SpannableStringBuilder and compiles the second argument as
     * a regular expression, so callers pass Pattern.quote(mKey) for a literal match. Every match
     * gets its own red span; for example, highLight("report.pdf", Pattern.quote("port")) colours
     * characters 2 to 6.
     */
    public static SpannableStringBuilder highLight(String text, String regex) {
        SpannableStringBuilder highlighted = new SpannableStringBuilder(text);
        int color = Color.RED;
        //关键词高亮显示
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            highlighted.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlighted;
    }

    /**
     * Only stores the key. Rows already on screen keep their old highlighting until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setKey(String mKey) {
        this.mKey = mKey;
    }


    public MergeDetailAdapter(List<Message> messageList, Context mContext) {
        this.messageList = messageList;
        this.mContext = mContext;
    }

    /**
     * Also takes the row-click listener and the merged-record click listener used by image, file,
     * card and merged rows.
     */
    public MergeDetailAdapter(List<Message> messageList, Context mContext, OnItemClickListener onItemClickListener, TopContactClick mTopContactClick) {
        this.messageList = messageList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        this.mTopContactClick = mTopContactClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_text, parent, false);
            TextView tv_local_name = view.findViewById(R.id.tv_local_name);
            TextView tv_local_content = view.findViewById(R.id.tv_local_content);
            tv_local_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_local_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
            holder = new LocalTextHolder(view);
        }

        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_image, parent, false);
            holder = new LocalImageHolder(view);
        }

        if (viewType == TYPE_FILE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_file, parent, false);
            holder = new LocalFileHolder(view);
        }

        if (viewType == TYPE_MP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_lcoal_mp, parent, false);
            TextView tv_target_name = view.findViewById(R.id.tv_target_name);
            TextView tv_mp_tip = view.findViewById(R.id.tv_mp_tip);
            tv_target_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_mp_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 12));
            holder = new LocalMpHolder(view);
        }


        if (viewType == TYPE_MERGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_merge, parent, false);
            holder = new LocalMergeHolder(view);
        }

        if (viewType == TYPE_TIP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_tip, parent, false);
            TextView tv_local_tip = view.findViewById(R.id.tv_local_tip);
            TextView tv_local_tip_time = view.findViewById(R.id.tv_local_tip_time);
            tv_local_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 14));
            tv_local_tip_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(mContext, 11));
            holder = new LocalTipHolder(view);
        }
        return holder;
    }

    private boolean isTipMessage(Message message) {
        if (("4".equals(message.getMessageType())
                || "3".equals(message.getMessageType())
                || "400".equals(message.getMessageType()))) {
            if ("7".equals(message.getMethod())
                    || "2".equals(message.getMethod())
                    || "5".equals(message.getMethod())
                    || "10".equals(message.getMethod())
                    || "8".equals(message.getMethod())
                    || "400".equals(message.getMethod())
            ) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Text wins over every other type because getItemViewType checks it first. For example, format
     * "3" with method "3" becomes a text row, and format "10" is always text; a card (format "7")
     * keeps its card row.
     */
    private boolean isTextMessage(Message message) {
        if (("3".equals(message.getFormat()) || "6".equals(message.getFormat()))
                && "3".equals(message.getMethod())) {
            return true;
        }
        if (("3".equals(message.getFormat()) || "6".equals(message.getFormat()))
                && "4".equals(message.getMethod())) {
            return true;
        }
        if ("361".equals(message.getMethod()) && "3".equals(message.getMessageType())) {
            return true;
        }
        if ("7".equals(message.getMessageType()) && "6".equals(message.getFormat())) {
            return true;
        }
        if ("7".equals(message.getMessageType()) && "3".equals(message.getFormat())) {
            return true;
        }

        if ("10".equals(message.getFormat())) {
            return true;
        }

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Order of checks matters. A format "7" card matches none of the text rules (unless
        // messageType is "7"), so the row falls through to the card type. Formats "4" and
        // "12" are images, "5" is a file, "11" is a merged record, and any format not listed here
        // becomes a tip row.
        Message indexMessage = messageList.get(position);
        if (isTextMessage(indexMessage)) {
            return TYPE_TEXT;
        } else if ("4".equals(indexMessage.getFormat()) || "12".equals(indexMessage.getFormat())) {
            //图片
            return TYPE_IMAGE;
        } else if ("5".equals(indexMessage.getFormat())) {
            return TYPE_FILE;
        } else if ("11".equals(indexMessage.getFormat())) {
            return TYPE_MERGE;
        } else if ("7".equals(indexMessage.getFormat()) || "8".equals(indexMessage.getFormat())) {
            return TYPE_MP;
        }

        //默认显示提示，保证任何消息都能解析
        return TYPE_TIP;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Time handling: a null or empty createdTime becomes an empty string. A parsable value
        // such as "2000-01-01 08:00:00" turns into epoch millis and is reformatted by
        // ChatTimeUtils.formatTime. Any parse failure also gives an empty string.
        Message indexMessage = messageList.get(position);
        String time = indexMessage.getCreatedTime();
        if (time == null || time.isEmpty()) {
            time = "";
        } else {
            try {
                Date eventDate = format.parse(time);
                time = ChatTimeUtils.formatTime(eventDate.getTime());
            } catch (Exception e) {
                time = "";
            }
        }
        String senderId;
        senderId = indexMessage.getSender();
        // Sender identity: the avatar and display name come from the stored LocalUser when one is
        // found for senderId, otherwise from the header and name carried in the message itself. In
        // both cases Glide falls back to default_avatar.
        LocalUser targetUser = DataUtils.getTargetLocalUser(mContext, senderId);
        // Recomputed here instead of read from the holder, so it always agrees with the type used
        // when the holder was created for this position.
        int type = getItemViewType(position);
        if (type == TYPE_TEXT) {
            LocalTextHolder textHolder = (LocalTextHolder) holder;
            String format = indexMessage.getFormat();
            if (targetUser != null) {
                Glide.with(mContext).load(targetUser.getAvatar()).error(R.drawable.default_avatar)
                        .into(textHolder.iv_local_avatar);
                textHolder.tv_local_name.setText(targetUser.getXm());
            } else {
                Glide.with(mContext).load(indexMessage.getSenderHeader())
                        .error(R.drawable.default_avatar)
                        .into(textHolder.iv_local_avatar);
                textHolder.tv_local_name.setText(indexMessage.getName());
            }
            textHolder.view_local_bottom_line.setVisibility(View.VISIBLE);
            // Format "10" is shown as the fixed placeholder text, so a search key is matched
            // against that placeholder rather than against the message content.
            if ("10".equals(format)) {
                String tip = "[语音消息]";
                Spannable span = EaseSmileUtils.getSmiledTextBig(mContext, tip);
                if (mKey == null || mKey.isEmpty()) {
                    textHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    //关键词高亮显示
                    Pattern pattern = Pattern.compile(Pattern.quote(mKey));
                    Matcher matcher = pattern.matcher(tip);
                    while (matcher.find()) {
                        span.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
                }
            } else {
                // Other text formats: the content is run through EaseSmileUtils to make a
                // Spannable, then the literal key is searched in the raw content and the match
                // ranges are coloured on that Spannable.
                Spannable span = EaseSmileUtils.getSmiledTextBig(mContext, indexMessage.getContent());
                if (mKey == null || mKey.isEmpty()) {
                    textHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    //关键词高亮显示
                    Pattern pattern = Pattern.compile(Pattern.quote(mKey));
                    Matcher matcher = pattern.matcher(indexMessage.getContent());
                    while (matcher.find()) {
                        span.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textHolder.tv_local_content.setText(span, TextView.BufferType.SPANNABLE);
                }
            }

            textHolder.tv_local_time.setText(time);

            textHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (type == TYPE_IMAGE) {
            LocalImageHolder localImageHolder = (LocalImageHolder) holder;
            if (targetUser != null) {
                Glide.with(mContext).load(targetUser.getAvatar()).error(R.drawable.default_avatar)
                        .into(localImageHolder.iv_local_avatar);
                localImageHolder.tv_local_name.setText(targetUser.getXm());
            } else {
                Glide.with(mContext).load(indexMessage.getSenderHeader())
                        .error(R.drawable.default_avatar)
                        .into(localImageHolder.iv_local_avatar);
                localImageHolder.tv_local_name.setText(indexMessage.getName());
            }
            localImageHolder.view_local_bottom_line.setVisibility(View.VISIBLE);
            localImageHolder.tv_local_time.setText(time);
            String content = indexMessage.getContent();
            //如果是图片消息，就转换成自定义的图片实体类
            Gson gson = new Gson();
            FileEntity fileEntity = new FileEntity();
            // For format "12" the content is an emoji code, not JSON, so Gson is skipped and
            // fileEntity stays an empty instance that is never read.
            if (!"12".equals(indexMessage.getFormat())) {
                fileEntity = gson.fromJson(content, FileEntity.class);
            }
            if ("12".equals(indexMessage.getFormat())) {
                // Scans the built-in GIF emoji set for an entry whose text equals the content and
                // loads the first match's drawable resource as a GIF. If nothing matches, no load
                // is started for this row.
                List<EaseEmojicon> datas = Arrays.asList(EaseDefaultEmojiconDatas.getGifData());
                for (int i = 0; i < datas.size(); i++) {
                    EaseEmojicon emojicon = datas.get(i);
                    if (content.equals(emojicon.getEmojiText())) {
                        final int icon = emojicon.getIcon();
                        Glide.with(mContext).asGif().load(icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(localImageHolder.iv_local_image);
                        break;
                    }
                }
            } else {
                // The file name decides GIF versus still image; GIFs are loaded animated with disk
                // caching off.
                if (isGifPic(fileEntity.getFileName())) {
                    Glide.with(mContext).asGif().load(fileEntity.getFileUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(localImageHolder.iv_local_image);
                } else {
                    // Still images are decoded as a Bitmap with a 10% thumbnail first, skipping
                    // both memory and disk caches, into a SimpleTarget so the view can be sized
                    // before the image is shown.
                    Glide.with(mContext).asBitmap().load(fileEntity.getFileUrl()).thumbnail(0.1f)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (localImageHolder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    //得到图片宽高比例
                                    double bitmapRatio = (double) resource.getWidth() / (double) resource.getHeight();
                                    int current_screen_width = ScreenUtil.getScreenWidth(mContext);
                                    int current_screen_height = ScreenUtil.getScreenHeight(mContext);
                                    //固定高度 160dp，按比例计算宽度
                                    int h = ScreenUtil.dp2px(mContext, 160);
                                    double calculateWidth = bitmapRatio * h;
                                    ViewGroup.LayoutParams layoutParams = localImageHolder.iv_local_image.getLayoutParams();
                                    layoutParams.width = (int) calculateWidth;
                                    // The bitmap is set and the view made visible only in a task
                                    // posted 100 ms later, after the new width has been written
                                    // into the layout params.
                                    localImageHolder.iv_local_image.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (localImageHolder.getAdapterPosition() != position) {
                                                return;
                                            }
                                            localImageHolder.iv_local_image.setImageBitmap(resource);
                                            localImageHolder.iv_local_image.setVisibility(View.VISIBLE);
                                        }
                                    }, 100);
                                }
                            });
                }

            }


            localImageHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position captured at bind time, not the view's current
                    // adapter position.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else if (type == TYPE_FILE) {
            LocalFileHolder localFileHolder = (LocalFileHolder) holder;
            if (targetUser != null) {
                Glide.with(mContext).load(targetUser.getAvatar()).error(R.drawable.default_avatar)
                        .into(localFileHolder.iv_local_avatar);
                localFileHolder.tv_local_name.setText(targetUser.getXm());
            } else {
                Glide.with(mContext).load(indexMessage.getSenderHeader())
                        .error(R.drawable.default_avatar)
                        .into(localFileHolder.iv_local_avatar);
                localFileHolder.tv_local_name.setText(indexMessage.getName());
            }
            localFileHolder.view_local_bottom_line.setVisibility(View.VISIBLE);
            localFileHolder.tv_local_time.setText(time);
            String content = indexMessage.getContent();
            Gson gson = new Gson();
            // File content must be JSON for FileEntity; the raw name is set at once so the view
            // has text while it is laid out.
            FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
            //文件名 高亮
            localFileHolder.tv_file_name.setText(fileEntity.getFileName());
            // Runs after layout, so getWidth returns the measured width. The name is shortened in
            // the middle to fit the max lines within that width minus padding. The key is
            // highlighted on the shortened string, so a match hidden by the ellipsis is not
            // coloured.
            localFileHolder.tv_file_name.post(() -> {
                String ellipsize = EaseEditTextUtils.ellipsizeMiddleString(localFileHolder.tv_file_name, fileEntity.getFileName(), localFileHolder.tv_file_name.getMaxLines(), localFileHolder.tv_file_name.getWidth()
                        - localFileHolder.tv_file_name.getPaddingLeft() - localFileHolder.tv_file_name.getPaddingRight());
                if (mKey == null || mKey.isEmpty()) {
                    localFileHolder.tv_file_name.setText(ellipsize);
                } else {
                    SpannableStringBuilder stringBuilder = highLight(ellipsize, Pattern.quote(mKey));
                    localFileHolder.tv_file_name.setText(stringBuilder);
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
        } else if (type == TYPE_MP) {
            LocalMpHolder localMpHolder = (LocalMpHolder) holder;
            if (targetUser != null) {
                Glide.with(mContext).load(targetUser.getAvatar()).error(R.drawable.default_avatar)
                        .into(localMpHolder.iv_local_avatar);
                localMpHolder.tv_local_name.setText(targetUser.getXm());
            } else {
                Glide.with(mContext).load(indexMessage.getSenderHeader())
                        .error(R.drawable.default_avatar)
                        .into(localMpHolder.iv_local_avatar);
                localMpHolder.tv_local_name.setText(indexMessage.getName());
            }
            localMpHolder.view_local_bottom_line.setVisibility(View.VISIBLE);
            localMpHolder.tv_local_time.setText(time);
            String content = indexMessage.getContent();
            // Card content is user JSON. A null content, or one that parses to null, leaves the
            // card's avatar and name as they were.
            if (content != null) {
                Gson gson = new Gson();
                //名片内容为用户信息的 JSON
                UserEntity userEntity = gson.fromJson(content, UserEntity.class);
                //当为用户名片类型的消息类型时
                if (userEntity != null) {
                    // The card shows the referenced user's avatar in its own image view, separate
                    // from the sender's avatar above.
                    Glide.with(mContext).load(userEntity.getAvatar()).error(R.drawable.default_avatar)
                            .into(localMpHolder.iv_target_user);
                    //名字高亮
                    if (mKey == null || mKey.isEmpty()) {
                        localMpHolder.tv_target_name.setText(userEntity.getXm());
                    } else {
                        SpannableStringBuilder stringBuilder = highLight(userEntity.getXm(), Pattern.quote(mKey));
                        localMpHolder.tv_target_name.setText(stringBuilder);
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

        } else if (type == TYPE_MERGE) {

            LocalMergeHolder localMergeHolder = (LocalMergeHolder) holder;
            if (targetUser != null) {
                Glide.with(mContext).load(targetUser.getAvatar()).error(R.drawable.default_avatar)
                        .into(localMergeHolder.iv_local_avatar);
                localMergeHolder.tv_local_name.setText(targetUser.getXm());
            } else {
                Glide.with(mContext).load(indexMessage.getSenderHeader())
                        .error(R.drawable.default_avatar)
                        .into(localMergeHolder.iv_local_avatar);
                localMergeHolder.tv_local_name.setText(indexMessage.getName());
            }
            localMergeHolder.view_local_bottom_line.setVisibility(View.VISIBLE);
            localMergeHolder.tv_local_time.setText(time);
            String content = indexMessage.getContent();
            Gson gson = new Gson();
            // The whole merged card is clickable and reports this row's position.
            localMergeHolder.ll_base_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v,position);
                    }
                }
            });
            try {
                //转换成内容实体类
                MergeContent mergeContent = gson.fromJson(content, MergeContent.class);
                List<MergeContentEntity> messages = mergeContent.getMessages();
                String tittle = mergeContent.getTittle();
                localMergeHolder.tv_merge_record.setText(tittle);
                if (messages != null && messages.size() > 0) {
                    // A new MergeListAdapter is built on every bind. A tap on any inner row
                    // reports this outer row's position to mTopContactClick and drops the inner
                    // index. Nothing is reported when mTopContactClick is null.
                    MergeListAdapter mergeListAdapter = new MergeListAdapter(messages, mContext,new TopContactClick() {
                        @Override
                        public void onTopItemClick(int index) {
                            if(mTopContactClick!=null){
                                mTopContactClick.onTopItemClick(position);
                            }
                        }
                    });
                    // Vertical, non-reversed layout so inner messages appear in list order.
                    localMergeHolder.rv_merge_record.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    localMergeHolder.rv_merge_record.setAdapter(mergeListAdapter);
                } else {
                    localMergeHolder.rv_merge_record.setAdapter(null);
                }
            } catch (Exception e) {
                localMergeHolder.tv_merge_record.setText("");
                localMergeHolder.rv_merge_record.setAdapter(null);
            }
        } else {
            // Tip rows are the fallback type for any message not matched above; they show only the
            // smiley-processed content, with highlighting, and the time, with no sender.
            LocalTipHolder localTipHolder = (LocalTipHolder) holder;
            Spannable text = EaseSmileUtils.getSmiledTextBig(mContext, indexMessage.getContent());
            if (mKey == null || mKey.isEmpty()) {
                localTipHolder.tv_local_tip.setText(text, TextView.BufferType.SPANNABLE);
            } else {
                //关键词高亮显示
                Pattern pattern = Pattern.compile(Pattern.quote(mKey));
                Matcher matcher = pattern.matcher(indexMessage.getContent());
                while (matcher.find()) {
                    text.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                localTipHolder.tv_local_tip.setText(text, TextView.BufferType.SPANNABLE);
            }
            localTipHolder.tv_local_tip_time.setText(time);
            localTipHolder.history_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }

    /**
     * Checks for "gif" or "GIF" anywhere in the name, not only at the end. So "a.gif" and
     * "gifts.png" both return true, "a.Gif" returns false, and null returns false.
     */
    private boolean isGifPic(String path) {
        if (path == null) {
            return false;
        }
        if (path.contains("gif") || path.contains("GIF")) {
            return true;
        }
        return false;
    }

}
