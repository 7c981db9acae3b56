/*
 * Tests the home-layout editor and the switch that makes the home use the user's own layout.
 * storeNavigation writes the navigation cache that the screens read at setup, holding the role's
 * full list and a chosen subset. rows, adapter and tap read and drive the editor's list, and ids
 * reads ids back from what the server saved. The first test walks one editor session from refused
 * moves through save to reset; the second toggles the switch while a home stays open.
 */
package com.belsario.newyngt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.model.entity.HomeEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.ui.activity.CustomEditHomeActivity;
import com.belsario.newyngt.mvp.ui.activity.HomeEditActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.adapter.HomeEditAdapter;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vondear.rxtool.RxSPTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeEditJobsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context app = RuntimeEnvironment.getApplication();

    /** The navigation as login stores it, with the user's own modules (ids) chosen. */
    private void storeNavigation(String... chosen) {
        JsonObject nav = new JsonObject();
        JsonArray role = server.store().arr("navigation"), user = new JsonArray();
        for (String id : chosen) {
            for (JsonElement e : role) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    user.add(e);
                }
            }
        }
        nav.add("roleNavigate", role);
        nav.add("userNavigate", user);
        // Saved under the key the screens read, as login does.
        RxSPTool.putJSONCache(app, "navigateList", nav.toString());
    }

    static List<String> rows(HomeEditActivity edit) {
        List<String> l = new ArrayList<>();
        // Includes the marker row that separates chosen modules from those that can still be
        // added.
        for (HomeEntity e : adapter(edit).getData()) {
            l.add(e.getDhmc());
        }
        return l;
    }

    static HomeEditAdapter adapter(HomeEditActivity edit) {
        return (HomeEditAdapter) ((RecyclerView) edit.findViewById(R.id.rv_edit_home)).getAdapter();
    }

    /** Taps the add/remove button of a row. */
    static void tap(HomeEditActivity edit, int position) {
        RecyclerView list = edit.findViewById(R.id.rv_edit_home);
        // Measuring and laying out the list on a 1000 by 4000 area binds its view holders; without
        // that, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_close_top).performClick();
    }

    static List<String> ids(JsonElement list) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            l.add(e.getAsJsonObject().get("id").getAsString());
        }
        return l;
    }

    @Test
    public void editMovesRefusesSavesAndResets() {
        Session.signIn(server, "zhangsan");
        storeNavigation("n1", "n2", "n3", "n4", "n5", "n6");
        HomeEditActivity edit = Robolectric.buildActivity(HomeEditActivity.class).setup().get();
        // With all six chosen, every module sits above the marker row.
        assertEquals(List.of("首页", "消息", "服务", "我的", "日程", "通知", "可添加"), rows(edit));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_back_edit).getVisibility());

        // Moving row 1 to 5 is refused with a toast; swapping the first two rows is allowed.
        assertFalse(adapter(edit).onItemMove(1, 5));
        assertEquals("消息不允许被拖动出前5顺序", ShadowToast.getTextOfLatestToast());
        assertTrue(adapter(edit).onItemMove(0, 1));
        tap(edit, 0);
        assertEquals("消息不允许被移除", ShadowToast.getTextOfLatestToast());
        // Each tap on row 1 removes that module and puts it right after the marker, so the first
        // module removed ends last; after five taps only 消息 stays above the marker.
        for (int i = 0; i < 5; i++) {
            tap(edit, 1);
        }
        assertEquals(List.of("消息", "可添加", "通知", "日程", "我的", "服务", "首页"), rows(edit));
        edit.findViewById(R.id.tv_sure_edit).performClick();
        // Saving with a single module chosen is refused.
        assertEquals("请添加至少两个模块", ShadowToast.getTextOfLatestToast());

        // Row 3 is now 日程, so the save below keeps two modules, whose ids are n2 and n5.
        tap(edit, 3);
        // The stored token is set to expired before saving; after the save the stored token must
        // be one the server maps to the user.
        RxSPTool.putString(app, "zjgsuToken", "expired");
        edit.findViewById(R.id.tv_sure_edit).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("zhangsan", server.store().who(RxSPTool.getString(app, "zjgsuToken")));
        assertEquals(List.of("n2", "n5"), ids(server.store().map("userNavigate").get("zhangsan")));
        NavigateData cached = JSON.parseObject(RxSPTool.readJSONCache(app, "navigateList"), NavigateData.class);
        // The cache is updated too, in the saved order.
        assertEquals("日程", cached.getUserNavigate().get(1).getDhmc());

        HomeEditActivity again = Robolectric.buildActivity(HomeEditActivity.class).setup().get();
        // On reopening, the saved modules come first and the rest follow the marker in role order.
        assertEquals(List.of("消息", "日程", "可添加", "首页", "服务", "我的", "通知"), rows(again));
        // This button resets the layout: the server drops the user's navigation and the cached
        // user list is left empty.
        again.findViewById(R.id.tv_back_edit).performClick();
        TestServer.await(again::isFinishing);
        assertFalse(server.store().map("userNavigate").has("zhangsan"));
        assertTrue(JSON.parseObject(RxSPTool.readJSONCache(app, "navigateList"), NavigateData.class).getUserNavigate().isEmpty());
    }

    @Test
    public void customHomeSwitchIsStoredAndPicksTheHomesTabs() {
        Session.signIn(server, "zhangsan");
        storeNavigation("n2", "n5");
        NewHomeActivity2 home = Robolectric.buildActivity(NewHomeActivity2.class).setup().get();
        // With the switch off, the home shows the role's first five modules even though two are
        // chosen.
        List<String> role = List.of("首页", "消息", "服务", "我的", "日程");
        assertEquals(role, HomeJobsTest.tabs(home));
        CustomEditHomeActivity custom = Robolectric.buildActivity(CustomEditHomeActivity.class).setup().get();
        SwitchView sw = custom.findViewById(R.id.sv_custom);
        assertFalse(sw.isOpened());
        sw.performClick();
        // Runs the switch's posted work before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(sw.isOpened());
        assertEquals("open", RxSPTool.getString(app, "customHome"));
        // The home that is already open swaps to the chosen modules without being rebuilt.
        assertEquals(List.of("消息", "日程"), HomeJobsTest.tabs(home));
        sw.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("noOpen", RxSPTool.getString(app, "customHome"));
        assertEquals(role, HomeJobsTest.tabs(home));
        RxSPTool.putString(app, "customHome", "open");
        // A new switch screen reads the stored value, so it starts opened.
        assertTrue(((SwitchView) Robolectric.buildActivity(CustomEditHomeActivity.class).setup().get().findViewById(R.id.sv_custom)).isOpened());
    }
}
