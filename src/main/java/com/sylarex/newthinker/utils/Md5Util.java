/*
 * Two uppercase hex characters per byte, e.g. {0x3A, -1} gives "3AFF".
 */
package com.sylarex.newthinker.utils;

/**
 * Hex form of an MD5 digest.
 */
public class Md5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytes2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits: -1 >> 4 is still -1, and & 0x0F makes it 15.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
