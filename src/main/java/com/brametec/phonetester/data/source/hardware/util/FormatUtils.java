/*
 * String helpers that format a double with a DecimalFormat pattern and turn null into the empty
 * string.
 */
package com.brametec.phonetester.data.source.hardware.util;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * Format double value using pattern
     */
    public static String format2(double number, String pattern) {
        // Builds a new DecimalFormat on each call; for example, pattern "0.00" turns 3.14159 into
        // "3.14".
        return new DecimalFormat(pattern).format(number);
    }

    public static String orEmpty(String string) {
        if (string == null) {
            string = "";
        }
        return string;
    }

}
