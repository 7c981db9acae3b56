package com.belsario.newyngt.utils.imp;

/**
 * A home web page asks the host to log in again for another role.
 */
public interface ChangeRoleCallback {
    void changeRoleInHome();
}
