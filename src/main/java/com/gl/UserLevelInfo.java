package com.gl;

/**
 * Level of the user.
 */
@SuppressWarnings("all")

public final class UserLevelInfo {
}
