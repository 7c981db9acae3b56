/*
 * Holds one school's configuration, filled from the data of the getSchoolInfo reply on the base
 * URL. Plain fields with getters, a nested entry type for the bottom bar, and three setters for
 * the values restored from the cache; no method does more than read or write its field.
 */
package com.belsario.newyngt.mvp.model.entity;

import java.util.List;

/**
 * A school's configuration: names, logo and start page, the addresses the app talks to (login,
 * portal, main, domain, campus page, file preview, chat REST and push host and port) and its
 * switches. Cached as JSON through the getters (fastjson); the fields read back from that cache
 * have setters.
 */
public class SchoolEntity {
    private String schoolId;
    private String name;
    private String schoolName;
    private String loginTitle;
    private String mainTitle;
    private String logoUrl;
    private String startPageUrl;
    private String activateUserUrl;
    private String forgetPasswordUrl;
    private String navigationVersion;
    private String domain;
    private String mainUrl;
    /**
     * loginUrl, portalUrl and domain are kept as sent; nothing here checks their form or trailing
     * slash.
     */
    private String loginUrl;
    private String portalUrl;
    private String xgJumpUrl;
    private String preViewUrl;
    private String appKey;
    /**
     * Primitive booleans, like useCasHead and the other switches below, read false when the reply
     * or cache omits the key.
     */
    private boolean talkim;
    private String talkimRestUrl;
    private String talkimUrl;
    /**
     * The port is kept as a string, so any numeric use must parse it first.
     */
    private String talkimport;
    private boolean useCasHead;
    private boolean useCasdCode;
    private boolean usePortal;
    private boolean appNavigation;
    /**
     * Null when the JSON has no navigationList key; an empty array gives an empty list instead.
     */
    private List<NavigationListBean> navigationList;

    public String getSchoolId() {
        return schoolId;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    /**
     * Changing the title through this setter alters what the getter writes on the next cache save.
     */
    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getStartPageUrl() {
        return startPageUrl;
    }

    public String getActivateUserUrl() {
        return activateUserUrl;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public String getNavigationVersion() {
        return navigationVersion;
    }

    public String getDomain() {
        return domain;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public String getXgJumpUrl() {
        return xgJumpUrl;
    }

    public String getPreViewUrl() {
        return preViewUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isTalkim() {
        return talkim;
    }

    public String getTalkimRestUrl() {
        return talkimRestUrl;
    }

    public String getTalkimUrl() {
        return talkimUrl;
    }

    public String getTalkimport() {
        return talkimport;
    }

    public boolean isUseCasHead() {
        return useCasHead;
    }

    public boolean isUseCasdCode() {
        return useCasdCode;
    }

    public boolean isUsePortal() {
        return usePortal;
    }

    public boolean isAppNavigation() {
        return appNavigation;
    }

    /**
     * Settable so the cached copy can restore the switch; being primitive, its default is false.
     */
    public void setAppNavigation(boolean appNavigation) {
        this.appNavigation = appNavigation;
    }

    public List<NavigationListBean> getNavigationList() {
        return navigationList;
    }

    /**
     * Replaces the list reference; the caller's list is kept, not copied.
     */
    public void setNavigationList(List<NavigationListBean> navigationList) {
        this.navigationList = navigationList;
    }

    /**
     * One bottom-bar entry of the school's app navigation.
     */
    public static class NavigationListBean {
        /**
         * Display name and page address of the entry; both have setters so fastjson can refill
         * them from the cache.
         */
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
