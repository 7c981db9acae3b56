package com.belsario.newyngt.utils;

/**
 * The home screen reloads its current page.
 */
public interface ReloadHomeInterface {
    void reloadUrl();
}
