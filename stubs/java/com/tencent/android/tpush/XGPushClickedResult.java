// Stand-in for the XG push SDK's XGPushClickedResult (com.tencent.android.tpush): a notification the
// user opened.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushMessage {
    XGPushClickedResult(Intent intent) {
        super(intent);
    }
}
