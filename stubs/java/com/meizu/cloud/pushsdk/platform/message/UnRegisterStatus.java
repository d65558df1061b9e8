// Stand-in for the Meizu push SDK's UnRegisterStatus (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    public final String code;
    public final boolean unRegisterSuccess;

    public UnRegisterStatus(String code, boolean unRegisterSuccess) {
        this.code = code;
        this.unRegisterSuccess = unRegisterSuccess;
    }
}
