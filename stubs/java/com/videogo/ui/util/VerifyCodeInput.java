// Stand-in for the EZVIZ demo's VerifyCodeInput: a dialog asking for a device's verify code,
// prefilled with the given code, that hands the entered code to the listener.
package com.videogo.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class VerifyCodeInput {
    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }

    public static Dialog VerifyCodeInputDialog(Context context, String verifyCode, String deviceSerial,
                                               final VerifyCodeInputListener listener) {
        final EditText input = new EditText(context);
        input.setText(verifyCode);
        return new AlertDialog.Builder(context).setTitle(deviceSerial).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onInputVerifyCode(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
