package com.gl;

/**
 * A cycle timer of a plug.
 */
@SuppressWarnings("all")

public final class PlugCycleArmInfo {
}
