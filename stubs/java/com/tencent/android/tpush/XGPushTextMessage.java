// Stand-in for the XG push SDK's XGPushTextMessage (com.tencent.android.tpush): a pass-through
// message (not shown as a notification).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushMessage {
    XGPushTextMessage(Intent intent) {
        super(intent);
    }

    public String getCustomContent() {
        return customContent;
    }
}
