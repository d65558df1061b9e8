package com.gl;

/**
 * A timer of a single Wi-Fi device.
 */
@SuppressWarnings("all")

public final class SingleSmartTimer {
}
