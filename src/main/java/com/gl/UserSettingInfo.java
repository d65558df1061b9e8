package com.gl;

/**
 * Settings of the user.
 */
@SuppressWarnings("all")

public final class UserSettingInfo {

    //推送语言
    public LanguageType mLanguage;

    public UserSettingInfo(LanguageType language) {
        this.mLanguage = language;
    }
}
