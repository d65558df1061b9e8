package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.LocaleList;
import android.speech.RecognizerIntent;

import com.gl.LanguageType;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taobe.tec.jcc.JChineseConvertor;

public class VoiceControlUtil {

    /**
     * 是否使用google TTS
     */
    public static boolean isGoogleSpeech() {
        // True for every default language other than zh, whatever the country.
        if (!Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSpeechIntentAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the implicit intent, so a
        // true result means startActivity with this action can resolve.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    public static LanguageType getSystemLanguageType() {
        Locale systemLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = LocaleList.getDefault().get(0);
        } else {
            systemLocale = Locale.getDefault();
        }
        LanguageType language;
        // Only the country decides: CN gives simplified, and TW and HK give traditional. Every
        // other country, including a zh locale with another country or none, gives English.
        switch (systemLocale.getCountry()) {
            case "CN":
                language = LanguageType.SIMPLIFIED_CHINESE;
                break;
            case "TW":
            case "HK":
                language = LanguageType.TRADITIONAL_CHINESE;
                break;
            default:
                language = LanguageType.ENGLISH;
                break;
        }
        return language;
    }

    /**
     * 判断系统语言是否为英文
     * @return value
     */
    public static boolean systemLanguageTypeIsEnglish() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Only an exact en-US tag matches. en-GB fails, and a locale with no country produces
        // "en-" and fails too.
        String languageStr = language + "-" + country;
        if (languageStr.equals(("en-US"))) {
            return true;
        } else {
            return false;
        }
    }

    public static String translateSimplied2Tradional(String simpleStr) {
        JChineseConvertor converter = null;
        String traditionalS = "";
        // If the converter cannot load, the IOException is logged and an empty string is returned
        // rather than the input.
        try {
            converter = JChineseConvertor.getInstance();
            traditionalS = converter.s2t(simpleStr);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return traditionalS;
    }

    public static String unicodeToString(String unicode) {
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(unicode);
        // The matcher scans the unchanged input while replace rewrites every copy of that escape
        // in the result, so a repeated escape is fully converted at its first match. Surrogate
        // halves are converted one char at a time and combine in the result.
        while (matcher.find()) {
            String tmp = matcher.group(1);
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            unicode = unicode.replace(tmp, ch + "");
        }
        return unicode;
    }
}
