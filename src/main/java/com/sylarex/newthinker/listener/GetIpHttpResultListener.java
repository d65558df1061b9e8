/*
 * Callback that hands its caller an IP address and a port.
 */
package com.sylarex.newthinker.listener;

public interface GetIpHttpResultListener {
    void getIpCallback(String ip, int port);
}
