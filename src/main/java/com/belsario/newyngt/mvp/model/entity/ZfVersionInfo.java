package com.belsario.newyngt.mvp.model.entity;

/**
 * One app version: its number (may start with "V"), notes, download address and whether it is forced.
 */
public class ZfVersionInfo {
    private String currentVersion;
    private String ver;
    private String content;
    private String downLoadUrl;
    private boolean forceUpdate;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVer() {
        return ver;
    }

    public String getContent() {
        return content;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
