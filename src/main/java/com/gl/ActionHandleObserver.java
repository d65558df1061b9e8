package com.gl;

/**
 * Observer of ActionHandle. The handle answers every call at once, so it has no callbacks.
 */
@SuppressWarnings("all")

public abstract class ActionHandleObserver {
}
