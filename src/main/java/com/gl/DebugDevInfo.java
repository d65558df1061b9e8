package com.gl;

/**
 * A device found by a network test.
 */
@SuppressWarnings("all")

public final class DebugDevInfo {
}
