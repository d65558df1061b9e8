/*
 * Lets the user pick a recharge amount of 100, 50 or 20 and a payment route, then runs one of two
 * payment flows. It reports the outcome to an AlarmExpensesResultFrg and moves the shared
 * ViewPager to page 4. With rechargeType 1, it fetches parameters through WeChatPayUtil, hands
 * them to the WeChat API, and learns the outcome from a "weChatPayOk" broadcast. Otherwise, it
 * builds an order string, gets a signature through PayUtils, and runs the Alipay PayTask on a
 * worker thread whose result returns through mHandler. rechargeValue and rechargeType are read
 * again when the outcome is reported, so the result page shows whatever is selected at that
 * moment.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.PayUtils;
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

@SuppressLint("ValidFragment")
public class AlarmExpensesFrg extends Fragment implements View.OnClickListener {
    private View view;
    private ViewPager viewPager;
    /**
     * rechargeType 1 chooses the WeChat flow, and any other value chooses the Alipay flow.
     * rechargeValue is one of 100, 50 or 20 and is sent as its decimal string, so 50 becomes "50".
     */
    private int rechargeType, rechargeValue;
    private IWXAPI api;
    private CheckBox proCheckBox;
    private Button payBtn;
    private ImageView value100, value50, value20, type2, type1;
    private CommonToolbar viewBar;
    private AlarmExpensesResultFrg alarmExpensesResultFrg;

    /**
     * Both arguments are used when a payment finishes: the result fragment receives setResultView
     * and the pager is switched. The no-argument constructor leaves both null.
     */
    public AlarmExpensesFrg(ViewPager view_pager, AlarmExpensesResultFrg expensesResultFrg) {
        this.viewPager = view_pager;
        this.alarmExpensesResultFrg = expensesResultFrg;
    }

    public AlarmExpensesFrg() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.alarm_expenses_frg_layout, null);
        viewBar = (CommonToolbar) view.findViewById(R.id.viewbar);
        value100 = (ImageView) view.findViewById(R.id.choose_100);
        value50 = (ImageView) view.findViewById(R.id.choose_50);
        value20 = (ImageView) view.findViewById(R.id.choose_20);
        type2 = (ImageView) view.findViewById(R.id.payment_type_2);
        type1 = (ImageView) view.findViewById(R.id.payment_type_1);
        payBtn = (Button) view.findViewById(R.id.btn_pay);
        proCheckBox = (CheckBox) view.findViewById(R.id.alarm_protocol_checkBox);
        view.findViewById(R.id.rl_choose_100).setOnClickListener(this);
        view.findViewById(R.id.rl_choose_50).setOnClickListener(this);
        view.findViewById(R.id.rl_choose_20).setOnClickListener(this);
        view.findViewById(R.id.rl_payment_type_1).setOnClickListener(this);
        view.findViewById(R.id.rl_payment_type_2).setOnClickListener(this);
        view.findViewById(R.id.alarm_protocol_rl).setOnClickListener(this);
        payBtn.setOnClickListener(this);
        proCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payBtn.setClickable(isChecked);
            }
        });
        // The pay button only stays clickable while the protocol box is checked, and the box
        // starts checked.
        proCheckBox.setChecked(true);
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });
        // This same instance later sends the PayReq built in WeChatPayParamsCallBack.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weChatPayOk");
        // The WeChat outcome arrives only through this receiver. It stays registered for the
        // fragment's lifetime and is removed in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // The defaults are the WeChat route and an amount of 100. Each choice handler below does
        // nothing when its choice is already current.
        rechargeType = 1;
        rechargeValue = 100;
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_100:
                // Exactly one of the three amount marks is left visible. The 50 and 20 cases
                // follow the same pattern.
                if (rechargeValue != 100) {
                    rechargeValue = 100;
                    value100.setVisibility(View.VISIBLE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_50:
                if (rechargeValue != 50) {
                    rechargeValue = 50;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.VISIBLE);
                    value20.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_20:
                if (rechargeValue != 20) {
                    rechargeValue = 20;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.VISIBLE);
                }
                break;
            // The payment type marks work the same way with two options: type1 is shown for the
            // WeChat route and type2 for the other.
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
            case R.id.alarm_protocol_rl:
                // Opens UserFeedbackActivity with a TITLE and a WEB_URL extra to display the
                // protocol page.
                Intent intent_phone_alarm = new Intent();
                intent_phone_alarm.setClass(getActivity(), UserFeedbackActivity.class);
                intent_phone_alarm.putExtra("TITLE", getString(R.string.text_phone_alarm_protoco_tv1));
                intent_phone_alarm.putExtra("WEB_URL", "http://app.vendor.example/alarm/voiceAlarm.html");
                startActivity(intent_phone_alarm);
                break;
            case R.id.btn_pay:
                // WeChat route: the amount is handed to WeChatPayUtil, and the server's answer
                // comes back to WeChatPayParamsCallBack.
                if (rechargeType == 1) {
                    Toast.makeText(getActivity(), "获取订单中...", Toast.LENGTH_SHORT).show();
                    WeChatPayUtil weChatParams = new WeChatPayUtil(getActivity(), String.valueOf(rechargeValue), new WeChatPayParamsCallBack());
                    weChatParams.execute("");
                } else {
                    String APPID = "YOUR_ALIPAY_APP_ID";
                    String PID = "YOUR_ALIPAY_PID";
                    // Alipay route: the local APPID and PID are the values passed into the order
                    // map. The encoded form is kept in orderParam for pay(), while PayUtils
                    // receives the unencoded form, and its answer goes to AlipayResultFeekBack.
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, true, PID, "pay_test", String.valueOf(rechargeValue));
                    // This must be set before pay() runs, because pay() puts it in front of the
                    // signature pair.
                    orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String uncodeOrderParam = OrderInfoUtil2_0.getUncodePamra(params);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + uncodeOrderParam);
                    PayUtils payParams = new PayUtils(getActivity(), uncodeOrderParam, new AlipayResultFeekBack());
                    payParams.execute("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * A null or empty response shows a server-error toast. A JSON object with a retcode key counts
     * as an error, and its retmsg is shown. Otherwise every key read below must exist; if one is
     * missing, the JSONException is only logged and no request is sent.
     */
    class WeChatPayParamsCallBack implements WeChatPayUtil.WeChatParamsHttpResult {
        @Override
        public void getParamsCallback(byte[] values) {
            if (values != null && values.length > 0) {
                // The bytes are decoded with the platform's default charset.
                String content = new String(values);
                Log.e("get server pay params:", content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        // The payment outcome does not return here. It arrives later as the
                        // weChatPayOk broadcast handled by broadcastReceiver.
                        api.sendReq(req);
                    } else {
                        Toast.makeText(getActivity(), "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weChatPayOk")) {
                // A missing resultCode reads as -1 and takes the failure branch. Both branches
                // report the current rechargeValue and rechargeType and then move to page 4.
                if (intent.getIntExtra("resultCode", -1) == 0) {//支付成功
                    alarmExpensesResultFrg.setResultView(true, rechargeValue, rechargeType);
                    viewPager.setCurrentItem(4);
                } else {//支付失败
                    alarmExpensesResultFrg.setResultView(false, rechargeValue, rechargeType);
                    viewPager.setCurrentItem(4);
                }
            }
        }
    };
    /**
     * This is the message tag that carries the Alipay result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    android.util.Log.e("payDemo", " resultInfo:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only the Alipay success path asks for the balance again here. The WeChat
                        // broadcast path does not make this call.
                        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                        alarmExpensesResultFrg.setResultView(true, rechargeValue, rechargeType);
                        viewPager.setCurrentItem(4);
                    } else {
                        alarmExpensesResultFrg.setResultView(false, rechargeValue, rechargeType);
                        viewPager.setCurrentItem(4);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * orderParam holds the encoded order string between the pay click and the signature callback.
     * body holds the data value from the most recent signature response.
     */
    private String orderParam;
    private String body;
    public static final String PID = "YOUR_ALIPAY_PID";

    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * A result equal to the text_get_share_fail string means the request failed, and the flow
     * stops without a message. Otherwise the JSON data value is URL-encoded as the sign value, so
     * "abc=" becomes "sign=abc%3D". Bad JSON or a missing data key is only logged.
     */
    class AlipayResultFeekBack implements PayUtils.HistorySysHttpResult {

        @Override
        public void getIpCallback(String result) {
            android.util.Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + result);
            if (result.equals(getResources().getString(R.string.text_get_share_fail))) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                body = json.getString("data");
                String sign = "sign=" + URLEncoder.encode(body, "UTF-8");
                pay(sign);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * The parameter is the sign pair, not the order body. For example, orderParam "a=1&b=2" plus
     * "sign=abc%3D" gives "a=1&b=2&sign=abc%3D". payV2 returns only once the payment has a result,
     * so it runs on a new thread and posts its map to mHandler tagged SDK_PAY_FLAG.
     */
    private void pay(String body) {
        String uncodeOrderParam = orderParam + "&" + body;
        final String orderInfo = uncodeOrderParam;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AlarmExpensesFrg.this.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
