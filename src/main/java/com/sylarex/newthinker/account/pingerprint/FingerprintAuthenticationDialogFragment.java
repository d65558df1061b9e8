/*
 * Shows a fingerprint dialog whose stage decides what a successful scan does: plain sign-in only
 * broadcasts success, while the open and close stages also store the use_fingerprint_key flag.
 * FingerprintUiHelper does the scanning and calls back onAuthenticated or onError. It listens
 * between onResume and onPause, using the CryptoObject read at each onResume, while the stage is
 * read when a callback fires. Results leave only as LocalBroadcastManager intents whose action is
 * a fixed string. In the open and close stages, the cancel button, back key and errors all send
 * the same failure action.
 */
package com.sylarex.newthinker.account.pingerprint;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * 描述：// 指纹登录弹框
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends DialogFragment implements TextView.OnEditorActionListener,
		FingerprintUiHelper.Callback {

	public static final int FINGERPRINT = 0x01;
	// 打开指纹
	public static final int OPENFINGERPRINT = 0x02;
	// 关闭指纹
	public static final int CLOSEFINGERPRINT = 0x03;

	private Button mCancelButton;
	private FingerprintUiHelper mFingerprintUiHelper;
	private Context mActivity;
	private FingerprintManager.CryptoObject mCryptoObject;

	/**
	 * Defaults to plain sign-in, in which no failure broadcast is sent.
	 */
	private int mStage = FINGERPRINT;

	private String TAG = "FingerprintAuthentication";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps the stage and CryptoObject across configuration changes.
		setRetainInstance(true);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getString(R.string.sign_in));
		View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
		mCancelButton = (Button) v.findViewById(R.id.cancel_button);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss() does not go through onCancel, so the button sends its own failure
				// broadcast.
				if (mStage != FINGERPRINT) {
					sendBroadcast("SetFingerprintAuthenticatedFail");
				}
				dismiss();
			}
		});

		// mActivity is set in onAttach, which runs before this.
		mFingerprintUiHelper = new FingerprintUiHelper(
				mActivity.getSystemService(FingerprintManager.class),
				(ImageView) v.findViewById(R.id.fingerprint_icon),
				(TextView) v.findViewById(R.id.fingerprint_status), this);
		// With outside taps ignored, the dialog closes only through the button, the back key or a
		// helper callback.
		getDialog().setCanceledOnTouchOutside(false);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动回调监听
		mFingerprintUiHelper.startListening(mCryptoObject);
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭回调监听
		mFingerprintUiHelper.stopListening();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
	}

	public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
		this.mCryptoObject = cryptoObject;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.e(TAG, " onEditorAction::::::::::" + actionId);
		// Only the Go action is consumed, after logging; other actions are left to default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			Log.e(TAG, "指纹验证失败，请输入密码");
			return true;
		}
		return false;
	}

	@Override
	public void onAuthenticated() {
		Log.e(TAG, "onAuthenticated::::::::::::");
		// A stage outside the three constants sends nothing but still dismisses.
		switch (mStage) {
			case OPENFINGERPRINT:
				SharePrefUtil.saveBoolean(mActivity, "use_fingerprint_key", true);
				sendBroadcast("OpenFingerprintAuthenticated");
				break;
			case CLOSEFINGERPRINT:
				SharePrefUtil.saveBoolean(mActivity, "use_fingerprint_key", false);
				sendBroadcast("CloseFingerprintAuthenticated");
				break;
			case FINGERPRINT:
				sendBroadcast("FingerprintAuthenticatedOk");
				break;
		}
		dismiss();
	}

	private void sendBroadcast(String content) {
		// Receivers must register for these action strings with the same LocalBroadcastManager.
		Intent intent = new Intent(content);
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back key while turning the fingerprint option on or off reports failure.
		if (mStage != FINGERPRINT) {
			sendBroadcast("SetFingerprintAuthenticatedFail");
		}
	}

	@Override
	public void onError() {
		Log.e(TAG, "指纹验证失败，请输入密码");
		if (mStage != FINGERPRINT) {
			sendBroadcast("SetFingerprintAuthenticatedFail");
		}
		dismiss();
	}
}
