// Stand-in for the doorbell push library's OnSubListener callback.
package com.ixretro.listener;

public interface OnSubListener {
    void onSubResult(boolean isSuccess, int retCode);
}
