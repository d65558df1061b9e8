// Stand-in part of the XG push SDK (com.tencent.android.tpush): the fields of a pushed message as the
// PUSH_MESSAGE / FEEDBACK broadcasts carry them (extras msgId long, title, content, customContent,
// activity, actionType int).
package com.tencent.android.tpush;

import android.content.Intent;

class XGPushMessage {
    final long msgId;
    final String title;
    final String content;
    final String customContent;
    final String activity;
    final int actionType;

    XGPushMessage(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("customContent");
        activity = intent.getStringExtra("activity");
        actionType = intent.getIntExtra("actionType", 1);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activity=" + activity + ", actionType=" + actionType + "]";
    }
}
