package com.gl;

/**
 * Observer of SlaveControl. Results arrive as device state changes, so it has no callbacks.
 */
@SuppressWarnings("all")

public abstract class SlaveControlObserver {
}
