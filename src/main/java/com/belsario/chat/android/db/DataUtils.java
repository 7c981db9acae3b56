package com.belsario.chat.android.db;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.model.AtEntity;
import com.belsario.chat.android.easeui.modules.chat.model.ExtraEntity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat data kept on the device, as Gson files under files/chat/<signed-in user>/: the
 * messages of each chat (by chat key, a group's key being its group id), the conversation list
 * (the last Message of each chat, with its unread count and pending @-notice "show2"), the
 * pinned and do-not-disturb chat keys, cached users and groups (LocalUser), the friend lists and
 * the people picked in the organisation tree. Every method is synchronized, because the push
 * thread writes while screens read.
 */
public class DataUtils {
    private static final Gson GSON = new Gson();
    private static final String CONVERSATIONS = "messageList.json";
    private static final String TOP = "topList.json";
    private static final String DISTURB = "disturbList.json";
    private static final String LOCAL_USERS = "localUsers.json";
    private static final String FRIENDS = "contactFriends.json";
    private static final String GROUP_FRIENDS = "groupContactFriends.json";
    private static final String CONTACT_LIST = "contactList.json";

    // ---- messages of one chat ----

    /**
     * Stores a message in its chat (replacing one with the same id) and makes it the chat's
     * conversation entry when it is the latest. A new message that isn't the user's own and
     * belongs to a chat other than the open one (SpKey.CHATKEY) counts as unread, and sets the
     * @-notice when it mentions the user.
     */
    public static synchronized void putChatData(Context context, Message message, boolean isSelf) {
        if (message.getCreatedTime() == null || message.getCreatedTime().isEmpty()) {
            message.setCreatedTime(ChatTimeUtils.formatLongToStr(message.getTimestamp()));
        }
        String chatKey = message.getChatKey();
        ArrayList<Message> messages = readSingleChatList(context, chatKey);
        int index = indexOf(messages, message.getId());
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
        write(context, chatFile(chatKey), messages);

        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, chatKey);
        Message old = at >= 0 ? conversations.get(at) : null;
        boolean unread = index < 0 && !isSelf && !equal(chatKey, SpTools.getString(context, SpKey.CHATKEY));
        if (old != null && !equal(old.getId(), message.getId()) && old.getTimestamp() > message.getTimestamp()) {
            if (unread) {
                countUnread(context, old, message);
                write(context, CONVERSATIONS, conversations);
            }
            return;
        }
        Message entry = GSON.fromJson(GSON.toJson(message), Message.class);
        if (old != null) {
            entry.setUnReadCount(old.getUnReadCount());
            entry.setShow2(old.isShow2());
            if ("4".equals(message.getMessageType()) && old.getName() != null) {
                entry.setName(old.getName());
            }
            conversations.remove(at);
        }
        if (unread) {
            countUnread(context, entry, message);
        }
        conversations.add(0, entry);
        write(context, CONVERSATIONS, conversations);
    }

    /** One more unread message on the conversation entry, with the @-notice when it mentions the user. */
    private static void countUnread(Context context, Message entry, Message message) {
        entry.setUnReadCount(entry.getUnReadCount() + 1);
        if (mentionsMe(context, message)) {
            entry.setShow2(true);
        }
    }

    /** The stored messages of a chat, oldest first; empty when there are none. */
    public static synchronized ArrayList<Message> readSingleChatList(Context context, String chatKey) {
        return read(context, chatFile(chatKey), Message.class);
    }

    public static synchronized void deleteLocalMessage(Context context, String id, String chatKey) {
        ArrayList<Message> messages = readSingleChatList(context, chatKey);
        int index = indexOf(messages, id);
        if (index >= 0) {
            messages.remove(index);
            write(context, chatFile(chatKey), messages);
        }
    }

    /** Saves the failure state of a message that wasn't acknowledged in time. */
    public static synchronized void modifyLocalFailure(Context context, Message message) {
        ArrayList<Message> messages = readSingleChatList(context, message.getChatKey());
        int index = indexOf(messages, message.getId());
        if (index >= 0) {
            messages.get(index).setShowFailure(message.isShowFailure());
            write(context, chatFile(message.getChatKey()), messages);
        }
    }

    /** Marks the user's own messages in a chat as read by the other side. */
    public static synchronized void modifyReadInSingleChat(Context context, String chatKey) {
        String me = SpTools.getString(context, SpKey.USERNAME);
        ArrayList<Message> messages = readSingleChatList(context, chatKey);
        for (Message message : messages) {
            if (me.equals(message.getSender())) {
                message.setHasRead(true);
            }
        }
        write(context, chatFile(chatKey), messages);
    }

    /** Deletes all stored messages of a chat. */
    public static synchronized void removeMessages(Context context, String chatKey) {
        file(context, chatFile(chatKey)).delete();
    }

    // ---- the conversation list ----

    /** The conversations, pinned ones first, then the latest first. */
    public static synchronized ArrayList<Message> readMessageList(Context context) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        ArrayList<String> top = read(context, TOP, String.class);
        ArrayList<Message> sorted = new ArrayList<>();
        for (Message m : conversations) {
            if (top.contains(m.getChatKey())) {
                sorted.add(m);
            }
        }
        for (Message m : conversations) {
            if (!top.contains(m.getChatKey())) {
                sorted.add(m);
            }
        }
        return sorted;
    }

    /** Replaces the conversations with the server's list, keeping each chat's pending @-notice. */
    public static synchronized void putMessageList(Context context, List<Message> list) {
        ArrayList<Message> old = read(context, CONVERSATIONS, Message.class);
        for (Message m : list) {
            int at = indexOfChat(old, m.getChatKey());
            m.setShow2(at >= 0 && old.get(at).isShow2());
        }
        write(context, CONVERSATIONS, list);
    }

    /** Clears a chat's unread count and returns what it was. */
    public static synchronized int modifyUnreadCountInMessageList(String chatKey, Context context) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, chatKey);
        if (at < 0) {
            return 0;
        }
        int count = conversations.get(at).getUnReadCount();
        conversations.get(at).setUnReadCount(0);
        write(context, CONVERSATIONS, conversations);
        return count;
    }

    /** Clears a chat's pending @-notice. */
    public static synchronized void removeShow2InList(Context context, String chatKey) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, chatKey);
        if (at >= 0) {
            conversations.get(at).setShow2(false);
            write(context, CONVERSATIONS, conversations);
        }
    }

    /** After the history was cleared: the conversation stays, with no last message or count. */
    public static synchronized void modifyMessageList(String chatKey, Context context) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, chatKey);
        if (at >= 0) {
            Message entry = conversations.get(at);
            entry.setContent("");
            entry.setFormat("3");
            entry.setExtra("");
            entry.setUnReadCount(0);
            entry.setShow2(false);
            write(context, CONVERSATIONS, conversations);
        }
    }

    public static synchronized void deleteTargetConversation(Context context, String chatKey) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, chatKey);
        if (at >= 0) {
            conversations.remove(at);
            write(context, CONVERSATIONS, conversations);
        }
        removeKey(context, TOP, chatKey);
        removeKey(context, DISTURB, chatKey);
    }

    /** Renames a group's conversation (its key is the group id). */
    public static synchronized void modifyGroupNameInMessageList(String groupId, Context context, String name) {
        ArrayList<Message> conversations = read(context, CONVERSATIONS, Message.class);
        int at = indexOfChat(conversations, groupId);
        if (at >= 0) {
            conversations.get(at).setName(name);
            write(context, CONVERSATIONS, conversations);
        }
    }

    public static synchronized boolean topInTopList(String chatKey, Context context) {
        return read(context, TOP, String.class).contains(chatKey);
    }

    public static synchronized void topUnreadMessageList(String chatKey, Context context) {
        addKey(context, TOP, chatKey);
    }

    public static synchronized void cancelTopUnreadMessageList(String chatKey, Context context) {
        removeKey(context, TOP, chatKey);
    }

    public static synchronized boolean disturbInDisturbList(String chatKey, Context context) {
        return read(context, DISTURB, String.class).contains(chatKey);
    }

    public static synchronized void disturbMessageList(String chatKey, Context context) {
        addKey(context, DISTURB, chatKey);
    }

    public static synchronized void cancelDisturbMessageList(String chatKey, Context context) {
        removeKey(context, DISTURB, chatKey);
    }

    // ---- cached users and groups ----

    /** The cached user or group with this id, or null. */
    public static synchronized LocalUser getTargetLocalUser(Context context, String userId) {
        for (LocalUser user : read(context, LOCAL_USERS, LocalUser.class)) {
            if (equal(user.getUserId(), userId)) {
                return user;
            }
        }
        return null;
    }

    /** Adds the user, or replaces the cached one with the same id. */
    public static synchronized void updateLocalUser(Context context, LocalUser localUser) {
        updateLocalUserListAll(context, Collections.singletonList(localUser));
    }

    /** Adds or replaces each user wholly. */
    public static synchronized boolean updateLocalUserListAll(Context context, List<LocalUser> localUsers) {
        ArrayList<LocalUser> users = read(context, LOCAL_USERS, LocalUser.class);
        for (LocalUser user : localUsers) {
            int index = indexOfUser(users, user.getUserId());
            if (index >= 0) {
                users.set(index, user);
            } else {
                users.add(user);
            }
        }
        return write(context, LOCAL_USERS, users);
    }

    /** Adds or updates each user, keeping a cached chat key the new entry lacks. */
    public static synchronized boolean updateLocalUserList(Context context, List<LocalUser> localUsers) {
        ArrayList<LocalUser> users = read(context, LOCAL_USERS, LocalUser.class);
        for (LocalUser user : localUsers) {
            int index = indexOfUser(users, user.getUserId());
            if (index < 0) {
                users.add(user);
                continue;
            }
            if (user.getChatKey() == null || user.getChatKey().isEmpty()) {
                user.setChatKey(users.get(index).getChatKey());
            }
            users.set(index, user);
        }
        return write(context, LOCAL_USERS, users);
    }

    public static synchronized void clearLocalUser(Context context) {
        file(context, LOCAL_USERS).delete();
    }

    // ---- friends and the organisation tree ----

    public static synchronized void writeContactFriendsToFile(List<UserEntity> users, Context context) {
        write(context, FRIENDS, users);
    }

    /** The cached friends; empty when there is no cache. */
    public static synchronized ArrayList<UserEntity> readContactFriendsFromFile(Context context) {
        return read(context, FRIENDS, UserEntity.class);
    }

    /** The members of the open group, for names and avatars in its chat. */
    public static synchronized void writeGroupContactFriendsToFile(List<UserEntity> users, Context context) {
        write(context, GROUP_FRIENDS, users);
    }

    /** The people picked in the organisation tree; null clears them. */
    public static synchronized void writeContactListToFile(List<UserEntity> users, Context context) {
        write(context, CONTACT_LIST, users);
    }

    /** Writes text to <external files>/Documents/<name>.txt, where the group-send upload reads it. */
    public static void changeLongTextToTxt(Context context, String text, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".txt")), StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- storage ----

    private static boolean mentionsMe(Context context, Message message) {
        if (!"4".equals(message.getMessageType()) || message.getExtra() == null || message.getExtra().isEmpty()) {
            return false;
        }
        try {
            AtEntity at = GSON.fromJson(message.getExtra(), ExtraEntity.class).getAt();
            return at != null && (at.isAllPeople() || (at.getReciever() != null
                    && at.getReciever().contains(SpTools.getString(context, SpKey.USERNAME))));
        } catch (Exception e) {
            return false;
        }
    }

    private static void addKey(Context context, String name, String key) {
        ArrayList<String> keys = read(context, name, String.class);
        if (!keys.contains(key)) {
            keys.add(key);
            write(context, name, keys);
        }
    }

    private static void removeKey(Context context, String name, String key) {
        ArrayList<String> keys = read(context, name, String.class);
        if (keys.remove(key)) {
            write(context, name, keys);
        }
    }

    private static int indexOf(List<Message> messages, String id) {
        for (int i = 0; i < messages.size(); i++) {
            if (equal(messages.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfChat(List<Message> conversations, String chatKey) {
        for (int i = 0; i < conversations.size(); i++) {
            if (equal(conversations.get(i).getChatKey(), chatKey)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfUser(List<LocalUser> users, String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (equal(users.get(i).getUserId(), userId)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String chatFile(String chatKey) {
        try {
            return "chat_" + URLEncoder.encode(String.valueOf(chatKey), "UTF-8") + ".json";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file(Context context, String name) {
        String user = SpTools.getString(context, SpKey.USERNAME);
        try {
            user = URLEncoder.encode(user, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new File(new File(context.getFilesDir(), "chat/" + user), name);
    }

    private static <T> ArrayList<T> read(Context context, String name, Class<T> type) {
        File file = file(context, name);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                ArrayList<T> list = GSON.fromJson(reader, TypeToken.getParameterized(ArrayList.class, type).getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    private static boolean write(Context context, String name, List<?> list) {
        File file = file(context, name);
        if (list == null) {
            return !file.exists() || file.delete();
        }
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp);
             Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            GSON.toJson(list, writer);
            writer.flush();
            out.getFD().sync();
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
