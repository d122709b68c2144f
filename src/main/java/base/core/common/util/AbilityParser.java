/*
 * Turns an ability string into an int array with one entry per separated token, in order. Any
 * token that fails to parse becomes 0 in its place, so the positions of later values are kept.
 */
package base.core.common.util;

import android.text.TextUtils;

/**
 * 能力集字符串解析：以逗号、分号或空白分隔的数值（十进制或0x十六进制），每个值是一组能力位
 */
public class AbilityParser {

    /**
     * The values of the ability string in order. Null, empty or unreadable text gives one value
     * 0 (no ability).
     */
    public static int[] parseAbility(String ability) {
        if (TextUtils.isEmpty(ability) || ability.trim().isEmpty()) {
            return new int[]{0};
        }
        // Trimming first stops a leading space from producing an empty token. A leading comma
        // still produces one, and that token becomes 0; trailing empty tokens are dropped by
        // split.
        String[] parts = ability.trim().split("[,;\\s]+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                // Integer.decode reads a leading 0 as octal and a leading # as hex, so "1,
                // 0x10;010" gives [1, 16, 8]. Text out of int range, such as 0xFFFFFFFF, gives 0.
                values[i] = Integer.decode(parts[i]);
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        return values;
    }
}
