package com.geetest.sdk;

import java.security.SecureRandom;

/**
 * 随机密钥
 */
public class RandomKey {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random key of length letters and digits; its characters are the key bytes AesEncryptor.encrypt uses.
     */
    public static String generate(int length) {
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
