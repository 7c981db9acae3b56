package com.belsario.chat.android.easeui.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding over UTF-8 with the 16-byte KEY, as Base64 text. It is what the digital
 * card endpoints receive for user ids.
 */
public class AESEncrypt {
    public static final String KEY = "belsarioChatKey1";
    private static final AESEncrypt INSTANCE = new AESEncrypt();

    public static AESEncrypt getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
