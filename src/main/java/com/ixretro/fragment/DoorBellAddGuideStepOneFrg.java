/*
 * First guide step. It plays a frame animation built from R.array.shine_anim in the image view. On
 * the next button it opens DoorBellAddGuideStepTwoFrg, passing only the IS_TOSEE_CAMERA flag it
 * received.
 */
package com.ixretro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.utils.animutils.AnimationsContainer;
import com.smarthomeplus.home.R;

public class DoorBellAddGuideStepOneFrg extends BaseFragment{
    private ImageView sceneIv;
    private AnimationsContainer.FramesSequenceAnimation anim;
    private Button nextBtn;
    private boolean isToSeeCamera = false;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_one, null);
    }

    @Override
    protected void initFindViewById(View contentView) {
        nextBtn = (Button) contentView.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        sceneIv = (ImageView)  contentView.findViewById(R.id.img_show);
        // The animation is created and started as soon as the image view is found, and the anim
        // field keeps the running instance.
        anim = AnimationsContainer.getInstance(R.array.shine_anim, 1).createProgressDialogAnim(sceneIv);
        anim.start();
        // A missing flag counts as false. The value is forwarded unchanged so later steps can
        // choose the ToSee camera variant.
        isToSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA",false);
    }
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // A new step-two fragment is built on each tap, and its bundle carries only the
                // ToSee flag.
                DoorBellAddGuideStepTwoFrg fragment = new DoorBellAddGuideStepTwoFrg();
                Bundle mbundle = new Bundle();
                mbundle.putBoolean("IS_TOSEE_CAMERA",isToSeeCamera);
                fragment.setArguments(mbundle);
                switchFragment(fragment);
                break;
            default:
                break;
        }
    }

}
