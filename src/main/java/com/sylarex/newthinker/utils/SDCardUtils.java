/*
 * Formats a byte count as a short size string, picking the largest 1024-based unit the value
 * reaches and printing one decimal place.
 */
package com.sylarex.newthinker.utils;

import java.text.DecimalFormat;

public class SDCardUtils{

    public static String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        // The pattern always prints one decimal, and each branch's quotient is at least 1, so 1536
        // bytes gives 1.5KB.
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        }
        else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        }
        else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        }
        else {
            // Negative sizes also print as 0B.
            if (size <= 0) {
                bytes.append("0B");
            }
            else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }
}
