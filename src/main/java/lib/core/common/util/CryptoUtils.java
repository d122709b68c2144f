package lib.core.common.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;

/**
 * 加密参数：App启动时设置的算法、密钥和IV，以及生成会话用的AES密钥
 */
public class CryptoUtils {

    private static String transformation;
    private static byte[] key;
    private static IvParameterSpec iv;
    private static final SecureRandom random = new SecureRandom();

    /**
     * Keeps the cipher parameters. An empty key leaves no key set.
     */
    public static synchronized void initCipher(String transformation, String key, IvParameterSpec iv) {
        CryptoUtils.transformation = transformation;
        CryptoUtils.key = TextUtils.isEmpty(key) ? null : key.getBytes(StandardCharsets.UTF_8);
        CryptoUtils.iv = iv;
    }

    public static synchronized boolean isKeySet() {
        return key != null;
    }

    public static synchronized String getTransformation() {
        return transformation;
    }

    public static synchronized IvParameterSpec getIv() {
        return iv;
    }

    /**
     * A new random 128-bit AES key.
     */
    public static byte[] generateKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }
}
