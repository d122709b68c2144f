/*
 * Stand-in for the camera maker's SDK: the hashes it uses for account and device passwords.
 */
package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QvEncrypt {

    /** SHA-256 of the text as 64 lower-case hex digits ("" for null). */
    public static String sha256(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(64);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form in which a device password (auth code) travels to a device: the upper-case SHA-256
     * of it, so the device compares it with the same hash of its own code ("" stays "").
     */
    public static String EncodeDevicePassword(String password) {
        if (password == null || password.isEmpty()) {
            return "";
        }
        return sha256(password).toUpperCase(java.util.Locale.ENGLISH);
    }

    /** True when the given password is this device code, plain or in its travelling form. */
    public static boolean matchesDevicePassword(String given, String deviceCode) {
        if (given == null || deviceCode == null) {
            return false;
        }
        return given.equals(deviceCode) || given.equals(EncodeDevicePassword(deviceCode))
                || given.equalsIgnoreCase(sha256(deviceCode));
    }
}
