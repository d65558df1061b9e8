package com.gl;

/**
 * State of a location accessory.
 */
@SuppressWarnings("all")

public final class LocationPartState {
}
