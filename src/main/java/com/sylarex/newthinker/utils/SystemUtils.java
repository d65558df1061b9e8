/*
 * Reports the device's default locale as a language-country tag and checks whether that tag is one
 * of three Chinese variants.
 */
package com.sylarex.newthinker.utils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class SystemUtils {

  /**
   * 得到系统当前环境中的语言
   *
   */
  public static String getDefaultLanguage() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }
    // A simplified-Chinese locale yields "zh-CN"; an empty country gives "zh-", which matches no
    // case in isChineseSystem.
    return locale.getLanguage() + "-" + locale.getCountry();
  }

  public static boolean isChineseSystem() {
    boolean result = false;
    String language = getDefaultLanguage();
    switch (language) {
      case "zh-CN":  // 简体
      case "zh-HK":  // 港澳台，繁体
      case "zh-TW":
        result = true;
        break;
      default:
        result = false;
        break;
    }
    return result;
  }

}
