/*
 * Parses numbers from strings with 0 as the fallback instead of an exception, clamps an int at
 * zero and finds the minimum of a list.
 */
package com.fensatia.common.core.util;

import java.util.ArrayList;

public class NumberUtil {

    public static int parseInt(String data) {
        int result = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so null and bad text
            // both give 0.
            result = Integer.parseInt(data);
        } catch (NumberFormatException ex) {
        }
        return result;
    }

    public static float parseFloat(String data) {
        float result = 0;
        try {
            if (data != null) {
                // Float.parseFloat throws NullPointerException for null, which the catch would not
                // handle, hence the explicit check.
                result = Float.parseFloat(data);
            }
        } catch (NumberFormatException ex) {
        }
        return result;
    }

    public static Long parseLong(String data) {
        Long result = 0L;
        try {
            result = new Long(data);
        } catch (NumberFormatException ex) {
        }
        return result;
    }

    public static int getMaxdata(int num) {
        // Returns num when it is positive and 0 otherwise, so getMaxdata(-5) gives 0.
        int max = 0;
        if (num > max) {
            max = num;
        }
        return max;
    }

    public static int getMindata(ArrayList list) {
        int min = 0;
        int data;
        if (list.size() > 0) {
            // Each element is turned to text and parsed, so Integer 7 and "7" both work and a
            // non-numeric element throws; an empty list gives 0, and [5, 3, 8] gives 3.
            min = Integer.parseInt(String.valueOf(list.get(0)));
            for (int i = 0; i < list.size(); i++) {
                data = Integer.parseInt(String.valueOf(list.get(i)));
                if (data < min) min = data;
            }
        }
        return min;
    }
}
