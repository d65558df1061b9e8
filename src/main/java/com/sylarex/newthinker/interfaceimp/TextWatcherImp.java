/*
 * Empty TextWatcher: its three callbacks do nothing, letting a subclass override only the one it
 * needs.
 */
package com.sylarex.newthinker.interfaceimp;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherImp implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Changing s here calls the watchers again.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
