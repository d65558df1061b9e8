package com.gl;

/**
 * The loop the native library posts its callbacks through; the app supplies it to Api.createApi.
 */
@SuppressWarnings("all")

public abstract class EventLoop {

    //投递任务到事件循环
    public abstract void post(Runnable task);
}
