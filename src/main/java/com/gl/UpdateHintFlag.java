package com.gl;

/**
 * Firmware update progress. Declaration order sets ordinal(): 2 is download failed, 3 downloaded and
 * updating, 4 needs the network; receivers test these numbers.
 */
@SuppressWarnings("all")

public enum UpdateHintFlag {
    /** 无 */
    UPDATE_NONE,
    /** 下载中 */
    UPDATE_DOWNLOADING,
    /** 下载失败 */
    UPDATE_DOWNLOAD_FAIL,
    /** 下载完成正在升级 */
    UPDATE_DOWNLOAD_OK,
    /** 需要联网 */
    UPDATE_NEED_NETWORK;
}
