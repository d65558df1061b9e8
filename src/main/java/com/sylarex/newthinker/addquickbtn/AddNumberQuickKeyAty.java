/*
 * Shows a ten-digit keypad from which the user picks one number key to store as a quick key of the
 * host being edited. onCreate reads three intent extras that steer the digit mapping, hands four
 * broadcast actions to the base class and wires every digit and the back button to onClick.
 * onClick turns the pressed digit into a key byte and inserts it through the shared handle at the
 * slot given by order. It then returns result code 12 and closes; the back button closes without
 * storing anything.
 */
package com.sylarex.newthinker.addquickbtn;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

public class AddNumberQuickKeyAty extends BaseActivity {
    
    private static final String TAG = "AddNumberRemoteKeyAty";
    
    private ImageView num0;
    
    private ImageView num1;
    
    private ImageView num2;
    
    private ImageView num3;
    
    private ImageView num4;
    
    private ImageView num5;
    
    private ImageView num6;
    
    private ImageView num7;
    
    private ImageView num8;
    
    private ImageView num9;
    
    private ImageView backBtn;
    
    private CommonToolbar title;
    
    /**
     * Picks between the two non-custom numberings in onClick: 0 selects the table that starts at
     * 5, any other value the table that starts at 0.
     */
    private int type = 0;
    
    /**
     * When true, digits map to KeyType ordinals and type is ignored.
     */
    private boolean isCustom = false;
    
    /**
     * Quick-key slot sent as the second field of DeviceQuickInfo; it is narrowed to a byte there,
     * so values above 127 wrap to negative.
     */
    private int order;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_num_key);
        Intent intent = getIntent();
        isCustom = intent.getBooleanExtra("isCustom", false);
        type = intent.getIntExtra("type", 0);
        // Defaults to 1 when the caller passes no order, whereas AddQucikkeyAty defaults to 0 and
        // then adds 1.
        order = getIntent().getIntExtra("order", 1);
        // Actions handed to BaseActivity.setBroadcastRegister; no method of this class reacts to
        // them.
        IntentFilter intentf = new IntentFilter();
        intentf.addAction("thinkerKeyGetOk");
        intentf.addAction("thinkerSubStateOk");
        intentf.addAction("thinkerKeySetOk");
        intentf.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentf);
        initView();
    }
    
    @Override
    public void initView() {
        // 获取控件
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(R.string.text_num_key);
        num1 = (ImageView) findViewById(R.id.num1);
        num2 = (ImageView) findViewById(R.id.num2);
        num3 = (ImageView) findViewById(R.id.num3);
        num4 = (ImageView) findViewById(R.id.num4);
        num5 = (ImageView) findViewById(R.id.num5);
        num6 = (ImageView) findViewById(R.id.num6);
        num7 = (ImageView) findViewById(R.id.num7);
        num8 = (ImageView) findViewById(R.id.num8);
        num9 = (ImageView) findViewById(R.id.num9);
        num0 = (ImageView) findViewById(R.id.num0);
        backBtn = (ImageView) findViewById(R.id.back);
        // 设置监听
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        // Keeps 0 only on the default path, which returns before the value is used.
        byte _value = 0x00;
        switch (view.getId()) {
            case R.id.num1: {
                // In non-custom mode, type 0 gives digits 1–9 the values 5–13 and digit 0 the
                // value 15, while any other type gives 1–9 the values 0–8 and digit 0 the value 9.
                // For example, num3 yields 7 with type 0 and 2 with type 2.
                if (isCustom) {
                    _value = (byte) KeyType.CTL_1.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 5 : 0);
                }
                break;
            }
            case R.id.num2: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_2.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 6 : 1);
                }
                break;
            }
            case R.id.num3: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_3.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 7 : 2);
                }
                break;
            }
            case R.id.num4: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_4.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 8 : 3);
                }
                break;
            }
            case R.id.num5: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_5.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 9 : 4);
                }
                break;
            }
            case R.id.num6: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_6.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 10 : 5);
                }
                break;
            }
            case R.id.num7: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_7.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 11 : 6);
                }
                break;
            }
            case R.id.num8: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_8.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 12 : 7);
                }
                break;
            }
            case R.id.num9: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_9.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 13 : 8);
                }
                break;
            }
            case R.id.num0: {
                if (isCustom) {
                    _value = (byte) KeyType.CTL_0.ordinal();
                } else {
                    _value = (byte) (type == 0 ? 15 : 9);
                }
                break;
            }
            // The back button and any other view close the screen without inserting a quick key or
            // setting a result.
            default:
                finish();
                return;
        }
        // The slot byte comes from order and the key byte from the branch above; order 3 with num5
        // and type 1 builds (0, 3, 4).
        DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) order, _value);
        // Home and device ids are read from shared GlobalData state, so currentHome and editHost
        // must be set before this screen is used.
        GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                ActionFullType.INSERT, quickInfo);
        // Result code 12 reaches the caller only on this path; the back path leaves the result
        // unset.
        setResult(12);
        finish();
    }
    
}
