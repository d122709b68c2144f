/*
 * Stand-in for the camera maker's SDK: bit helpers for the state words the SDK and the app keep
 * (one flag per bit of a long).
 */
package com.taltalia.qvweb.publico.utils;

public class DataUtil {

    /** Bit index of value; a null value has every bit clear. */
    public static boolean getLongState(Long value, int index) {
        if (value == null || index < 0 || index > 63) {
            return false;
        }
        return ((value >> index) & 1L) == 1L;
    }

    /** value with bit index set or cleared; a null value starts at 0. */
    public static long setLongState(Long value, int index, boolean state) {
        long v = value == null ? 0L : value;
        if (index < 0 || index > 63) {
            return v;
        }
        return state ? v | (1L << index) : v & ~(1L << index);
    }

    /** The 32 bits of value, lowest first, as 1 or 0. */
    public static int[] getBooleanArray(int value) {
        int[] bits = new int[32];
        for (int i = 0; i < 32; i++) {
            bits[i] = (value >>> i) & 1;
        }
        return bits;
    }
}
