// Stand-in for the doorbell push library's OnChkListener callback: the subscribed device ids
// (mapped to their channel) and a return code.
package com.ixretro.listener;

import java.util.Map;

public interface OnChkListener {
    void onChkResult(Map<String, String> didList, int retCode);
}
