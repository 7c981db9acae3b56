package com.belsario.newyngt.utils.imp;

/**
 * Called when a fingerprint check has passed.
 */
public interface FingerLoginSuccess {
    void onAuthenticated();
}
