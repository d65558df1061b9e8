package com.sylarex.newthinker.enumdata;

/**
 * What the QR scan screen is opened for; passed as the ordinal under "SCAN_TYPE".
 */
public enum ScanType {
    TUTK,
    INVITE
}
