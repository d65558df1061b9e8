/*
 * Formats byte arrays as hex strings and builds a small JSON object holding Wi-Fi credentials.
 */
package com.sylarex.newthinker.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothUtils {
	/**
	 * Returns the first 31 bytes of scanRecord as 62 lowercase hex digits.
	 */
	public static String getRecordInfo(byte[] scanRecord) {
		String result = bytes2HexString(scanRecord);
		result = result.replace("-", "");
		result = result.toLowerCase();
		return result;
	}

	/**
	 * Returns a reversed copy, so {1, 2, 3} gives {3, 2, 1}.
	 */
	private static byte[] reverseBytes(byte[] b) {
		byte[] bb = new byte[b.length];
		for (int i = 0; i < bb.length; i++) {
			bb[i] = b[b.length - 1 - i];
		}
		return bb;
	}

	/**
	 * Reads exactly indexes 0 to 30. A shorter array throws ArrayIndexOutOfBoundsException, and
	 * bytes after index 30 are ignored.
	 */
	public static String bytes2HexString(byte[] b) {
		String result = "";
		for (int i = 0; i < 31; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}

			result += hex.toUpperCase();
		}
		return result;
	}

	/**
	 * A JSONException is only printed, so the returned text may lack fields.
	 */
	public static String getWifiJson(String ssid, String psd) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ssid", ssid);
			jsonObject.put("", psd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}


	/**
	 * Hex-encodes the whole array in uppercase, so {0x0A, (byte) 0xFF} gives "0AFF"; null gives an
	 * empty string.
	 */
	public static String bytes2String(byte[] btArray) {
		StringBuffer strBuf = new StringBuffer();
		if (btArray == null){
			return "";
		}
		for (int i = 0; i < btArray.length; i++) {
			String hex = Integer.toHexString(btArray[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			strBuf.append(hex.toUpperCase());
		}
		return strBuf.toString();
	}
}
