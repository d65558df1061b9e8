package com.gl;

/**
 * Observer of AirConHandle. Results arrive as device state changes, so it has no callbacks.
 */
@SuppressWarnings("all")

public abstract class AirConHandleObserver {
}
