// Stand-in base of the JD Play SDK presenters: each request is answered on the main thread against
// the current speaker (see JdDeviceManager), or fails when no speaker is selected.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;

abstract class JdPresenter {
    final Context context;

    JdPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    abstract void fail(int errCode, String errMsg);

    abstract class Job implements Runnable {
        abstract void run(JdDeviceManager.Speaker speaker);

        @Override
        public void run() {
            JdDeviceManager.Speaker speaker = JdDeviceManager.getInstance(context).currentSpeaker();
            if (speaker == null) {
                fail(-1, "no speaker selected");
            } else {
                run(speaker);
            }
        }
    }

    void post(Job job) {
        JdDeviceManager.post(job);
    }
}
