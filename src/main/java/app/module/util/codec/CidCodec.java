/*
 * Two one-way text-to-hex encoders sharing one lowercase hex table: encode hashes the UTF-8 bytes
 * with MD5 first, and encodeForFile hex-encodes the bytes directly.
 */
package app.module.util.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具：密码和设备ID在发送或写入文件名前的编码
 */
public class CidCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; the same text always gives the
     * same result, and the result holds no '_' (file names split on it). Null gives "".
     */
    public static String encode(String text) {
        if (text == null) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this branch wraps an
            // exception that is not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text's UTF-8 bytes as lower-case hex digits, safe in any file name. Null gives "".
     */
    public static String encodeForFile(String text) {
        if (text == null) return "";
        return toHex(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign extension of negative bytes. Byte 0xFF (-1)
            // shifts to -1, masks to 15, and both digits become "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
