/*
 * Produces random 16-byte keys from one shared SecureRandom. Each call fills a new array, so every
 * caller owns the key it receives.
 */
package lib.core.common.util;

import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;

/**
 * 加密参数：App启动时交来算法、密钥和IV（未被读取，不保存），以及生成会话用的AES密钥
 */
public class CryptoUtils {

    private static final SecureRandom random = new SecureRandom();

    public static void initCipher(String transformation, String key, IvParameterSpec iv) {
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
