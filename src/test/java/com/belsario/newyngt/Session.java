package com.belsario.newyngt;

import android.content.Context;

import com.google.gson.JsonObject;
import com.vondear.rxtool.RxSPTool;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user for tests that start past the login screen: stores what the login screen stores
 * from the school configuration and after a password login, with a token the stand-in accepts.
 */
public final class Session {
    private Session() {
    }

    public static String signIn(TestServer server, String user) {
        Context c = RuntimeEnvironment.getApplication();
        JsonObject s = server.store().school();
        String token = server.store().token(user);
        // Each pair maps an app preference key to a field of the school JSON, and homeBaseUrl and
        // firsturl both take mainUrl. If a field is absent, get returns null and getAsString
        // throws.
        String[][] strings = {{"otherPageUrl", "domain"}, {"homeBaseUrl", "mainUrl"}, {"loginUrl", "loginUrl"},
                {"clientId", "appKey"}, {"schoolId", "schoolId"}, {"schoolName", "loginTitle"},
                {"customSchoolYm", "portalUrl"}, {"chatRestUrl", "talkimRestUrl"}, {"chatPreUrl", "talkimUrl"},
                {"firsturl", "mainUrl"}, {"xg_jump_url", "xgJumpUrl"}, {"pre_url", "preViewUrl"}};
        for (String[] kv : strings) {
            RxSPTool.putString(c, kv[0], s.get(kv[1]).getAsString());
        }
        RxSPTool.putInt(c, "chatPort", server.server().pushPort());
        RxSPTool.putBoolean(c, "useChat", true);
        RxSPTool.putBoolean(c, "useCustomMh", s.get("usePortal").getAsBoolean());
        RxSPTool.putJSONCache(c, "schoolCache", s.toString());
        RetrofitUrlManager.getInstance().putDomain("school_common", s.get("domain").getAsString());
        RetrofitUrlManager.getInstance().putDomain("login_url", s.get("loginUrl").getAsString());
        RetrofitUrlManager.getInstance().putDomain("school_custom", s.get("portalUrl").getAsString());
        RxSPTool.putBoolean(c, "hasLogin", true);
        RxSPTool.putString(c, "userName", user);
        RxSPTool.putString(c, "passWord", server.store().user(user).get("password").getAsString());
        // The same token is stored under all three keys.
        for (String key : new String[]{"accessToken", "zjgsuToken", "token"}) {
            RxSPTool.putString(c, key, token);
        }
        return token;
    }
}
