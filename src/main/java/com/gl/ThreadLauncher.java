package com.gl;

/**
 * Starts the native library's worker threads; the app supplies it to Api.createApi.
 */
@SuppressWarnings("all")

public abstract class ThreadLauncher {

    //启动线程
    public abstract void startThread(String name, Runnable task);
}
