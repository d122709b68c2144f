/*
 * Stand-in for the camera maker's SDK: the abilities of one channel of a device, as the device
 * sends them: numbers (decimal or 0x hex) separated by ',', ';' or blanks; ability index i is bit
 * i % 32 of number i / 32. The first number holds the stream types (bit i: stream type i + 1).
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvChannelAbility implements Serializable {

    private final String data;
    private final long[] values;

    public QvChannelAbility(String data) {
        this.data = data == null ? "" : data.trim();
        String[] parts = this.data.isEmpty() ? new String[0] : this.data.split("[,;\\s]+");
        values = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = parse(parts[i]);
        }
    }

    private static long parse(String s) {
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return Long.parseLong(s.substring(2), 16);
            }
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getSupportStatus(int index) {
        if (index < 0 || index / 32 >= values.length) {
            return false;
        }
        return ((values[index / 32] >> (index % 32)) & 1L) == 1L;
    }

    /** The ability string as the device sent it. */
    public String getStringData() {
        return data;
    }
}
