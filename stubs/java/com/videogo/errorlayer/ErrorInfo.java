// Stand-in for the EZVIZ SDK's ErrorInfo: sent as msg.obj with a failed-playback message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
