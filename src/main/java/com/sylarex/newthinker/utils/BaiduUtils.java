/*
 * Wraps the Baidu LocationClient to fetch a single location and pass it to a caller's listener.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduUtils {

	private Context mContext;
	private LocationClient mLocationClient;
	private static BaiduUtils instance;
	private OnLocationResultListener mOnLocationListener;

	/**
	 * Lazily creates one shared instance without synchronization and keeps the first context
	 * passed in.
	 */
	public static BaiduUtils getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduUtils(context);
		}
		return instance;
	}

	private BaiduUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * Each call builds a new LocationClient, and its callback stops that client on the first
	 * result. The result is forwarded to whatever listener is stored at that moment, so a later
	 * call redirects an earlier client's result to the newer listener.
	 */
	public void getBDLocation(OnLocationResultListener listener) {
		this.mOnLocationListener = listener;
		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				mLocationClient.stop();
				if (mOnLocationListener != null) {
					mOnLocationListener.onLocationResult(arg0);
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("");//设置返回的定位结果坐标系
		option.setScanSpan(0);//设置发起定位请求的间隔
		option.setOpenGps(true);//设置是否使用gps
		option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
		option.setWifiCacheTimeOut(5 * 60 * 1000);//设置WiFi缓存的有效期
		option.setEnableSimulateGps(false);//设置是否允许gps仿真结果
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Clearing the listener drops any result still pending; the client itself stops only when a
	 * result arrives.
	 */
	public void unRegisterListener() {
		mOnLocationListener = null;
	}

	public interface OnLocationResultListener {
		void onLocationResult(BDLocation arg0);
	}

}
