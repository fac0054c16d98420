package com.zendesk.util;

/**
 * Stand-in for the outside library's StringUtils, which no package registry serves: only the
 * isNumeric that JadwalTrxActivity calls.
 */
public class StringUtils {

    /** True for a non-empty text of decimal digits only: "123" but not "", "-1" or "1.5". */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}
