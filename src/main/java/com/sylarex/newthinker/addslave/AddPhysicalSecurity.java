/*
 * Collects a name and a type for a third-party security device, then asks the host through the
 * native slave handle to record its code, and waits for the outcome by broadcast. The name is
 * edited in an input dialog, and the type and icon come back from AddOtherSecurityAty. The record
 * button sends a request with the current home, host and room from GlobalData while a dialog with
 * a dotted progress bar runs. The dialog's cancel button sends the same request with "cancel". A
 * scan-result broadcast closes the dialog, and on success the screen returns code 57 and finishes.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.DottedProgressBar;

public class AddPhysicalSecurity extends BaseActivity {

    private CommonToolbar topbar;
    private TextView name;
    private ImageView devIcon;
    private DottedProgressBar bar;
    private CustomAlertDialog.Builder customBuilder;
    String[] securityName;
    protected View viewLayout;
    private CustomAlertDialog progress;
    /**
     * Type code sent with each scan request. It stays 0 until a type is picked, and
     * onActivityResult then sets it from the picker position.
     */
    private int securityType = 0;
    /**
     * Indexed by the type position returned from AddOtherSecurityAty, in the same order as that
     * screen's icon array.
     */
    int[] icon = new int[] {
            R.drawable.room_hongwaiganying_normal,
            R.drawable.room_mencibaojing_normal,
            R.drawable.room_yanwujiance_normal,
            R.drawable.room_meiqijaince_normal,
            R.drawable.room_jinjianniu_normal,
            R.drawable.room_zhendongchuangan_normal,
            R.drawable.room_qitaanfang_normal
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_physical_security_aty);

        // Listens for the four scan outcomes, which onMyReceive handles one by one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerScanResultRepeat");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerScanResultFull");
        filter.addAction("thinkerScanResultFail");
        setBroadcastRegister(filter);

        securityName = getResources().getStringArray(R.array.security_type);
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        name = findViewById(R.id.security_name);

        devIcon = findViewById(R.id.icon_pic);

        topbar.setMainTitle(R.string.text_add_third_party_security);
        findViewById(R.id.record_code_btn).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        findViewById(R.id.rl_dev_icon).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_code_btn:
                // Held as final so that the cancel button's request sends the same name as the
                // start request.
                final String devName = name.getText().toString();
                if (TextUtils.isEmpty(devName)) {
                    ToastUtils.show(context, R.string.text_input_blank);
                    return;
                }
                // The limit counts encoded bytes in the platform default charset, not characters.
                // For example, a nine-character name whose characters take three bytes each is 27
                // bytes and is refused.
                if (devName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // Stops the progress bar of an earlier dialog before a new dialog and bar replace
                // it.
                if (bar != null) {
                    bar.stopProgress();
                }

                // A new dialog is built on every press, so progress and viewLayout refer to the
                // latest one.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                builder.setCustomLayout(R.layout.third_scanf_code);
                progress = builder.create(DialogType.CustomDialog);
                viewLayout = builder.getLayoutView();
                TextView message = viewLayout.findViewById(R.id.message);
                viewLayout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalData.soLib.slaveHandle.thinkerScanReq(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.addSlaveHost.mDeviceId,
                                GlobalData.currentRoom.mRoomId,
                                "cancel",
                                securityType,
                                devName
                        );
                        progress.dismiss();
                    }
                });
                message.setText(getResources().getString(R.string.text_record_code));

                // Starts recording for the chosen type and name. The result arrives later as one
                // of the registered broadcasts.
                GlobalData.soLib.slaveHandle.thinkerScanReq(
                        GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId,
                        GlobalData.currentRoom.mRoomId,
                        "315m",
                        securityType,
                        devName
                );
                bar = viewLayout.findViewById(R.id.progress);
                Log.e("AddPhysicalSecurity", " bar:"+bar);
                bar.startProgress();
                progress.show();
                break;

            case R.id.rl_dev_name:
                customBuilder = DialogUtils.showInputDialog(context, R.string.text_dev_name,
                        name.getText().toString(), new OnDialogBtnClickListenerImp() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                super.onClick(arg0, arg1);
                                // Applies the same empty and 24-byte checks as the record button,
                                // so a name that fails them never reaches the label.
                                String inputName = customBuilder.getEditString();
                                if (TextUtils.isEmpty(inputName)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                    return;
                                }
                                if (inputName.getBytes().length > 24) {
                                    ToastUtils.show(context, R.string.text_number_limit);
                                    return;
                                }
                                name.setText(inputName);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_dev_icon:
                // Uses request code 10. onActivityResult handles the answer by result code only.
                startActivityForResult(new Intent(context, AddOtherSecurityAty.class), 10);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The dialog is dismissed before the action is matched, so any outcome ends the wait.
        progress.dismiss();
        switch (intent.getAction()) {
            case "thinkerScanResultOk":
                // Code 57 tells the starting activity that the device was added.
                // AddOtherSecurityAty also closes when it receives this code.
                setResult(57);
                finish();
                break;

            case "thinkerScanResultRepeat":
                ToastUtils.show(context, R.string.text_device_repeat);
                break;

            case "thinkerScanResultFail":
                ToastUtils.show(context, R.string.text_record_signal_fail);
                progress.dismiss();
                break;
            case "thinkerScanResultFull":
                ToastUtils.show(context, R.string.text_device_full);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bar's animation when the screen goes away.
        if (bar != null) {
            bar.stopProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Extras are read only when they are present. A result without extras leaves the name,
            // icon and type unchanged.
            if(data != null && data.getExtras() != null){
                Bundle b = data.getExtras();
                String host = b.getString("name");
                int type = b.getInt("type");
                name.setText(host);
                devIcon.setImageResource(icon[type]);
                Log.e("AddPhysicalSecurity1", " type:"+type);
                // Positions 0 to 5 map to codes 1 to 6, and position 6, the last icon, maps to 0.
                // For example, picking position 2 gives securityType 3.
                if(type<6) {
                    securityType = ++type;
                }else{
                    securityType = 0;
                }
                Log.e("AddPhysicalSecurity1", " securityType:"+securityType);
            }
        }
    }
}
