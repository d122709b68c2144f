// Stand-in for the sound-wave Wi-Fi library's StringEncoder (voice.*, a vendor library that can't
// be had): how SSID and password text become bytes in the tones, and back.
package voice;

public interface StringEncoder {

    String bytes2String(byte[] bytes, int offset, int length);

    byte[] string2Bytes(String text);
}
