/*
 * Carries the hub GSM module's state and its settings together in one object with public fields.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Settings and state of the hub GSM module.
 */
@SuppressWarnings("all")

public final class GSMModelInfo {

    //状态
    public GSMModelState mState;
    //模式
    public GSMModelModel mModel;
    //本机号码
    public String mSelfNum;
    //电话报警开关
    public boolean mCallEn;
    //报警电话
    public String mCallNum;
    //短信号码
    public ArrayList<String> mSmsList;
    //语言
    public LanguageType mLanguage;

    public GSMModelInfo(GSMModelState state, GSMModelModel model, String selfNum, boolean callEn, String callNum, ArrayList<String> smsList, LanguageType language) {
        this.mState = state;
        this.mModel = model;
        this.mSelfNum = selfNum;
        this.mCallEn = callEn;
        this.mCallNum = callNum;
        // Keeps the list reference passed in, not a copy, so later changes to that list show
        // through mSmsList.
        this.mSmsList = smsList;
        this.mLanguage = language;
    }
}
