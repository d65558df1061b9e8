package com.gl;

/**
 * Answer to setting a plug cycle timer.
 */
@SuppressWarnings("all")

public final class PlugCycleArmSetAck {
}
