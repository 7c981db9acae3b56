/*
 * Declares the native calls a page may make; each returns void, so a page gets no value back from
 * any of them. Parameters are strings except the ints of jumpToService, setBadge, setBadgeByNav
 * and updateBadgeNew. The bridge finds methods by name, so renaming or changing a signature here
 * must be matched in each implementing class and in the page scripts that call it.
 */
package com.belsario.newyngt.utils.imp;

/**
 * The JavaScript bridge that pages reach as "android". CommonWebActivity, PreviewWebActivity and
 * WebFragment each implement it and mark the methods they expose with @JavascriptInterface.
 */
public interface WebWithAndroidInterface {

    void openAppOrSmallProgram(String type, String param1, String param2, String param3, String param4);

    void gotoLogin();

    void openWeb(String title, String url, String extra, String tab);

    void openWebWithRefresh(String title, String url, String extra, String tab);

    /**
     * openWebWithFlag, openWebWithFlagT and openWebFlagAndRefresh take the same seven string
     * parameters.
     */
    void openWebWithFlag(String title, String url, String extra, String tab, String from, String collection, String collection_id);

    void openWebWithFlagT(String title, String url, String extra, String tab, String from, String collection, String collection_id);

    void openWebFlagAndRefresh(String title, String url, String extra, String tab, String from, String collection, String collection_id);

    void openWebAndFinish(String title, String url, String tab);

    void addDesktop(String iconlabel, String iconpath, String iconUrl, String hasPermiss, String isLocation);

    void addPress(String tile, String url, String loadUrl);

    void enterHomepage();

    void openSetting();

    void openBusinessCard();

    void jumpToPersonalPage(String hxId, String title);

    void jumpToGroupPage(String groupId, String hxId);

    void changeTitle(String title);

    void uploadUserName();

    void closeOrigin();

    void closeOriginForOa();

    /**
     * Scripts must call it with this exact capitalised name.
     */
    void GoBack();

    void closeOriginWithMsg(String msg);

    void startOaScan();

    void startIdScan();

    void startLocation();

    void payWeChat(String orderStr);

    void reLogin();

    void jumpToService(int index);

    void changeRole();

    void openScan();

    /**
     * setBadge takes only a number, while setBadgeByNav pairs the number with a nav string.
     */
    void setBadge(int value);

    void setBadgeByNav(String nav, int value);

    void updateBadgeNew(int jumpTypeId, String badgeValue);
}
