package com.sylarex.newthinker.utils;

/**
 * Hex form of a byte array (the SDK's remote session).
 */
public class MD5Generator {

    public static String bytes2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
