// Stand-in for the doorbell push library's OnInitListener callback.
package com.ixretro.listener;

public interface OnInitListener {
    void onInitResult(boolean isSuccess, int retCode);
}
