/*
 * Stand-in for the camera maker's SDK: the session key the app hands the SDK at start
 * (QvCore#setAesKey) and the ciphers and digests the cloud requests use.
 */
package com.taltalia.qvweb.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] key;

    /** Sets the AES key (16, 24 or 32 bytes) every later encryption uses. */
    public static synchronized void init(byte[] aesKey) {
        if (aesKey == null || (aesKey.length != 16 && aesKey.length != 24 && aesKey.length != 32)) {
            throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes");
        }
        key = Arrays.copyOf(aesKey, aesKey.length);
    }

    public static synchronized boolean isIsInit() {
        return key != null;
    }

    /** A copy of the key, or null before init. */
    public static synchronized byte[] getKey() {
        return key == null ? null : Arrays.copyOf(key, key.length);
    }

    /** AES/CBC of the text's UTF-8 bytes with a fresh IV in front, as Base64. */
    public static String encrypt(String plain) {
        byte[] k = getKey();
        if (k == null) {
            throw new IllegalStateException("encrypt util is not initialized");
        }
        return encrypt(k, plain);
    }

    public static String encrypt(byte[] aesKey, String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(
                    (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
