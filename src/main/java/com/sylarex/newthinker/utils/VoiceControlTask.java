/*
 * Sends a voice command text to a fixed endpoint as a form POST. It hands the raw response body,
 * or "Fail" on an IOException, to the callback on the UI thread. setOrder must be called before
 * execute, because doInBackground reads txt, home_id and language_type from the order field.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.been.VoiceControlOrderBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VoiceControlTask extends AsyncTask<String, Integer, String>{

	private VoiceControlHttpResult httpresult;
	private VoiceControlOrderBean order;	
	
	public VoiceControlTask(VoiceControlHttpResult httpresult){
		this.httpresult = httpresult;
	}
	
	@Override
	protected String doInBackground(String... arg0) {
		try {
			// Builds a new client on every run, with 10-second connect and write timeouts and a
			// 20-second read timeout.
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
			.readTimeout(20, TimeUnit.SECONDS)
			.build(); //获取okhttpclient 对象
			RequestBody formBody = new FormBody.Builder()
			        .add("txt", order.txt)
			        .add("home_id", order.home_id)
			        .add("language_type", order.language_type)
			        .build();
			String ctrUrl = "https://www.vendor.example/gladmin/thinker/jilian/ctrl_slave.php";
			Log.e("doInBackground","order.txt = " + order.txt + " ; order.home_id" + order.home_id);
			Log.e("doInBackground","ctrUrl = " + ctrUrl);
			Request request = new Request.Builder().url(ctrUrl).post(formBody).build();
			Response response = mOkHttpClient.newCall(request).execute();
			// The body is returned whatever the HTTP status, so an error response reaches the
			// callback as ordinary text.
			String content = response.body().string();
			return content;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return "Fail";
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread. httpresult comes from the constructor and is called without a
		// null check.
		httpresult.getVoiceControlCallback(result);
		super.onPostExecute(result);
	}

	public interface VoiceControlHttpResult{
		void getVoiceControlCallback(String result);
	}

	public void setOrder(VoiceControlOrderBean order){
		this.order = order;
	}
	
}
