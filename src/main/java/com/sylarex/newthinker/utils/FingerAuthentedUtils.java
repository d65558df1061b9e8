/*
 * Shows a fingerprint dialog backed by an Android Keystore AES key, for three flows that reach the
 * dialog as stage 1, 2 or 3. Each public method first runs hasFingerAuthented, which also fetches
 * the KeyStore that createKey and initCipher use, so that check must come before showDialog.
 * showDialog creates the cipher once, regenerates the key, initialises the cipher and hands it to
 * FingerprintAuthenticationDialogFragment as a CryptoObject. Stages 2 and 3 first ask the user to
 * confirm in a common dialog.
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.pingerprint.FingerprintAuthenticationDialogFragment;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerAuthentedUtils {

    private KeyGenerator mKeyGenerator;
    private FingerprintManager fingerprintManager;
    /**
     * Created on the first showDialog and reused afterwards, but re-initialised each time with the
     * freshly generated key.
     */
    private Cipher defaultCipher;
    /**
     * Set by hasFingerAuthented; createKey and initCipher depend on it being set first.
     */
    private KeyStore mKeyStore;
    private Activity context;

    // 指纹对话框的标签
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    public FingerAuthentedUtils(Activity context) {
        WeakReference<Activity> weakReference = new WeakReference<>(context);
        this.context = weakReference.get();
    }

    /**
     * Returns true only on API 24 or later, with a secure lock screen, fingerprint hardware
     * present and at least one enrolled print. Stage 1 also requires the "use_fingerprint_key"
     * preference, which defaults to true; stages 2 and 3 ignore it. A KeyStore lookup failure is
     * thrown as a RuntimeException instead of returning false.
     */
    private boolean hasFingerAuthented(int stage) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        if (stage == 1 && !SharePrefUtil.getBoolean(context, "use_fingerprint_key", true)) {
            return false;
        }

        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }

        if (!context.getSystemService(KeyguardManager.class).isKeyguardSecure())
            return false;

        fingerprintManager = context.getSystemService(FingerprintManager.class);

        if (!fingerprintManager.isHardwareDetected())
            return false;

        if (!fingerprintManager.hasEnrolledFingerprints())
            return false;
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        try {
            // load(null) initialises the Android keystore, which has no stream to read from.
            mKeyStore.load(null);
            KeyGenParameterSpec.Builder keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                keyGenParameterSpec.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);

            mKeyGenerator.init(keyGenParameterSpec.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * The stage value is only passed through to the fragment.
     */
    private void showDialog(int stage) {
        if (defaultCipher == null) {
            try {
                defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new RuntimeException("Failed to get an instance of Cipher", e);
            }
        }

        // The key is recreated on every call, before the cipher is initialised with it.
        createKey("default_key", true);
        // When the key is invalidated, no dialog appears and the caller gets no signal.
        if (initCipher(defaultCipher, "default_key")) {
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(defaultCipher));
            fragment.setStage(stage);
            // Uses the activity's platform FragmentManager, so context must still be a live
            // activity.
            fragment.show(context.getFragmentManager(), DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * Stage 1 opens the fingerprint dialog straight away, with no confirmation step.
     */
    public void fingerAuthented() {
        if (!hasFingerAuthented(1)) {
            return;
        }
        showDialog(1);
    }

    /**
     * Asks for confirmation with text_open_finget and shows the stage 2 fingerprint dialog only
     * when the confirm button is pressed; no listener is passed for cancel.
     */
    public void openFingerAuthented() {
        if (!hasFingerAuthented(2)) {
            return;
        }
        DialogUtils.showDialog(context, R.string.text_open_finget, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                FingerAuthentedUtils.this.showDialog(2);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Works like openFingerAuthented but uses text_close_finget and stage 3.
     */
    public void closeFingerAuthented() {
        if (!hasFingerAuthented(3)) {
            return;
        }
        DialogUtils.showDialog(context, R.string.text_close_finget, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                FingerAuthentedUtils.this.showDialog(3);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
