// Stand-in for the EZVIZ SDK's EZDeviceInfo: an EZVIZ device of the account (status 1 = online),
// parcelled through its Serializable form.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.EZConstants.EZTalkbackCapability;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo implements Parcelable, Serializable {
    private final String deviceSerial;
    private final String deviceName;
    /**
     * No setters here: status and isEncrypt stay 0 (offline, unencrypted) and cameras appear only
     * if added to getCameraInfoList's list; the SDK fills all three from the cloud.
     */
    private int status;
    private int isEncrypt;
    private final EZTalkbackCapability talk = EZTalkbackCapability.EZTalkbackNoSupport;
    private final List<EZCameraInfo> cameraInfoList = new ArrayList<>();

    public EZDeviceInfo(String deviceSerial, String deviceName) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public EZTalkbackCapability isSupportTalk() {
        return talk;
    }

    public int getCameraNum() {
        return cameraInfoList.size();
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) {
            return (EZDeviceInfo) in.readSerializable();
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
