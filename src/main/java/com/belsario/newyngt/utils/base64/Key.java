package com.belsario.newyngt.utils.base64;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password as Base64 of its UTF-8 bytes, for schools that take it so ("userPassword").
 */
public class Key {
    public static String eCode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
