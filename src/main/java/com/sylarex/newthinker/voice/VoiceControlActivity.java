package com.sylarex.newthinker.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Hosts the voice panel (VoiceFragment) and fills it with the sample commands. Closing the panel
 * closes the screen. The voice language is asked for on first use and from the toolbar.
 */
public class VoiceControlActivity extends BaseActivity {

    private VoiceFragment voiceFragment;
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_voice_control);
        initView();
        // VoiceLanguageSetAty clears the flag when it is left.
        if (SharePrefUtil.getBoolean(context, "LANGUAGE_FIRST_SET", true)) {
            startActivity(new Intent(context, VoiceLanguageSetAty.class));
        }
    }

    @Override
    public void initView() {
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, VoiceLanguageSetAty.class));
            }
        });
        voiceFragment = (VoiceFragment) getSupportFragmentManager().findFragmentById(R.id.voice_container);
        if (voiceFragment == null) {
            voiceFragment = new VoiceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.voice_container, voiceFragment).commit();
        }
        // The panel's close button only hides the fragment.
        findViewById(R.id.voice_container).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (voiceFragment.isHidden() && !isFinishing()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's views exist once the activity has started.
        if (!bound && voiceFragment.getView() != null) {
            bound = true;
            voiceFragment.bindDatas();
        }
    }
}
