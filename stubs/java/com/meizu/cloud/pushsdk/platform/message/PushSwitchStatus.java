// Stand-in for the Meizu push SDK's PushSwitchStatus (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    public final boolean switchNotificationMessage;
    public final boolean switchThroughMessage;

    public PushSwitchStatus(boolean switchNotificationMessage, boolean switchThroughMessage) {
        this.switchNotificationMessage = switchNotificationMessage;
        this.switchThroughMessage = switchThroughMessage;
    }
}
