package com.belsario.newyngt.utils.imp;

/**
 * A home web page asks the host to request again, or to log in again in the background for the
 * page at this index.
 */
public interface WebToHomeCallback {
    void noticeHomeToRequest();

    void goBackGroundLogin(int index);
}
