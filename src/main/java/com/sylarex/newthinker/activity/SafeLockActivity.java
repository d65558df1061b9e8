/*
 * Shows a four-digit on-screen keypad that unlocks the app, sets, changes or turns off the lock
 * code, with the mode taken from the "key" intent extra (null means unlock). onCreate reads the
 * mode, and initView wires the keys and labels the screen for that mode. Each key press goes to
 * onClick, which fills bf and lights one dot per digit. On the fourth digit it hashes the entry
 * with md5 into Md5_Key[count] and advances count. Mode and count then decide the next step:
 * compare with the "safekey" hash in shared preferences, ask for another entry, save, or finish
 * with a result code. A fingerprint broadcast handled in onMyReceive unlocks the same way a
 * correct code does.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.listener.SafeKeyTouchListener;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SafeLockActivity
 * @Description: 安全锁的页面
 **/
@RequiresApi(api = Build.VERSION_CODES.M)
public class SafeLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Digit keys; initView wires each one to onClick and gives it its own SafeKeyTouchListener.
     */
    private Button one, two, three, four, five, six, seven, eight, nine, zero;
    private TextView key_text, key_del, key_text_title;
    /**
     * Holds the full four-digit entry at the moment it is hashed.
     */
    private String keys = "";
    //用户输入的安全锁密码
    private StringBuffer bf = new StringBuffer();
    //显示已输入位数的圆点
    private List<ImageView> views = new ArrayList<>();
    //动作类型 解锁(null) 设置 修改 关闭
    private String type = "open";
    //存储安全锁的Md5后的值
    private String[] Md5_Key = new String[3];
    //计数
    private int count = 0;
    /**
     * Horizontal shake loaded from R.anim.shake_x, played on every dot after a wrong code in
     * unlock or close mode.
     */
    private Animation mShakeAnimation;

    /**
     * requestWindowFeature has to run before any content is set, so it comes first; type is read
     * before initView because initView labels the screen from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safelock);
        type = getIntent().getStringExtra("key");
        initView();
        mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        // Backspace removes the last digit; the new length is also the index of that digit's dot,
        // e.g. going from 3 digits to 2 clears views.get(2).
        key_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty entry there is nothing to delete, and deleteCharAt(-1) would throw.
                if (bf.length() == 0) {
                    return;
                }
                bf.deleteCharAt(bf.length() - 1);
                views.get(bf.length()).setBackgroundResource(R.drawable.sence_yuanquan_normal);
            }
        });

        // Cancel button: reports result 1002 in set mode or 1006 in close mode before finishing,
        // and other modes finish with no result set; initView hides it in unlock mode, where type
        // is null.
        findViewById(R.id.key_del_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("isSetLockKey")) {
                    setResult(1002);
                }
                if (type.equals("isCloseLockKey")) {
                    setResult(1006);
                }
                finish();
            }
        });
    }


    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Binds each digit key, collects the four dots in entry order, then sets the title and
        // first prompt for the mode.
        one = (Button) findViewById(R.id.keyboard_one);
        one.setOnClickListener(this);
        one.setOnTouchListener(new SafeKeyTouchListener(one, this));
        two = (Button) findViewById(R.id.keyboard_two);
        two.setOnClickListener(this);
        two.setOnTouchListener(new SafeKeyTouchListener(two, this));
        three = (Button) findViewById(R.id.keyboard_three);
        three.setOnClickListener(this);
        three.setOnTouchListener(new SafeKeyTouchListener(three, this));
        four = (Button) findViewById(R.id.keyboard_four);
        four.setOnClickListener(this);
        four.setOnTouchListener(new SafeKeyTouchListener(four, this));
        five = (Button) findViewById(R.id.keyboard_five);
        five.setOnClickListener(this);
        five.setOnTouchListener(new SafeKeyTouchListener(five, this));
        six = (Button) findViewById(R.id.keyboard_six);
        six.setOnClickListener(this);
        six.setOnTouchListener(new SafeKeyTouchListener(six, this));
        seven = (Button) findViewById(R.id.keyboard_seven);
        seven.setOnClickListener(this);
        seven.setOnTouchListener(new SafeKeyTouchListener(seven, this));
        eight = (Button) findViewById(R.id.keyboard_eight);
        eight.setOnClickListener(this);
        eight.setOnTouchListener(new SafeKeyTouchListener(eight, this));
        nine = (Button) findViewById(R.id.keyboard_nine);
        nine.setOnClickListener(this);
        nine.setOnTouchListener(new SafeKeyTouchListener(nine, this));
        zero = (Button) findViewById(R.id.keyboard_zero);
        zero.setOnClickListener(this);
        zero.setOnTouchListener(new SafeKeyTouchListener(zero, this));
        key_text = (TextView) findViewById(R.id.key_text);
        key_del = (TextView) findViewById(R.id.key_del);
        key_text_title = (TextView) findViewById(R.id.key_text_title);
        // Order matters: views.get(n) is the dot for digit n+1, both when lighting and when
        // clearing.
        views.add((ImageView) findViewById(R.id.input_pw1));
        views.add((ImageView) findViewById(R.id.input_pw2));
        views.add((ImageView) findViewById(R.id.input_pw3));
        views.add((ImageView) findViewById(R.id.input_pw4));

        // Unlock mode hides the cancel button and the prompt text; the other modes keep both and
        // set their own title and first prompt.
        if (type == null) {
            findViewById(R.id.key_del_all).setVisibility(View.INVISIBLE);
            key_text.setVisibility(View.INVISIBLE);
            return;
        }
        if (type.equals("isSetLockKey")) {
            key_text_title.setText(getResources().getString(R.string.set_password));
            key_text.setText(getResources().getString(R.string.text_register_hint_passwd1));
            return;

        }
        // Change mode first asks for the current code.
        if (type.equals("isLockChange")) {
            key_text_title.setText(getResources().getString(R.string.dialog_ModifySecurityCode));
            key_text.setText(getResources().getString(R.string.text_input_old_passwd));
            return;
        }
        if (type.equals("isCloseLockKey")) {
            key_text_title.setText(getResources().getString(R.string.close_safelock));
            key_text.setText(getResources().getString(R.string.text_register_hint_passwd1));
            return;
        }
    }


    /**
     * 虚拟键盘点击事件
     */
    @Override
    public void onClick(View v) {
        // Presses after a finished entry that was not cleared are dropped: the fifth digit reaches
        // the else branch below, and later ones stop here.
        if (bf.length() > 4) {
            return;
        }
        switch (v.getId()) {
            case R.id.keyboard_one:
                bf.append("1");
                break;
            case R.id.keyboard_two:
                bf.append("2");
                break;
            case R.id.keyboard_three:
                bf.append("3");
                keys += "3";
                break;
            case R.id.keyboard_four:
                bf.append("4");
                break;
            case R.id.keyboard_five:
                bf.append("5");
                break;
            case R.id.keyboard_six:
                bf.append("6");
                break;
            case R.id.keyboard_seven:
                bf.append("7");
                break;
            case R.id.keyboard_eight:
                bf.append("8");
                break;
            case R.id.keyboard_nine:
                bf.append("9");
                break;
            case R.id.keyboard_zero:
                bf.append("0");
                break;
        }
        //现在的点击数不足四位时 只点亮对应的圆点
        if (bf.length() < 4) {
            // Lights the dot for the digit just added, e.g. the second digit lights views.get(1).
            views.get(bf.length() - 1).setBackgroundResource(R.drawable.sence_yuanquan_sel);
            return;
        }
        // Fourth digit: hash the entry into the slot chosen by count and move count on, so the
        // mode branches below know how many full entries exist.
        if (bf.length() == 4) {
            views.get(bf.length() - 1).setBackgroundResource(R.drawable.sence_yuanquan_sel);
            keys = bf.toString();
            // Slot use: set mode fills [0] and [1] with the two entries; change mode fills [0]
            // with the old code and [1] and [2] with the new code and its confirmation; unlock and
            // close use only [0].
            Md5_Key[count] = md5(keys);
            count++;
        } else {
            return;
        }
        // Unlock mode resets count to 0 at once, so every attempt is hashed into Md5_Key[0] and
        // compared with the stored "safekey" value.
        if (type == null) {
            count = 0;
            if (SharePrefUtil.getString(context, "safekey", "").equals(Md5_Key[0])) {
                startToMain();
            } else {
                // Wrong code: show the error, clear and shake all dots, and empty bf so the next
                // press starts a new attempt.
                key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));
                for (ImageView siew : views) {
                    siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                    siew.startAnimation(mShakeAnimation);
                }
                bf.delete(0, bf.length());
                return;
            }
            return;
        }
        // Set mode, first entry: its hash stays in Md5_Key[0] while the dots clear and the user is
        // asked to enter it again.
        if (type.equals("isSetLockKey") && count == 1) {
            key_text.setText(getResources().getString(R.string.text_register_hint_passwd2));
            for (ImageView siew : views) {
                siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
            }
            bf.delete(0, bf.length());
            return;
        }
        //如果是设置安全锁 且计数等于二的时候 对比一和二是否相同
        if (type.equals("isSetLockKey") && count == 2) {
            // Example: 1234 then 1234 saves md5("1234") and returns 1001; 1234 then 4321 shows the
            // mismatch text and resets count to 0, so both entries must be made again.
            if (Md5_Key[0].equals(Md5_Key[1])) {
                SharePrefUtil.saveString(context, "safekey", Md5_Key[0]);
                setResult(1001);
                finish();
            } else {
                key_text.setText(getResources().getString(R.string.text_input_psw_no_difference));
                count = 0;
                for (ImageView siew : views) {
                    siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                }
                bf.delete(0, bf.length());
                return;
            }
            return;
        }
        // Change mode takes three entries: the old code (count 1), the new code (count 2) and its
        // confirmation (count 3).
        if (type.equals("isLockChange")) {
            if (count == 1) {
                // A correct old code clears the entry and asks for the new one; there is no return
                // here, but the count 2 and 3 checks below do not match, so control reaches the
                // final return.
                if (SharePrefUtil.getString(context, "safekey", "").equals(Md5_Key[0])) {
                    for (ImageView siew : views) {
                        siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                    }
                    bf.delete(0, bf.length());
                    key_text.setText(getResources().getString(R.string.Enter_your_new_passcode));
                } else {
                    for (ImageView siew : views) {
                        siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                    }
                    bf.delete(0, bf.length());
                    key_text.setText(getResources().getString(R.string.text_wrong_password));
                    // A wrong old code restarts at count 0, so the next entry is checked as the
                    // old code again.
                    count = 0;
                    return;
                }
            }
            // The new code's hash is now in Md5_Key[1]; clear the entry and ask for the
            // confirmation.
            if (count == 2) {
                for (ImageView siew : views) {
                    siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                }
                bf.delete(0, bf.length());
                key_text.setText(getResources().getString(R.string.text_admin_new2));
            }
            if (count == 3) {
                // A matching confirmation replaces "safekey" with the new hash, and the screen
                // finishes without setting a result code.
                if (Md5_Key[1].equals(Md5_Key[2])) {
                    SharePrefUtil.saveString(context, "safekey", Md5_Key[1]);
                    finish();
                } else {
                    // On a mismatch count drops to 1, so the next entry overwrites Md5_Key[1] as
                    // the new code and the old code is not asked for again.
                    count = 1;
                    key_text.setText(getResources().getString(R.string.text_input_psw_no_difference));
                    for (ImageView siew : views) {
                        siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                    }
                    bf.delete(0, bf.length());
                }
            }
            return;
        }

        // Close mode checks one entry against the stored hash and resets count on every attempt,
        // so Md5_Key[0] is always the slot used; a match returns 1005, and the stored hash is not
        // changed here.
        if (type.equals("isCloseLockKey")) {
            count = 0;
            if (SharePrefUtil.getString(context, "safekey", "").equals(Md5_Key[0])) {
                setResult(1005);
                finish();
            } else {
                key_text.setText(getResources().getString(R.string.tips_wifi_wrongpassword));
                for (ImageView siew : views) {
                    siew.setBackgroundResource(R.drawable.sence_yuanquan_normal);
                    siew.startAnimation(mShakeAnimation);
                }
                bf.delete(0, bf.length());
                return;
            }
        }
    }

    /**
     * Back finishes the screen in every mode, reporting 1002 or 1006 in set and close modes as the
     * cancel button does; the null checks are needed because unlock mode has no type. The method
     * returns false whether or not the key was back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type != null && type.equals("isSetLockKey")) {
                setResult(1002);
            }
            if (type != null && type.equals("isCloseLockKey")) {
                setResult(1006);
            }
            finish();
            return false;
        }
        return false;
    }

    /**
     * A "FingerprintAuthenticatedOk" broadcast lights all four dots and then opens the app as a
     * correct code would; any other action is ignored.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "FingerprintAuthenticatedOk":
                for (ImageView siew : views) {
                    siew.setBackgroundResource(R.drawable.sence_yuanquan_sel);
                }
                startToMain();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到首页
     */
    private void startToMain() {
        // Opens MainActivity when the library reports a login, otherwise the login screen with
        // "fromStart" set; finish() takes the lock screen off the back stack either way.
        Intent intent = new Intent();
        if (GlobalData.soLib.mApi.hasLogin()) {
            intent.setClass(context, MainActivity.class);
        } else {
            intent.setClass(context, SylaRexLoginActivity.class);
            intent.putExtra("fromStart", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * md5加密
     */
    public static String md5(String string) {
        // Hashes the string's UTF-8 bytes with MD5 and returns lowercase hex. Both checked
        // exceptions become RuntimeException, because the Java platform must support MD5 and
        // UTF-8.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // 16 digest bytes give exactly 32 hex characters, which is the capacity reserved here.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so byte 0x0A would give "a"; the added "0"
            // keeps every byte at two digits ("0a").
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
