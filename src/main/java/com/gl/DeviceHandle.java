/*
 * Declares device operations keyed by a user id and a device id, and implements them in CppProxy
 * by passing each call, with its long native handle, to a matching native method.
 * getGLDeviceStateInfo returns a GlDevStateInfo object built natively. init returns nothing. Every
 * other method returns a byte status from native code. init hands a DeviceHandleObserver to native
 * code. The proxy releases its native object at most once, through destroy or finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("all")

public abstract class DeviceHandle {

    //初始化
    public abstract void init(DeviceHandleObserver observer);

    //获取设备最新状态
    public abstract GlDevStateInfo getGLDeviceStateInfo(String userid, int devid);

    //设置局域网下的设备
    public abstract byte deviceHomeSetReq(String userid, int devid, DiscoverDeviceInfo deviceInfo);

    //取消局域网下的设备
    public abstract byte deviceHomeSetNoneReq(String userid, int devid);

    //查看设备单个状态值
    public abstract byte deviceSingleStateCheckReq(String userid, int devid);

    //更新设备时间日期
    public abstract byte devTimezoneAction(TimezoneActionInfo timezoneInfo);

    //设备固件升级请求
    public abstract byte deviceFirmwareUpdateReq(String userid, int devid, String md5);

    //远程协助设置
    public abstract byte toDeviceRemoteAssist(String userid, int devid, CheckSetOnOff onOff);


    /**
     * Wraps one native object. Every forwarded call passes nativeRef as the first argument, so
     * native code knows which instance to act on.
     */
    public static final class CppProxy extends DeviceHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, and nativeRef is final, so a built proxy never
            // forwards a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic getAndSet lets only the first destroy call, repeated or concurrent,
            // release the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Releases proxies that were never destroyed explicitly; the flag set by destroy keeps it
         * from freeing the object twice.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(DeviceHandleObserver observer) {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long nativeRef, DeviceHandleObserver observer);

        @Override
        public GlDevStateInfo getGLDeviceStateInfo(String userid, int devid) {
            return native_getGLDeviceStateInfo(this.nativeRef, userid, devid);
        }
        private native GlDevStateInfo native_getGLDeviceStateInfo(long nativeRef, String userid, int devid);

        @Override
        public byte deviceHomeSetReq(String userid, int devid, DiscoverDeviceInfo deviceInfo) {
            return native_deviceHomeSetReq(this.nativeRef, userid, devid, deviceInfo);
        }
        private native byte native_deviceHomeSetReq(long nativeRef, String userid, int devid, DiscoverDeviceInfo deviceInfo);

        @Override
        public byte deviceHomeSetNoneReq(String userid, int devid) {
            return native_deviceHomeSetNoneReq(this.nativeRef, userid, devid);
        }
        private native byte native_deviceHomeSetNoneReq(long nativeRef, String userid, int devid);

        @Override
        public byte deviceSingleStateCheckReq(String userid, int devid) {
            return native_deviceSingleStateCheckReq(this.nativeRef, userid, devid);
        }
        private native byte native_deviceSingleStateCheckReq(long nativeRef, String userid, int devid);

        @Override
        public byte devTimezoneAction(TimezoneActionInfo timezoneInfo) {
            return native_devTimezoneAction(this.nativeRef, timezoneInfo);
        }
        private native byte native_devTimezoneAction(long nativeRef, TimezoneActionInfo timezoneInfo);

        /**
         * The md5 string is forwarded unchanged, with no format or length check in Java.
         */
        @Override
        public byte deviceFirmwareUpdateReq(String userid, int devid, String md5) {
            return native_deviceFirmwareUpdateReq(this.nativeRef, userid, devid, md5);
        }
        private native byte native_deviceFirmwareUpdateReq(long nativeRef, String userid, int devid, String md5);

        @Override
        public byte toDeviceRemoteAssist(String userid, int devid, CheckSetOnOff onOff) {
            return native_toDeviceRemoteAssist(this.nativeRef, userid, devid, onOff);
        }
        private native byte native_toDeviceRemoteAssist(long nativeRef, String userid, int devid, CheckSetOnOff onOff);

        private native void nativeDestroy(long nativeRef);
    }
}
