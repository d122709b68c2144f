/*
 * Stand-in for the camera maker's SDK: its Base64 helper (standard alphabet, with padding).
 */
package com.taltalia.publico.utils;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Decodes standard or URL-safe Base64; line breaks and spaces are skipped. */
    public static byte[] decode(String text) {
        String clean = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        return java.util.Base64.getDecoder().decode(clean);
    }
}
