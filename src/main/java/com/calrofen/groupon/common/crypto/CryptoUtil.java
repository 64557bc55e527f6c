/*
 * Encrypts a string for sending and returns null when either input is null or when any digest,
 * cipher or encoding step throws.
 */
package com.calrofen.groupon.common.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    // AES/ECB/PKCS5Padding, key = first 16 bytes of MD5(key as UTF-8), UTF-8 plain text, output Base64 without line breaks.
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // An MD5 digest is exactly 16 bytes, so the copy keeps the whole digest as an AES-128
            // key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // PKCS5 always adds padding. Example: 5 bytes of text give one 16-byte block (24
            // Base64 characters), and 16 bytes give 32 bytes (44 characters).
            byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
