// Stand-in for the Meizu push SDK's SubAliasStatus (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    public final String code;
    public final String alias;

    public SubAliasStatus(String code, String alias) {
        this.code = code;
        this.alias = alias;
    }
}
