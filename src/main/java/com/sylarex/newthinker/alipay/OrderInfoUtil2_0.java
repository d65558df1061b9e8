package com.sylarex.newthinker.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the Alipay app-pay order string. The client does not sign: the unencoded string goes to the
 * server (PayUtils), which returns the signature that is appended as "sign=".
 */
public class OrderInfoUtil2_0 {
    /** out_trade_no of the last order built; PayUtils sends it with the order. */
    public static String orderId;

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String sellerId, String subject, String totalAmount) {
        orderId = getOutTradeNo();
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + totalAmount + "\",\"subject\":\"" + subject + "\",\"body\":\"" + subject + "\",\"seller_id\":\"" + sellerId
                + "\",\"out_trade_no\":\"" + orderId + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /** key=URL-encoded value pairs joined by '&', keys in ascending order. */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /** The same pairs unencoded: the content the server signs. */
    public static String getUncodePamra(Map<String, String> map) {
        return join(map, false);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.get(key);
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    private static String getOutTradeNo() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + new Random().nextInt(100000);
    }
}
