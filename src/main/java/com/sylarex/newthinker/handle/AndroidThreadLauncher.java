package com.sylarex.newthinker.handle;

import com.gl.ThreadLauncher;

/**
 * Starts the background threads the native library asks for, one new thread per request.
 */
public class AndroidThreadLauncher extends ThreadLauncher {

    @Override
    public void startThread(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
