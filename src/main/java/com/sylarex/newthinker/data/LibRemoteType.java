package com.sylarex.newthinker.data;

/**
 * Device types of the IR library; the ordinal is the type number its tables use
 * (1 air conditioner, 2 TV, 3 set-top box, 7 IPTV).
 */
public enum LibRemoteType {
    IRLIB_NONE,
    IRLIB_AIR_CONDITION,
    IRLIB_TV,
    IRLIB_STB,
    IRLIB_DVD,
    IRLIB_FAN,
    IRLIB_PROJECTOR,
    IRLIB_IPTV
}
