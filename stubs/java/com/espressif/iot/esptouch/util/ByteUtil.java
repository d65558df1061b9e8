// Stand-in for esptouch's ByteUtil: formats bytes as colon-separated hex, as a BSSID is written.
package com.espressif.iot.esptouch.util;

public class ByteUtil {
    public static String parseBssid(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
