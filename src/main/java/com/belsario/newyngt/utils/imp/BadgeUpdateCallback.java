package com.belsario.newyngt.utils.imp;

/**
 * What a home web page asks of its host: badge counts and the scanner.
 */
public interface BadgeUpdateCallback {
    void updateBadge(int count);

    void dealScan();

    void updateBadgeWithUrl(String url, int count);

    void updateBadgeWithType(int type, String msgType);
}
