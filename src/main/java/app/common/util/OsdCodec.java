/*
 * Turns bytes into a hex string and back. decode reverses encode, so decode(encode(b)) gives b
 * again for any non-null array. Encoding always writes upper-case digits, while decoding accepts
 * either case.
 */
package app.common.util;

/**
 * 录像/截图文件名中OSD数据的编码：字节写成十六进制（不含'_'，文件名以'_'分段）
 */
public class OsdCodec {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits a byte; null gives "".
     */
    public static String encode(byte[] data) {
        if (data == null) return "";
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The right shift extends the sign for negative bytes, so the & 0xF keeps only the
            // high nibble. Byte -1 (0xFF) gives index 15 twice, which is "FF".
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }

    /**
     * Reads what encode wrote (either case).
     *
     * @throws IllegalArgumentException for an odd length or a character that is not a hex digit
     */
    public static byte[] decode(String text) {
        // null is rejected, while an empty string gives an empty array. So encode(null) reads back
        // as an empty array, not as null.
        if (text == null || text.length() % 2 != 0) {
            throw new IllegalArgumentException("not an OSD string: " + text);
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(text.charAt(i * 2), 16);
            int lo = Character.digit(text.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not an OSD string: " + text);
            }
            // The cast wraps values above 127: "FF" gives hi 15 and lo 15, which is 255, stored as
            // -1.
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }
}
