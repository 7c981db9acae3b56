package com.belsario.newyngt.utils.imp;

/**
 * A home web page asks the host to switch to the service tab.
 */
public interface JumpToServiceCallback {
    void jumpToService(int type);
}
