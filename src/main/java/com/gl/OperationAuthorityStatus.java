package com.gl;

/**
 * Result of a device operation-authority query.
 */
@SuppressWarnings("all")

public enum OperationAuthorityStatus {
    ;
}
