package com.it.hophucquan.webbrowser.odm;

import java.text.DecimalFormat;

public class ODMUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    /**
     * A byte count in the largest 1024-based unit that keeps it at or above 1, with at most one
     * decimal: "0 B", "512 B", "1.5 KB", "3.2 MB". Unknown (negative) sizes show as "0 B".
     */
    public static String getSizeString(long size) {
        if (size <= 0) {
            return "0 B";
        }
        int unit = 0;
        double value = size;
        // Example: 1536 / 1024 = 1.5 gives "1.5 KB". A long never reaches 8 EB, so EB is the last
        // unit needed.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + " " + UNITS[unit];
    }
}
