package com.sylarex.newthinker.been;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network the hub found (one element of its GetWifiList reply): SSID, encryption and
 * signal strength in percent.
 */
public class WifiElement {
    public String ssid;
    public String encrypt;
    public int percent;

    /**
     * Fills the fields from the element's JSON text; keys that are missing leave "" and 0.
     */
    public void setData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ssid = obj.optString("ssid");
            encrypt = obj.optString("encrypt");
            percent = obj.optInt("percent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
