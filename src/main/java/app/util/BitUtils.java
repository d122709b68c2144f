/*
 * Static helpers that read or change one bit of an int by shifting the value, or 1, by the index.
 * Neither helper checks the index range.
 */
package app.util;

/**
 * 按位读写状态值（位索引从0开始）
 */
public class BitUtils {

    /**
     * The bit at index, 0 or 1.
     */
    public static int getFlagValue(int value, int index) {
        // Example: value 6 (binary 110) at index 1 gives 6 >> 1 = 3, and 3 & 1 = 1.
        return (value >> index) & 1;
    }

    /**
     * The value with the bit at index set to flag (0 or 1).
     */
    public static int setFlagValue(int value, int index, int flag) {
        // Any flag other than 0 sets the bit. Example: value 6, index 1, flag 0 gives 6 & ~2 = 4.
        if (flag == 0) {
            // Java uses only the low five bits of a shift count, so index 33 acts the same as
            // index 1.
            return value & ~(1 << index);
        }
        return value | (1 << index);
    }
}
