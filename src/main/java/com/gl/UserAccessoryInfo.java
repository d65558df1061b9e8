package com.gl;

/**
 * An accessory of the user.
 */
@SuppressWarnings("all")

public final class UserAccessoryInfo {
}
