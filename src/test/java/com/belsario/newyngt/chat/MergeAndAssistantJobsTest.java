/*
 * Drives the chat's merged-record screen and the group-send assistant screens under Robolectric
 * against the TestServer rule, with a PushPeer acting as a second user who must receive what the
 * signed-in user sends. Before each test the user signs in and the push manager connects, and the
 * test waits until the server reports that user online. Every activity is opened through start,
 * which records its controller so close can tear them all down before the push manager is
 * destroyed. Rows are found by their text through shown, which keeps idling the main looper until
 * the adapter has bound them.
 */
package com.belsario.newyngt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.CreateGroupAssistantActivity;
import com.belsario.chat.android.easeui.modules.contact.GroupAssistantSendActivity;
import com.belsario.chat.android.easeui.modules.contact.SendAssistantActivity;
import com.belsario.chat.android.easeui.modules.conversation.MergeDetailActivity;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MergeAndAssistantJobsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity a test opens, in opening order; close walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() {
        Session.signIn(server, "zhangsan");
        CIMPushManager.connect(app);
        // Blocks until the server lists the user as online, so each test starts only after the
        // push connection has registered.
        TestServer.await(() -> server.server().online("zhangsan"));
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // Each screen is paused, stopped and destroyed in turn, before the push connection
            // that signIn opened is closed below.
            c.pause().stop().destroy();
        }
        CIMPushManager.destroy(app);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return c.setup().get();
    }

    /** Waits until the list shows a row with this text, and returns the row. */
    private static android.view.View shown(RecyclerView list, String text) {
        TestServer.await(() -> {
            // Idling 20 ms per poll lets work posted to the main thread, such as adapter updates,
            // run between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return ChatJobsTest.child(list, text) != null;
        });
        // Looked up again because the polling lambda can only report whether the row exists.
        return ChatJobsTest.child(list, text);
    }

    @Test
    public void mergedRecordListsItsMessagesAndTheirTapsWork() {
        String base = server.server().baseUrl();
        JsonArray record = new JsonArray();
        record.add(message("3", "会议改到三点", ""));
        record.add(message("4", "{\"fileName\":\"photo.png\",\"fileUrl\":\"" + base + "/icon/photo.png\"}", ""));
        record.add(message("5", "{\"fileName\":\"readme.txt\",\"fileUrl\":\"" + base + "/files/readme.txt\"}", ""));
        record.add(message("7", "{\"userId\":\"wangwu\",\"xm\":\"王五名片\"}", ""));
        record.add(message("11", "{\"tittle\":\"内层记录\",\"messages\":[]}", "{\"mergeId\":\"M2\"}"));
        // Written under the store's monitor, the same lock PushPeer takes when it reads the store.
        synchronized (server.store()) {
            // The whole record is kept as one JSON string under the id M1, which the intent below
            // names.
            server.store().map("merges").addProperty("M1", record.toString());
        }
        MergeDetailActivity detail = start(MergeDetailActivity.class, new Intent(app, MergeDetailActivity.class)
                .putExtra("mergeId", "M1").putExtra("mergeTitle", "李四和张三的聊天记录"));
        RecyclerView list = detail.findViewById(R.id.rv_merge_detail);
        shown(list, "会议改到三点");
        // Five rows, one per stored message, in the order they were added.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("李四和张三的聊天记录", ((TextView) detail.findViewById(R.id.tv_title_merge)).getText().toString());

        // Position 1 holds the message with the photo link; tapping its content must show a dialog
        // rather than start an activity.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.history_content).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The file link opens in TbsFileOpenActivity; getNextStartedActivity consumes each start,
        // so every check sees only the latest tap.
        shown(list, "readme.txt").findViewById(R.id.history_content).performClick();
        assertEquals(TbsFileOpenActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The card's userId becomes the name extra of the contact screen.
        shown(list, "王五名片").findViewById(R.id.history_content).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("wangwu", profile.getStringExtra("name"));
        // The inner record is tapped on its outer row; its mergeId comes from the message extra
        // and its title from the tittle field of the content.
        shown(list, "内层记录").findViewById(R.id.ll_base_item).performClick();
        Intent nested = shadowOf(detail).getNextStartedActivity();
        assertEquals("M2", nested.getStringExtra("mergeId"));
        assertEquals("内层记录", nested.getStringExtra("mergeTitle"));
    }

    @Test
    public void groupSendPicksReceiversSendsTextAndFileAndListsWhatWasSent() throws Exception {
        // The peer stays bound for the whole test, and the try closes its socket at the end.
        try (PushPeer lisi = new PushPeer(server, "lisi")) {
            GroupAssistantSendActivity history = start(GroupAssistantSendActivity.class, new Intent(app, GroupAssistantSendActivity.class));
            RecyclerView sent = history.findViewById(R.id.rv_ass_list);
            // The history must already show an earlier send before any new one is made.
            shown(sent, "明天上午九点开会");
            history.findViewById(R.id.btn_send_assistant).performClick();

            // Each next screen is built from the intent the previous one started, chaining the
            // screens as the app does.
            CreateGroupAssistantActivity create = start(CreateGroupAssistantActivity.class, shadowOf(history).getNextStartedActivity());
            RecyclerView friends = create.findViewById(R.id.rv_ass_friend);
            shown(friends, "李四").findViewById(R.id.group_content).performClick();
            shown(friends, "王五").findViewById(R.id.group_content).performClick();
            // Picking two friends raises the count in the next button's label to 2.
            assertEquals("下一步(2)", ((TextView) create.findViewById(R.id.tv_next_ass)).getText().toString());
            create.findViewById(R.id.tv_next_ass).performClick();

            SendAssistantActivity send = start(SendAssistantActivity.class, shadowOf(create).getNextStartedActivity());
            assertEquals("您将发消息给2个朋友", ((TextView) send.findViewById(R.id.tv_name_tip)).getText().toString());
            type(send, "明天放假一天");
            // The send screen finishing marks the send as done.
            TestServer.await(send::isFinishing);
            assertEquals("zhangsan", lisi.received("明天放假一天").get("sender").getAsString());
            // The history screen stays open and must list the new send without being reopened.
            shown(sent, "明天放假一天");

            // Tapping the receivers of a sent row opens a new send screen for the same receivers.
            shown(sent, "明天放假一天").findViewById(R.id.tv_ass_receiver).performClick();
            SendAssistantActivity again = start(SendAssistantActivity.class, shadowOf(history).getNextStartedActivity());
            StringBuilder notice = new StringBuilder("放假通知");
            // Grows the notice past 500 characters: it starts at 4, each append adds 17, so after
            // 30 appends it is 514 long.
            while (notice.length() <= 500) {
                notice.append("全体师生明天放假一天，请注意安全。");
            }
            type(again, notice.toString());
            TestServer.await(again::isFinishing);
            JsonObject file = lisi.received("放假通知");
            // The long text must reach the peer as a message of format 5, not as plain text.
            assertEquals("5", file.get("format").getAsString());
            // The history lists it with a file prefix, and tapping it opens the file viewer.
            shown(sent, "[文件] 放假通知").findViewById(R.id.ll_ass_content).performClick();
            Intent open = shadowOf(history).getNextStartedActivity();
            assertEquals(TbsFileOpenActivity.class.getName(), open.getComponent().getClassName());
            // Three rows: the earlier send plus the two made here.
            assertEquals(3, sent.getAdapter().getItemCount());
        }
    }

    /** A message of lisi's single chat, as a merged record keeps it. */
    private static JsonObject message(String format, String content, String extra) {
        JsonObject m = new JsonObject();
        // Every record message shares these fixed fields; only format, content and extra vary
        // between calls.
        for (String[] kv : new String[][]{{"sender", "lisi"}, {"name", "李四"}, {"messageType", "3"}, {"method", "3"},
                {"format", format}, {"content", content}, {"extra", extra}, {"createdTime", "2024-05-20 09:00:00"}}) {
            m.addProperty(kv[0], kv[1]);
        }
        return m;
    }

    /**
     * Puts the text into the screen's message box and taps its send button; both send screens use
     * the same view ids.
     */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_sendmessage)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }
}
