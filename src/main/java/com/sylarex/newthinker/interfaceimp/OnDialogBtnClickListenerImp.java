package com.sylarex.newthinker.interfaceimp;

import android.content.DialogInterface;

/**
 * Default dialog button handler: closes the dialog. Subclasses do their work and call super.
 */
public class OnDialogBtnClickListenerImp implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
