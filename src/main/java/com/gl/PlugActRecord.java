package com.gl;

/**
 * A plug action record.
 */
@SuppressWarnings("all")

public final class PlugActRecord {
}
