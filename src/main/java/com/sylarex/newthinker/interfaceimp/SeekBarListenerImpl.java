/*
 * Empty SeekBar.OnSeekBarChangeListener: each callback does nothing, so a subclass overrides only
 * what it needs.
 */
package com.sylarex.newthinker.interfaceimp;

import android.widget.SeekBar;

public class SeekBarListenerImpl implements SeekBar.OnSeekBarChangeListener {

    /**
     * Runs for both user drags and programmatic changes; fromUser tells them apart.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
