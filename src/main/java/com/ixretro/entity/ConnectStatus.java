package com.ixretro.entity;

/**
 * Connection state of a doorbell session. Ordinal 0 (DIS_CONNECTED) is what a fresh config task starts from.
 */
public enum ConnectStatus {
    DIS_CONNECTED,
    CONNECTING,
    CONNECTED
}
