package com.belsario.newyngt.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding over UTF-8, as Base64 text (java.util.Base64, hence API 26 and up). It uses
 * the chat module's key, so the server reads the app's and the chat's secrets alike.
 */
public class AESEncrypt {
    private static final AESEncrypt INSTANCE = new AESEncrypt();

    public static AESEncrypt getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = com.belsario.chat.android.easeui.utils.AESEncrypt.KEY.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
