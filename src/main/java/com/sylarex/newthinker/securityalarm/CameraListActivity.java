/*
 * Lists the camera and doorbell devices of the current home and opens a live view for the one
 * tapped. onCreate sets the layout and calls initView, which fills cameras through getCameras
 * before it builds the adapter. The empty hint, the adapter and the tap handler all read that one
 * list. A tap on a camera hands the device over through GlobalData and opens
 * HomeCameraRealplayActivity; any other entry opens DoorBellPlayActivity with the device's camera
 * uid. GlobalData.currentHome must be set before this activity is created.
 */
package com.sylarex.newthinker.securityalarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.play.DoorBellPlayActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CameraListActivity extends BaseActivity {
    private List<DeviceInfo> cameras;
    private CommonAdapter<DeviceInfo> adapter;
    private SwipeMenuRecyclerView recyclerView;
    private CommonToolbar toolbar;
    private TextView textTip, emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_camera_list);
        initView();
    }

    @Override
    public void initView() {
        textTip = (TextView) findViewById(R.id.text_tip);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerview);

        toolbar.setRightTextVisible(false);
        toolbar.setMainTitle(R.string.text_check_locale);
        textTip.setText(R.string.text_choose_camera);
        getCameras();
        // The hint is set once here from the freshly built list; nothing else in this class
        // changes it later.
        if (cameras.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }

        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_camera_list, cameras) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {

                // Only CAMERA and DOORBELL devices reach this list, so the else branch handles
                // doorbells. The name text is the same in all three branches; only the icon
                // differs.
                if(deviceInfo.mMainType == DeviceMainType.CAMERA) {
                    holder.setBackgroundRes(R.id.member_photo, R.drawable.room_shexiangtou_normal);
                    holder.setText(R.id.mamber_name, deviceInfo.mName);
                } else {
                    // A doorbell with subtype 0 gets the doorbell icon; any other subtype, for
                    // example 1, gets the other camera icon.
                    if(deviceInfo.mSubType == 0) {
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_doorbell_normal);
                        holder.setText(R.id.mamber_name, deviceInfo.mName);
                    } else {
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_tosee_camera_normal);
                        holder.setText(R.id.mamber_name, deviceInfo.mName);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(mDivider);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int childAt) {
                if(cameras.get(childAt).mMainType == DeviceMainType.CAMERA) {
                    // The camera is passed through the static GlobalData field rather than an
                    // Intent extra, so this field has to be set before startActivity.
                    GlobalData.editCameraDevInfo = cameras.get(childAt);
                    startActivity(new Intent(context, HomeCameraRealplayActivity.class));
                } else {
                    // For a doorbell, editHome is set to the current home, and the Intent carries
                    // the camera uid under "did" together with a true "isPreView" flag.
                    GlobalData.editHome = GlobalData.currentHome;
                    Intent i = new Intent();
                    i.setClass(context, DoorBellPlayActivity.class);
                    i.putExtra("did", cameras.get(childAt).mCamUid);
                    i.putExtra("isPreView", true);
                    startActivity(i);
                }
            }
        }));
    }

    /**
     * Rebuilds cameras as a new list. It keeps only devices whose main type is CAMERA or DOORBELL,
     * in the order the room handle returns them.
     */
    private void getCameras() {
        cameras = new ArrayList<>();
        // This dereferences GlobalData.currentHome, and the loop that follows expects a non-null
        // device list.
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for(DeviceInfo info : devList) {
            switch (info.mMainType) {
                case CAMERA:
                    cameras.add(info);
                    break;
                case DOORBELL:
                    cameras.add(info);
                    break;
                default:
                    break;
            }
        }
    }
}
