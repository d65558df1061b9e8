/*
 * Regex checks on an account name, plus the version name from APKUtils; null input always fails.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks on what the user types as account name, and the app version sent to the servers.
 */
public class LoginAndRegistUtils {

    /**
     * 11 digits starting with 1 and then 3–9: "13812345678" passes, "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * At least one digit, so "" fails.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isMobileNO(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static String getAppversion(Context context) {
        return APKUtils.getVersionName(context);
    }
}
