/*
 * Posts a payment order as a multipart form on a background thread and hands the server's reply to
 * a callback on the UI thread. The form holds the remote session, the current username, the static
 * order id and the data string given to the constructor. Every failure, whether building the form,
 * a non-200 status or an I/O error, becomes the same localized failure string. Callers therefore
 * get one String in either case.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.alipay.OrderInfoUtil2_0;
import com.sylarex.newthinker.data.GlobalData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 提交支付宝支付订单数据
 */

public class PayUtils extends AsyncTask<String, Integer, String> {
    /**
     * May be null, in which case the result is dropped.
     */
    private HistorySysHttpResult resultCallBack;
    private Context context;
    private String data;

    public PayUtils(Context context,String data, HistorySysHttpResult result) {
        super();
        this.resultCallBack = result;
        this.context = context;
        this.data = data;
    }

    @Override
    protected String doInBackground(String... params) {
        int timeout = 1000;
        //添加用户信息
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName("UTF-8"));//设置请求的编码格式
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);//设置浏览器兼容模式
        // Any exception while gathering the session or username returns the failure text before
        // any network call is made.
        try {
            byte[] sessionBytes = GlobalData.soLib.userHandle.userGetRemoteSession();
            String session = MD5Generator.bytes2String(sessionBytes);
            builder.addPart("session",new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            builder.addPart("username",new StringBody(GlobalData.soLib.mApi.getCurUsername(), ContentType.MULTIPART_FORM_DATA));
            builder.addPart("order_id",new StringBody(OrderInfoUtil2_0.orderId, ContentType.create("text/plain", Charset.forName("UTF-8"))));
            builder.addPart("data",new StringBody(data, ContentType.create("text/plain", Charset.forName("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.text_get_share_fail);
        }
        HttpEntity entity = builder.build();

        // A new client is made for each task, which is why its connection manager is shut down in
        // the finally block.
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://www.vendor.example/thinker/payment/npv2/mobile/" + "alicharge.php");

        HttpParams httpParameters = client.getParams();
        String response = null;

        httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        // Allows 1000 ms to connect and 500 ms between reads of the response.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, 500);

        httpPost.setEntity(entity);

        HttpResponse mHttpResponse = null;
        try {
            mHttpResponse = client.execute(httpPost);

            // 获取服务器响应码
            StatusLine statusLine = mHttpResponse.getStatusLine();
            Log.e("PayUtils", "StatusCode : " + statusLine.getStatusCode() + statusLine);

            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                //获取服务器响应内容
                StringBuilder strRtn = new StringBuilder();
                // readLine strips line breaks, so a multi-line response is joined with no
                // separators. The reader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        mHttpResponse.getEntity().getContent()));
                String line;
                while (null != (line = reader.readLine())) {
                    strRtn.append(line);
                }
                response = strRtn.toString();
            } else {
                response = context.getResources().getString(R.string.text_get_share_fail);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            response = context.getResources().getString(R.string.text_get_share_fail);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            response = context.getResources().getString(R.string.text_get_share_fail);
        } catch (Exception e) {
            e.printStackTrace();
            response = context.getResources().getString(R.string.text_get_share_fail);
        } finally {
            // Runs on both the success and the failure paths, releasing this task's connections.
            if (client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        if (resultCallBack != null) {
            resultCallBack.getIpCallback(result);
        }
        super.onPostExecute(result);
    }


    /**
     * Receives either the raw response body or the failure string.
     */
    public interface HistorySysHttpResult {
        void getIpCallback(String result);
    }

}
