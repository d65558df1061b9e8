// Stand-in for the Meizu push SDK's SubTagsStatus (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    public final String code;
    public final String tags;

    public SubTagsStatus(String code, String tags) {
        this.code = code;
        this.tags = tags;
    }
}
