// Stand-in for the native SDK's entry point (libmx3_android): createApi keeps the app's EventLoop,
// through which every answer of the stand-in handles is posted (the main thread), and hands out
// handles that answer from the in-memory cloud/hub model in StubCloud. With -Dstub.web=on it also starts
// the vendor web services' stand-in (stubs.web.WebStub).
package com.gl;

public class Api {
    private final StubCloud cloud = StubCloud.CLOUD;

    public static Api createApi(String dataPath, EventLoop loop, ThreadLauncher launcher,
                                ThreadLauncher launcherHigh, ThreadLauncher launcherLow,
                                String serverIp, short serverPort, short localPort,
                                boolean enable, CompanyType company, boolean test) {
        StubCloud.CLOUD.loop = loop;
        if ("on".equals(System.getProperty("stub.web"))) {
            stubs.web.WebStub.start();
        }
        return new Api();
    }

    public boolean hasLogin() {
        return cloud.user != null;
    }

    public String getCurUsername() {
        return cloud.user == null ? "" : cloud.user;
    }

    public CurrentUserInfo getCurUserInfo() {
        return new CurrentUserInfo(getCurUsername());
    }

    public PlugHandle observerPlugHandle() {
        return new StubPlugHandle();
    }

    public UserHandle observerUserHandle() {
        return new StubUserHandle();
    }

    public DeviceHandle observerDeviceHandle() {
        return new StubDeviceHandle();
    }

    public RoomHandle observerRoomHandle() {
        return new StubRoomHandle();
    }

    public ThinkerHandle observerThinkerHandle() {
        return new StubThinkerHandle();
    }

    public MacroHandle observerMacroHandle() {
        return new StubMacroHandle();
    }

    public SecurityHandle observerSecurityHandle() {
        return new StubSecurityHandle();
    }

    public SingleHandle observerSingleHandle() {
        return new StubSingleHandle();
    }

    public DebugHandle observerDebugHandle() {
        return new StubDebugHandle();
    }

    public LocationHandle observerLocationHandle() {
        return new StubLocationHandle();
    }

    public SlaveHandle observerSlaveHandle() {
        return new StubSlaveHandle();
    }

    public HomeHandle observerHomeHandle() {
        return new StubHomeHandle();
    }

    public RcHandle observerRcHandle() {
        return new StubRcHandle();
    }

    public CenterHandle observerCenterHandle() {
        return new StubCenterHandle();
    }

    public ConditionHandle observerConditionHandle() {
        return new StubConditionHandle();
    }

    public ActionHandle observerActionHandle() {
        return new StubActionHandle();
    }

    public GuideHandle observerGuideHandle() {
        return new StubGuideHandle();
    }

    public AirConHandle observerAirConHandle() {
        return new StubAirConHandle();
    }

    public SmartPiHandle observerSmartPiHandle() {
        return new StubSmartPiHandle();
    }

    public SlaveControl observerSlaveControl() {
        return new StubSlaveControl();
    }

    public SlaveDoorLock observerSlaveDoorLock() {
        return new StubSlaveDoorLock();
    }
}
