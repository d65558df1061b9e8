// Stand-in for the doorbell push library's OnUnSubListener callback.
package com.ixretro.listener;

public interface OnUnSubListener {
    void onUnSubResult(boolean isSuccess, int retCode);
}
