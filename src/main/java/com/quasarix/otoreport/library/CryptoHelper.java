package com.quasarix.otoreport.library;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request and reply encryption: AES-CBC under the SHA-256 of the key, a random IV in front of the
 * cipher text. Key "" is the app's own key; a member's fields use the session key.
 */
public class CryptoHelper {
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKeySpec keyOf(String key) throws Exception {
        String k = key == null || key.isEmpty() ? setting.cipherKey : key;
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(k.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    /** A null value encrypts as "". */
    public byte[] encrypt(String value, String key) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    /** Takes the text that encode gave and returns the plain bytes; a wrong key throws. */
    public byte[] decrypt(String text, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
