/*
 * Lets the user pick a recharge amount and a payment channel, runs either a WeChat Pay or an
 * Alipay payment, and opens AlarmExpensesResultAty with the outcome. The choices live in
 * rechargeValue and rechargeType. onClick changes them, and both the pay step and the result
 * screen read them. On the WeChat path, the callback from WeChatPayUtil turns the returned JSON
 * into a PayReq and sends it through api; the outcome comes back later as a "weChatPayOk"
 * broadcast. On the Alipay path, the locally built order string gets a sign from the PayUtils
 * callback, PayTask runs on a worker thread, and messageDeal handles the posted result.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.alipay.PayResult;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.PayUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WeChatOrAliPayInstalled;
import com.sylarex.newthinker.utils.WeChatPayUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each path ends in startPayResultActivity, which also finishes this screen.
 */
public class AlarmExpensesAty extends BaseActivity {

    //微信支付
    private IWXAPI api;

    /**
     * The what code that links the Alipay worker thread's message to its case in messageDeal.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 商户PID
    public static final String PID = "YOUR_ALIPAY_PID";
    // 支付宝应用ID
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * Check-mark images for the four amounts; onClick keeps exactly one of them visible after each
     * change.
     */
    private ImageView value100;
    private ImageView value50;
    private ImageView value20;
    private ImageView value1;
    /**
     * Check marks for the two channels, toggled as a pair.
     */
    private ImageView type1;
    private ImageView type2;
    private Button payBtn;
    /**
     * Whether it is checked decides whether payBtn is clickable.
     */
    private CheckBox proCheckBox;

