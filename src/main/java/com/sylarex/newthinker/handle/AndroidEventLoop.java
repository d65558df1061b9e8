package com.sylarex.newthinker.handle;

import android.os.Handler;
import android.os.Looper;

import com.gl.EventLoop;

/**
 * Event loop handed to the native library: every task it posts runs on the main thread.
 */
public class AndroidEventLoop extends EventLoop {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }
}
