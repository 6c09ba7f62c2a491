package com.geetest.sdk;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密 w 参数
 */
public class AesEncryptor {
    /**
     * AES/CBC/PKCS5Padding of plain's UTF-8 bytes; key is 16 characters (RandomKey.generate(16)), the IV is 16 zero
     * bytes.
     */
    public static byte[] encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(plain.getBytes("UTF-8"));
    }
}
