package com.geetest.sdk;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密 get 请求的随机密钥
 */
public class RsaEncryptor {
    /**
     * The captcha service's RSA public key (1024 bit, X.509, Base64). The private half is the
     * service's; the stand-in (stubs/standin/CaptchaService.java) holds the project's own pair.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsGHBKjEerqplQBnlGljaq9GGw1MahHEYuwFuqHPLTq98pdLuKV4g07TP9b9t6c+6FApDt+7svoKcVBrOvCkO4TloXvapZbVUNTy6jyAoikvajSaQGeF25ZwPRVP+ov5EabI8QnB2GjJpb7qhclQxkYxNl7Gprh2jIcnOMxZsklQIDAQAB";

    public static PublicKey parsePublicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    /**
     * PKCS#1 v1.5 ciphertext of plain's UTF-8 bytes as hex: 256 characters for a 1024-bit key.
     */
    public static String encrypt(String plain, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return String.valueOf(HexEncoder.encode(cipher.doFinal(plain.getBytes("UTF-8"))));
    }
}
