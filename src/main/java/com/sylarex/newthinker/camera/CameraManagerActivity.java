/*
 * Lets the user pick a camera service: the ying shi row clears GlobalData.isFromAddPage and calls
 * ActivityUtils.goToLoginAgain, while the lecheng row's case does nothing. Both rows send clicks
 * to this activity, whose onClick first passes every click to BaseActivity.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.videogo.ui.util.ActivityUtils;

public class CameraManagerActivity extends BaseActivity {

    private LinearLayout ysLayout;
    private LinearLayout lcLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_manager_layout);
        initView();
    }

    @Override
    public void initView() {
        ysLayout = (LinearLayout) findViewById(R.id.ll_yinshi_btn);
        lcLayout = (LinearLayout) findViewById(R.id.ll_lecheng_btn);
        ysLayout.setOnClickListener(this);
        lcLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_yinshi_btn:
                // Cleared before leaving, so the next page sees the flow as not coming from the
                // add page.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(context);
                break;
            case R.id.ll_lecheng_btn:

                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
