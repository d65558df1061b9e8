/*
 * Returns the device brand, model and Android release string as fixed values read from
 * android.os.Build.
 */
package com.sylarex.newthinker.utils;

import android.os.Build;

/**
 * Phone facts sent with the login.
 */
public class UUIDUtils {

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