    private CommonToolbar titleBar;
    /**
     * 1 selects WeChat and any other value selects Alipay; the value is also passed to the result
     * screen to choose its icon.
     */
    private int rechargeType;
    /**
     * Turned into text with rechargeValue+"", so 20.0 becomes "20.0" and 0.01 stays "0.01".
     */
    private double rechargeValue;
    /**
     * Holds the "data" string from the last Alipay signing response.
     */
    private String body;
    /**
     * Set when the Alipay pay button is handled and read later in pay(), so it must be built
     * before the signing callback runs.
     */
    private String orderParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_expenses_layout);
        //注册微信支付
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        //注册微信支付结果广播
        IntentFilter intentFilter = new IntentFilter();
        // This action must match what onMyReceive switches on.
        intentFilter.addAction("weChatPayOk");
        setBroadcastRegister(intentFilter);
        initView();
        // onClick only redraws the marks when the choice changes, so these defaults (WeChat, 100)
        // must match which marks the layout shows first.
        rechargeType = 1;
        rechargeValue = 100.f;
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.viewbar);
        initTitleBar(titleBar);

        value100 = (ImageView) findViewById(R.id.choose_100);
        value50 = (ImageView) findViewById(R.id.choose_50);
        value20 = (ImageView) findViewById(R.id.choose_20);
        value1 = (ImageView) findViewById(R.id.choose_1);

        type2 = (ImageView) findViewById(R.id.payment_type_2);
        type1 = (ImageView) findViewById(R.id.payment_type_1);

        payBtn = (Button) findViewById(R.id.btn_pay);
        proCheckBox = (CheckBox) findViewById(R.id.alarm_protocol_checkBox);

        // The whole rows are clickable, and all of them are routed to onClick below.
        findViewById(R.id.rl_choose_100).setOnClickListener(this);
        findViewById(R.id.rl_choose_50).setOnClickListener(this);
        findViewById(R.id.rl_choose_20).setOnClickListener(this);
        findViewById(R.id.rl_choose_1).setOnClickListener(this);
        findViewById(R.id.rl_payment_type_1).setOnClickListener(this);
        findViewById(R.id.rl_payment_type_2).setOnClickListener(this);

        findViewById(R.id.alarm_protocol_rl).setOnClickListener(this);

        payBtn.setOnClickListener(this);
        // While the agreement box is unchecked, payBtn stops taking clicks.
        proCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    payBtn.setClickable(true);
                }else {
                    payBtn.setClickable(false);
                }

            }
        });

        // The box is checked after the listener is attached, so a change from unchecked fires it
        // and makes payBtn clickable.
        proCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_choose_100:
                // The guard skips the redraw when the same amount is picked again; 100.f widens
                // exactly to 100.0, so the comparison is reliable.
                if (rechargeValue != 100.f) {
                    rechargeValue = 100.f;
                    value100.setVisibility(View.VISIBLE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.GONE);
                    value1.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_50:
                if (rechargeValue != 50.f) {
                    rechargeValue = 50.f;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.VISIBLE);
                    value20.setVisibility(View.GONE);
                    value1.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_20:
                if (rechargeValue != 20.f) {
                    rechargeValue = 20.f;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.VISIBLE);
                    value1.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_1:
                // The exact comparison works because the same 0.01 literal is both assigned and
                // tested.
                if (rechargeValue != 0.01) {
                    rechargeValue = 0.01;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.GONE);
                    value1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_1:
                if (rechargeType != 1) {
                    rechargeType = 1;
                    type2.setVisibility(View.GONE);
                    type1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_2:
                if (rechargeType != 2) {
                    rechargeType = 2;
                    type2.setVisibility(View.VISIBLE);
                    type1.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_pay:
                 //开始支付
                if (rechargeType == 1) {
                    // Returns before any order request is made, so nothing is left half started.
                    if(!WeChatOrAliPayInstalled.isWeixinAvilible(context)){
                        ToastUtils.show(context,R.string.text_wechat_not_installed);
                        return;
                    }
                     //调用微信支付
                    Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
                    // The amount is sent as text; the JSON reply arrives in
                    // WeChatPayParamsCallBack.
                    WeChatPayUtil weChatPayUtil = new WeChatPayUtil(context,rechargeValue+"",new WeChatPayParamsCallBack());
                    weChatPayUtil.execute("");

                } else {
                    if(!WeChatOrAliPayInstalled.checkAliPayInstalled(context)){
                        ToastUtils.show(context,R.string.text_alipay_not_installed);
                        return;
                    }
                    // The encoded form is kept in orderParam for pay(); the unencoded form is what
                    // goes to the server in the PayUtils request.
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, true, PID, "pay_test", rechargeValue+"");
                    orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String uncodeOrderParam = OrderInfoUtil2_0.getUncodePamra(params);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + uncodeOrderParam);
                    PayUtils payUtils = new PayUtils(context, uncodeOrderParam, new AlipayResultFeekBack());
                    payUtils.execute("");
                }
                break;
            // Opens the agreement page in UserFeedbackActivity by passing the TITLE and WEB_URL
            // extras.
            case R.id.alarm_protocol_rl:
                Intent intent = new Intent();
                intent.setClass(AlarmExpensesAty.this, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                intent.putExtra("WEB_URL", "http://www.vendor.example/docs/voiceAlarm.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns the reply bytes into a WeChat PayReq, or shows an error toast.
     */
    class WeChatPayParamsCallBack implements WeChatPayUtil.WeChatParamsHttpResult {

        @Override
        public void getParamsCallback(byte[] result) {
            Log.e("getParamsCallback11", "result  = " +result);
            // A null or empty reply gets the generic server-error toast.
            if (result != null && result.length > 0) {
                // Decodes with the platform default charset.
                String resultInfo = new String(result);
                Log.e("getParamsCallback11", "get server pay params:" + resultInfo);
                JSONObject json = null;
                try {
                    json = new JSONObject(resultInfo);
                    // Any "retcode" key counts as an error, whatever its value, and retmsg is
                    // shown.
                    if(!json.has("retcode") ){
                        PayReq req = new PayReq();
                        // If any of these keys is missing, getString throws JSONException; the
                        // catch below shows the error toast and sends no request.
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                            // Hands off to the WeChat app; the outcome comes back through the
                            // "weChatPayOk" broadcast, not here.
                            api.sendReq(req);
                    }else{
                        Toast.makeText(context, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch(JSONException e){
                    e.printStackTrace();
                    Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //请求服务器 获取需要传给支付宝数据哈希值
    class AlipayResultFeekBack implements PayUtils.HistorySysHttpResult {
        /**
         * resultInfo must be JSON with a "data" field holding the signature.
         */
        @Override
        public void getIpCallback(String resultInfo) {

            Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + resultInfo);
            // A reply equal to the failure string returns silently, with no toast and no result
            // screen.
            if (resultInfo.equals(getResources().getString(R.string.text_get_share_fail))) {
                return;
            }

            try {
                JSONObject json = new JSONObject(resultInfo);
                body = json.getString("data");
                // URL-encodes the signature in UTF-8, so "a+b/c=" becomes "sign=a%2Bb%2Fc%3D".
                String sign =  "sign="+  URLEncoder.encode(body, "UTF-8");
                pay(sign);

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }
        }
    }

    //将服务器返回哈希值 传入支付宝
    private void pay(String encodeResult) {
        // Joins the order and the sign with "&", so "x=1" and "sign=abc" give "x=1&sign=abc".
        String payParam = orderParam + "&" + encodeResult;
        // Declared final so the anonymous Runnable can capture it.
        final String orderInfo = payParam;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread instead of
                // the UI thread.
                PayTask alipay = new PayTask(AlarmExpensesAty.this.context);
                // 第二个参数设置为true，可以弹出加载dialog
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through handler, so messageDeal can start the next activity
                // off the worker thread.
                AlarmExpensesAty.this.handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付成功或取消广播
    @Override
    public void onMyReceive(Intent data) {
        super.onMyReceive(data);
        String action = data.getAction();
        switch (action) {
            case "weChatPayOk":
                // A missing resultCode defaults to -1, so only an explicit 0 counts as success.
                int errricd = data.getIntExtra("resultCode",-1);
                if(errricd==0){
                    startPayResultActivity(true, rechargeValue, rechargeType);
                }else{
                    startPayResultActivity(false, rechargeValue, rechargeType);
                }
        }
    }

    @Override
    public void messageDeal(Message msg) {
        super.messageDeal(msg);
        switch (msg.what) {
            case SDK_PAY_FLAG:
                // msg.obj is the Map that payV2 returned.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                Log.e("payDemo", " resultInfo:" + resultInfo);

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") ) {
                    // Before the success screen, voiceAlarmBalance is called on the shared user
                    // handle.
                    GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 0x01);
                    startPayResultActivity(true,rechargeValue, rechargeType);

                } else {
                    // Any status other than "9000", including cancellation, is shown as failure.
                    startPayResultActivity(false, rechargeValue, rechargeType);

                }
                break;
        }
    }

    /**
     * The extra keys must match what AlarmExpensesResultAty reads; finish() means going back from
     * the result screen skips this page.
     */
    private void startPayResultActivity(boolean resultValue, double money, int type) {
        Intent intent = new Intent(context, AlarmExpensesResultAty.class);
        intent.putExtra("PAY_SUCCESS", resultValue);
        intent.putExtra("PAY_MONEY", money);
        intent.putExtra("PAY_TYPE", type);
        startActivity(intent);
        finish();
    }
}
