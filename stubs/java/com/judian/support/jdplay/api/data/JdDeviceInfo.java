// Stand-in for the JD Play SDK's JdDeviceInfo: a speaker's name, nickname, online status (1 =
// online) and software versions.
package com.judian.support.jdplay.api.data;

public class JdDeviceInfo {
    private final String name;
    private String nickName = "";
    private final int onlineStatus = 1;
    private final SoftwareInfo softwareInfo = new SoftwareInfo();

    public JdDeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public static class SoftwareInfo {
        public String getOs() {
            return "1.0";
        }

        public String getRelease() {
            return "1.0";
        }

        public String getJdplay() {
            return "1.0";
        }
    }
}
