/*
 * Provides null-tolerant string helpers: trimming that turns blank text into null, and splitting
 * on a literal delimiter rather than a regex.
 */
package net.selnevel.gowrap.support;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * For example, "  " and "" both give null, while " a " gives "a".
     */
    public static String trimToNull(String s) {
        if (s != null) {
            s = s.trim();
            if (s.length() == 0) {
                s = null;
            }
        }
        return s;
    }

    /**
     * Worked cases: "a,,b" on "," gives ["a", "", "b"]; "a," gives ["a"] because the loop ends
     * once startIndex reaches the length; "" gives null.
     */
    public static String[] split(String s, String delimiter) {
        if (s != null) {
            List<String> list = new ArrayList<String>();
            int startIndex = 0;
            while (startIndex < s.length()) {
                int endIndex = s.indexOf(delimiter, startIndex);
                if (endIndex < 0) {
                    list.add(s.substring(startIndex));
                    break;
                } else {
                    list.add(s.substring(startIndex, endIndex));
                    startIndex = endIndex + delimiter.length();
                }
            }
            return list.isEmpty() ? null : list.toArray(new String[list.size()]);
        } else {
            return null;
        }
    }

}
