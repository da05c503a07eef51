/*
 * Triple-DES in CBC mode with PKCS5 padding, using the fixed key and IV constants. encode turns
 * UTF-8 text into unwrapped Base64, and decode reverses that. Each call builds a new Cipher
 * through cipher, so no cipher state is shared between calls.
 */
package com.zenbeno.lvka.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（DESede/CBC/PKCS5Padding），登录、注册等接口用它加密账号和密码，
 * 服务器下发的服务地址也用它解密。密钥和向量是固定值，服务端用同一组。
 */
public class Des3 {

    /** 密钥，24 字节 */
    public static final String SECRET_KEY = "lvka3DESkey0123456789abc";
    /** 向量，8 字节 */
    public static final String IV = "lvkaiv01";
    /** 算法 */
    public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * DESedeKeySpec needs at least 24 key bytes and CBC an 8-byte IV, so both constants must keep
     * those lengths in UTF-8.
     */
    private static Cipher cipher(int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(UTF8));
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(UTF8)));
        return cipher;
    }

    /**
     * 加密：UTF-8 明文 → 密文的 Base64 文本（不换行）
     */
    public static String encode(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption errors are rethrown unchecked; encode never returns a partial result.
            throw new IllegalStateException("3DES 加密失败", e);
        }
    }

    /**
     * 解密：Base64 密文 → UTF-8 明文。不是本算法加密的文本时原样返回。
     */
    public static String decode(String encryptText) {
        if (encryptText == null) {
            return null;
        }
        try {
            // Base64.DEFAULT also accepts the NO_WRAP output of encode.
            byte[] data = Base64.decode(encryptText, Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), UTF8);
        } catch (Exception e) {
            Logs.e("Des3", "解密失败: " + e.getMessage());
            // Any failure, including bad Base64 or bad padding, hands back the input unchanged, so
            // plain text passes through as is.
            return encryptText;
        }
    }
}
