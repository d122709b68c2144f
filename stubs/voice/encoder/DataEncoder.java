// Stand-in for the sound-wave Wi-Fi library's DataEncoder (voice.*, a vendor library that can't
// be had). Frames SSID and password as
//   [ssid length][ssid bytes][password length][password bytes][CRC-8]
// and writes each byte as two hex digits: the symbols that VoicePlayer turns into tones.
package voice.encoder;

import java.nio.charset.StandardCharsets;

import voice.StringEncoder;

public class DataEncoder {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static StringEncoder stringEncoder = new StringEncoder() {
        @Override
        public String bytes2String(byte[] bytes, int offset, int length) {
            return new String(bytes, offset, length, StandardCharsets.UTF_8);
        }

        @Override
        public byte[] string2Bytes(String text) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    };

    private DataEncoder() {
    }

    public static synchronized void setStringEncoder(StringEncoder encoder) {
        if (encoder != null) {
            stringEncoder = encoder;
        }
    }

    static synchronized StringEncoder getStringEncoder() {
        return stringEncoder;
    }

    /** The symbol string (hex digits) for the network name and its password. */
    public static String encodeSSIDWiFi(String ssid, String password) {
        StringEncoder encoder = getStringEncoder();
        byte[] name = encoder.string2Bytes(ssid == null ? "" : ssid);
        byte[] pwd = encoder.string2Bytes(password == null ? "" : password);
        if (name.length > 255 || pwd.length > 255) {
            throw new IllegalArgumentException("SSID and password must each fit in 255 bytes");
        }
        byte[] frame = new byte[name.length + pwd.length + 3];
        int at = 0;
        frame[at++] = (byte) name.length;
        System.arraycopy(name, 0, frame, at, name.length);
        at += name.length;
        frame[at++] = (byte) pwd.length;
        System.arraycopy(pwd, 0, frame, at, pwd.length);
        at += pwd.length;
        frame[at] = crc8(frame, 0, at);
        StringBuilder symbols = new StringBuilder(frame.length * 2);
        for (byte b : frame) {
            symbols.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return symbols.toString();
    }

    /**
     * What a listening camera makes of the symbols: {ssid, password}, or null when the symbols
     * are not a whole frame or its check fails.
     */
    public static String[] decodeSSIDWiFi(String symbols) {
        if (symbols == null || symbols.length() % 2 != 0 || symbols.length() < 6) {
            return null;
        }
        byte[] frame = new byte[symbols.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            int hi = Character.digit(symbols.charAt(2 * i), 16);
            int lo = Character.digit(symbols.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            frame[i] = (byte) ((hi << 4) | lo);
        }
        int nameLength = frame[0] & 0xFF;
        if (nameLength + 3 > frame.length) {
            return null;
        }
        int pwdLength = frame[1 + nameLength] & 0xFF;
        int end = 2 + nameLength + pwdLength;
        if (end + 1 != frame.length || crc8(frame, 0, end) != frame[end]) {
            return null;
        }
        StringEncoder encoder = getStringEncoder();
        return new String[]{
                encoder.bytes2String(frame, 1, nameLength),
                encoder.bytes2String(frame, 2 + nameLength, pwdLength)
        };
    }

    /** CRC-8, polynomial 0x07, initial value 0. */
    static byte crc8(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
