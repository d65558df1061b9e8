// Stand-in for the EZVIZ SDK's EZCameraInfo: one camera (channel) of an EZVIZ device.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants.EZVideoLevel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class EZCameraInfo implements Serializable {
    private final String deviceSerial;
    private final int cameraNo;
    private EZVideoLevel videoLevel = EZVideoLevel.VIDEO_LEVEL_BALANCED;

    public EZCameraInfo(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int level) {
        videoLevel = EZVideoLevel.values()[level];
    }

    public List<EZVideoLevel> getVideoQualityInfos() {
        return Arrays.asList(EZVideoLevel.values());
    }
}
