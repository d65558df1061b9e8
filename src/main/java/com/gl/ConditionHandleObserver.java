package com.gl;

/**
 * Observer of ConditionHandle. The handle answers every call at once, so it has no callbacks.
 */
@SuppressWarnings("all")

public abstract class ConditionHandleObserver {
}
