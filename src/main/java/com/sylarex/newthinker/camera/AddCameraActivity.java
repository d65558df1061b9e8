/*
 * Collects a camera UID, nickname and security code, checks them against the home's device list
 * and inserts a new CAMERA device into the current room. The UID can be typed, or filled from a
 * "UID" or "QR_STR" extra on the starting intent or on a later one delivered to onNewIntent, or
 * from a request-code-11 result. The scan button opens CaptureActivity with the TUTK scan type.
 * After a successful insert the page broadcasts "CameraAddOk" with the UID and closes.
 */
package com.sylarex.newthinker.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;

public class AddCameraActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private Button addBtn;
    private EditText edtUID;
    private EditText edtSecurityCode;
    private EditText edtName;
    /**
     * Loaded once in onCreate and used only for the duplicate check; it is not refreshed while the
     * page stays open.
     */
    private ArrayList<DeviceInfo> devices;
    private RelativeLayout btnScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera);
        devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        edtUID = (EditText) findViewById(R.id.edtUID);
        edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);
        edtName = (EditText) findViewById(R.id.edtNickName);
        btnScan = (RelativeLayout) findViewById(R.id.btnScan);
        addBtn = (Button) findViewById(R.id.addBtn);

        Intent getIntent = getIntent();
        // When both extras are present, "UID" wins over "QR_STR"; the cursor is moved to the end
        // of the filled text.
        if (getIntent.hasExtra("UID")) {
            edtUID.setText(getIntent.getStringExtra("UID"));
            edtUID.setSelection(edtUID.getText().length());
        } else if (getIntent.hasExtra("QR_STR")) {
            edtUID.setText(getIntent.getStringExtra("QR_STR"));
            edtUID.setSelection(edtUID.getText().length());
        }

        btnScan.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to the running page are handled the same way as the starting one.
        if (intent.hasExtra("UID")) {
            edtUID.setText(intent.getStringExtra("UID"));
            edtUID.setSelection(edtUID.getText().length());
        } else if (intent.hasExtra("QR_STR")) {
            edtUID.setText(intent.getStringExtra("QR_STR"));
            edtUID.setSelection(edtUID.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addBtn:
                //点击添加摄像头
                String name = edtName.getText().toString();
                String uid = edtUID.getText().toString();
                String securityCode = edtSecurityCode.getText().toString();
                // Checks run in order: UID present, UID exactly 20 characters, nickname present,
                // code present; the first failure shows its toast and stops, so a 19-character UID
                // shows text_input_error even when the name is also empty.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show(context, R.string.text_input_uid);
                    return;
                } else if (uid.length() != 20) {
                    ToastUtils.show(context, R.string.text_input_error);
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_input_nick_name);
                    return;
                } else if (TextUtils.isEmpty(securityCode)) {
                    ToastUtils.show(context, R.string.text_input_pwd);
                    return;
                }
                // 计算是否重复
                boolean isDuplicate = false;
                // The comparison ignores case, so an upper-case and a lower-case form of the same
                // UID count as a duplicate.
                for (DeviceInfo info : devices) {
                    if (uid.equalsIgnoreCase(info.mCamUid)) {
                        isDuplicate = true;
                        break;
                    }
                }

                //防止重复添加
                if (isDuplicate) {
                    // Confirming the duplicate dialog only closes it; nothing is added and the
                    // page stays open.
                    DialogUtils.showDialog(context, R.string.tips_add_camera_duplicated, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                //添加摄像头
                DeviceInfo info = new DeviceInfo(0, name, DeviceMainType.CAMERA, "", 0, 0,
                        uid, "admin", securityCode, GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
                // The new device gets id 0, user name "admin", and the current room's id and
                // order, so GlobalData.currentRoom must be set.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
                //通知摄像头列表进行添加
                Intent intent = new Intent();
                // The broadcast goes out right after the insert request, without waiting for a
                // reply from the library.
                intent.putExtra("dev_uid", uid);
                intent.setAction("CameraAddOk");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.btnScan:
                // The scanner is opened with startActivity, so its UID comes back through the
                // intent extras handled in initView and onNewIntent rather than through
                // onActivityResult.
                Intent newIntent = new Intent();
                newIntent.setClass(context, CaptureActivity.class);
                newIntent.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
                startActivity(newIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK fills the UID from the "QR_STR" extra; any other
        // result is ignored.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                String uid = data.getStringExtra("QR_STR");
                edtUID.setText(uid);
                edtUID.setSelection(uid.length());
            }
        }
    }

}
