/*
 * Wraps one FingerprintManager.authenticate session. startListening begins it with a new
 * cancellation signal, and stopListening cancels it and marks the cancel as self-made. The
 * callbacks write progress into the status text. Success, and any error not caused by our own
 * cancel, reach the Callback only after RESULT_DELAY_MILLIS, posted on the icon view, so the
 * message can be read first.
 */
package com.sylarex.newthinker.account.pingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * Runs one fingerprint authentication while the dialog is shown: shows the sensor's hints and
 * failures in the status text and reports success or a final error to the callback.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * 600 ms between showing the final message and calling back.
     */
    private static final long RESULT_DELAY_MILLIS = 600;
    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView status;
    private final Callback callback;
    private CancellationSignal cancellationSignal;
    /**
     * Cleared on each start and set before cancel, so the error that the cancel itself produces is
     * ignored.
     */
    private boolean selfCancelled;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView status, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.callback = callback;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // With no hardware or no enrolled fingerprint nothing starts, and the caller gets neither
        // onAuthenticated nor onError.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        // Calling this twice, or before any start, does nothing because the signal is null.
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Our own cancel (the dialog paused) is not an error for the caller.
        if (!selfCancelled) {
            status.setText(errString);
            // Runs on the icon view's thread after the delay; only errors not caused by
            // stopListening get here.
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            }, RESULT_DELAY_MILLIS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Hints, such as a finger moved too fast, do not end the session.
        status.setText(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger is not final; the sensor keeps listening and can still succeed.
        status.setText(R.string.screens7a_fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        status.setText(R.string.screens7a_fingerprint_success);
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated();
            }
        }, RESULT_DELAY_MILLIS);
    }

    public interface Callback {
        void onAuthenticated();

        void onError();
    }
}
