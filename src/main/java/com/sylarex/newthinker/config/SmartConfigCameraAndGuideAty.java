/*
 * Hosts a two-page camera setup flow in a CommonViewPager, with a guide page followed by the
 * configuration page, and asks for coarse location permission at start on Android 6.0 and later.
 * If the user denies that permission, a dialog says it is needed and its listener closes the
 * screen.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.CamerSmartCongifGuideFrg;
import com.sylarex.newthinker.config.fragment.CameraSmartConfigFrg;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class SmartConfigCameraAndGuideAty extends BaseActivity {
    private FragmentAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    public CommonViewPager viewPager;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_dinfig_camera_guide_aty);

        // Runtime permissions and Activity.requestPermissions exist only from API 23, so older
        // versions skip the check and rely on the install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission
                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // Page 0 is the guide and page 1 the configuration; the pager opens on page 0.
        mFragments.add(new CamerSmartCongifGuideFrg());
        mFragments.add(new CameraSmartConfigFrg());

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count, here 2, keeps both fragments alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);


    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,final int[] grantResults){
        if(requestCode == PERMISSION_REQUEST_COARSE_LOCATION){
            // An empty result array, which Android gives when the request is interrupted, shows no
            // dialog; only a denial of the single requested permission does.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                DialogUtils.showDialog(context,R.string.text_need_location_perssiom, DialogType
                                .Common,
                        new OnDialogBtnClickListenerImp(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Closing the screen ends the camera setup when location access is
                                // refused.
                                finish();
                            }
                        },null,false,R.string.guide_known,R.string.text_cancel);
            }
        }
    }
}
