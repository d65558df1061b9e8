package com.gl;

/**
 * IR carrier frequency of a remote; CARRIER_RESERVE stands for the default (38k).
 */
@SuppressWarnings("all")

public enum CarrierType {
    /** 保留 */
    CARRIER_RESERVE,
    /** 20k */
    CARRIER_20,
    /** 26k */
    CARRIER_26,
    /** 28k */
    CARRIER_28,
    /** 31k */
    CARRIER_31,
    /** 33k */
    CARRIER_33,
    /** 36k */
    CARRIER_36,
    /** 38k */
    CARRIER_38,
    /** 40k */
    CARRIER_40,
    /** 42k */
    CARRIER_42,
    /** 54k */
    CARRIER_54,
    /** 56k */
    CARRIER_56,
    /** 64k */
    CARRIER_64;
}
