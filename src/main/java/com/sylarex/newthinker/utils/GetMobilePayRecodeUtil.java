/*
 * Fetches one page of the current user's charge or consume records with a form-encoded POST on a
 * background thread, and passes the raw response text to a callback on the UI thread. The
 * constructor picks the endpoint from type. doInBackground reads the user name and remote session
 * from the global native library state, so that state must be set up before execute is called. Any
 * I/O error yields the text "Fail".
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class GetMobilePayRecodeUtil extends AsyncTask<String, Integer, String>
{
    private String urlStirng;
    /**
     * The constructor replaces this default, and a null type there would throw when the endpoint
     * is chosen.
     */
    private String type = "1";
    private int page, size;
    private GetMobilePayRecodeResult httpresult;

    public interface GetMobilePayRecodeResult
    {
        public void getMobilePayRecodeCallback(String result);
    }

    public GetMobilePayRecodeUtil(String type, int page, int size, GetMobilePayRecodeResult httpresult)
    {
        this.type = type;
        this.page = page;
        this.size = size;
        this.httpresult = httpresult;
        // Type "1" selects the charge endpoint; any other value selects the consume endpoint.
        if (this.type.equals("1")) {
            urlStirng = "https://www.vendor.example/thinker/router/voice/fetch_charge.php";
        } else {
            urlStirng = "https://www.vendor.example/thinker/router/voice/fetch_consume.php";
        }
    }

    @Override
    protected String doInBackground(String... params)
    {
        try {
            URL url = new URL(urlStirng);
            StringBuffer buffer = new StringBuffer();
            String username = GlobalData.soLib.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalData.soLib.userHandle.userGetRemoteSession());
            // Example: page 2 and size 10 give the body username=<encoded
            // name>&session=<session>&page=2&amount=10. Only the user name is URL-encoded.
            buffer.append("username")
                    .append("=")
                    .append(URLEncoder.encode(username, "UTF-8"))
                    .append("&")
                    .append("session")
                    .append("=")
                    .append(session)
                    .append("&")
                    .append("page")
                    .append("=")
                    .append(String.valueOf(page))
                    .append("&")
                    .append("amount")
                    .append("=")
                    .append(String.valueOf(size));
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            try {
                // Connecting may take up to 10 seconds, but each read gives up after 3 seconds,
                // and the IOException branch turns that into "Fail".
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                byte[] commandBytes = buffer.toString().getBytes();
                httpURLConnection.getOutputStream().write(commandBytes);
                httpURLConnection.connect();
                InputStream in = httpURLConnection.getInputStream();
                StringBuilder builder = new StringBuilder();
                BufferedReader bfReader = new BufferedReader(new InputStreamReader(in));
                // Lines are joined without their line breaks, so a multi-line reply comes back as
                // a single line.
                String temp = bfReader.readLine();
                while (temp != null) {
                    builder.append(temp);
                    temp = bfReader.readLine();
                }
                in.close();
                return builder.toString();
            } finally {
                // Disconnects both when the read returns and when it throws.
                httpURLConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            Log.e("MalformedURLException", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result)
    {
        httpresult.getMobilePayRecodeCallback(result);
        super.onPostExecute(result);
    }
}
