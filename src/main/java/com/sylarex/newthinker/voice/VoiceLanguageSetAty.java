/*
 * Lets the user pick the voice language from two rows, each with a check image. On create, the
 * check is shown beside the language whose `LanguageType` ordinal is stored under "LANGUAGE_TYPE".
 * Tapping a row moves the check and saves that ordinal at once. Every pause also writes
 * "LANGUAGE_FIRST_SET" as false.
 */
package com.sylarex.newthinker.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.LanguageType;

public class VoiceLanguageSetAty extends BaseActivity {

    private RelativeLayout simplefiedChineseLayout;

    private RelativeLayout englishLayout;

    private ImageView simplefiedChineseImgv;
    private ImageView englishImgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_language);

        initView();

    }

    @Override
    public void initView() {
        simplefiedChineseLayout = (RelativeLayout)findViewById(R.id.rl_simplefied_chinese);
        englishLayout = (RelativeLayout)findViewById(R.id.rl_choose_english);

        simplefiedChineseImgv = (ImageView)findViewById(R.id.simplefied_chinese);
        englishImgv = (ImageView)findViewById(R.id.choose_english);

        // The activity itself is the listener, so both taps arrive in the `onClick` override
        // below.
        simplefiedChineseLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);

        // An absent key reads as 0. Only an exact match with the simplified-Chinese ordinal shows
        // that check; every other stored value shows English.
        if (SharePrefUtil.getInt(context, "LANGUAGE_TYPE",0) == LanguageType.SIMPLIFIED_CHINESE.ordinal()){

            simplefiedChineseImgv.setVisibility(View.VISIBLE);

            englishImgv.setVisibility(View.GONE);

        }else {

            simplefiedChineseImgv.setVisibility(View.GONE);

            englishImgv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        // Runs `BaseActivity`'s click handling before the language switch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_choose_english:
                simplefiedChineseImgv.setVisibility(View.GONE);

                englishImgv.setVisibility(View.VISIBLE);

                // Saved immediately on tap rather than on exit, so leaving the screen needs no
                // extra save step.
                SharePrefUtil.saveInt(context,"LANGUAGE_TYPE", LanguageType.ENGLISH.ordinal());

                break;
            case R.id.rl_simplefied_chinese:
                simplefiedChineseImgv.setVisibility(View.VISIBLE);

                englishImgv.setVisibility(View.GONE);

                SharePrefUtil.saveInt(context,"LANGUAGE_TYPE", LanguageType.SIMPLIFIED_CHINESE.ordinal());

                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Written on every pause, whether or not a language was tapped.
        SharePrefUtil.saveBoolean(context, "LANGUAGE_FIRST_SET", false);

    }
}
