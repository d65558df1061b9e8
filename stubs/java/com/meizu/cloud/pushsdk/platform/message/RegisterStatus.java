// Stand-in for the Meizu push SDK's RegisterStatus (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    public final String code;
    public final String pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }
}
