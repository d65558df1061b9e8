/*
 * Declares operations on slave and sub devices, and implements each one in CppProxy by forwarding
 * the call with the proxy's native handle. These cover reading state, scanning, adding or removing
 * sub devices, siren and macro panel settings, and duration notifications. getSlaveState,
 * getAcPanelState and getHostInfo return objects built in native code. init returns nothing. Every
 * other method returns a byte status straight from native code. init passes a SlaveHandleObserver
 * to native code. destroy releases the native object at most once, and finalize is the fallback.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("all")

public abstract class SlaveHandle {

    //初始化
    public abstract void init(SlaveHandleObserver observer);

    //返回SlaveState信息
    public abstract SlaveStateInfo getSlaveState(String userid, int devid);

    //返回AcPanelState信息
    public abstract AcPanelStateInfo getAcPanelState(String userid, int slave);

    //获取Host设备信息
    public abstract DeviceInfo getHostInfo(String specialMixId, int slaveIdx);

    //从设备记录请求
    public abstract byte thinkerSubRecordReq(String userid, int devid);

    //扫描从设备请求
    public abstract byte thinkerScanSlaveReq(String userid, int slaveIdx, int sub, byte checkCode);

    //主机扫描从设备请求
    public abstract byte thinkerScanReq(String userid, int slaveIdx, int targetId, String lowZ, int scanType, String mac);

    //添加或删除子设备
    public abstract byte thinkerSubSetReqHost(String userid, int slaveIdx, int targetId, ActionFullType actionFullType, SubDevInfo subDevInfo);

    //子设备设置请求（从机）
    public abstract byte thinkerSubSetReqSub(String userid, int slaveIdx, ActionFullType actionFullType, SubDevInfo subDevInfo);

    //声光报警器设置查询
    public abstract byte thinkerSirenCheckReq(String userid, int devid);

    //声光报警器设置请求
    public abstract byte thinkerSirenSetReq(String userid, int devid, SirenInfo info);

    //Macro Panel子设备及按键请求
    public abstract byte thinkerMacroPanelCheckReq(String userid, int slaveIdx);

    //Macro Panel子设备及按键管理
    public abstract byte thinkerMacroPanelSetReq(String userid, int slaveIdx, MacroPanelInfo info);

    //Thinker端安全遥控设置
    public abstract byte thinkerSafeRcSetReq(String userid, int devid, boolean enable);


    //Macro Panel配置模式设置
    public abstract byte toDeviceMacroPanelMode(String userid, int slaveIdx, boolean enable);

    //Slave时长通知的查询设备问讯
    public abstract byte toDeviceSlaveDurationNotifyGet(String userid, int slaveIdx);

    //Slave时长通知的设置设备问讯
    public abstract byte toDeviceSlaveDurationNotifySet(String userid, int slaveIdx, ActionFullType actionFullType, SlaveDurationNotify info);


    /**
     * One proxy owns one native object named by nativeRef. The field is final, so a proxy never
     * switches to another native object.
     */
    public static final class CppProxy extends SlaveHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction with a RuntimeException instead of giving a proxy
            // that forwards a zero pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the previous flag while setting it, so only the first caller sees
            // false and calls nativeDestroy. Later calls find true and do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Calls destroy when the collector finalizes the proxy. An earlier explicit destroy has
         * already set the flag, so no second native release happens.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(SlaveHandleObserver observer) {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long nativeRef, SlaveHandleObserver observer);

        @Override
        public SlaveStateInfo getSlaveState(String userid, int devid) {
            return native_getSlaveState(this.nativeRef, userid, devid);
        }
        private native SlaveStateInfo native_getSlaveState(long nativeRef, String userid, int devid);

        @Override
        public AcPanelStateInfo getAcPanelState(String userid, int slave) {
            return native_getAcPanelState(this.nativeRef, userid, slave);
        }
        private native AcPanelStateInfo native_getAcPanelState(long nativeRef, String userid, int slave);

        @Override
        public DeviceInfo getHostInfo(String specialMixId, int slaveIdx) {
            return native_getHostInfo(this.nativeRef, specialMixId, slaveIdx);
        }
        private native DeviceInfo native_getHostInfo(long nativeRef, String specialMixId, int slaveIdx);

        @Override
        public byte thinkerSubRecordReq(String userid, int devid) {
            return native_thinkerSubRecordReq(this.nativeRef, userid, devid);
        }
        private native byte native_thinkerSubRecordReq(long nativeRef, String userid, int devid);

        @Override
        public byte thinkerScanSlaveReq(String userid, int slaveIdx, int sub, byte checkCode) {
            return native_thinkerScanSlaveReq(this.nativeRef, userid, slaveIdx, sub, checkCode);
        }
        private native byte native_thinkerScanSlaveReq(long nativeRef, String userid, int slaveIdx, int sub, byte checkCode);

        @Override
        public byte thinkerScanReq(String userid, int slaveIdx, int targetId, String lowZ, int scanType, String mac) {
            return native_thinkerScanReq(this.nativeRef, userid, slaveIdx, targetId, lowZ, scanType, mac);
        }
        private native byte native_thinkerScanReq(long nativeRef, String userid, int slaveIdx, int targetId, String lowZ, int scanType, String mac);

        @Override
        public byte thinkerSubSetReqHost(String userid, int slaveIdx, int targetId, ActionFullType actionFullType, SubDevInfo subDevInfo) {
            return native_thinkerSubSetReqHost(this.nativeRef, userid, slaveIdx, targetId, actionFullType, subDevInfo);
        }
        private native byte native_thinkerSubSetReqHost(long nativeRef, String userid, int slaveIdx, int targetId, ActionFullType actionFullType, SubDevInfo subDevInfo);

        @Override
        public byte thinkerSubSetReqSub(String userid, int slaveIdx, ActionFullType actionFullType, SubDevInfo subDevInfo) {
            return native_thinkerSubSetReqSub(this.nativeRef, userid, slaveIdx, actionFullType, subDevInfo);
        }
        private native byte native_thinkerSubSetReqSub(long nativeRef, String userid, int slaveIdx, ActionFullType actionFullType, SubDevInfo subDevInfo);

        @Override
        public byte thinkerSirenCheckReq(String userid, int devid) {
            return native_thinkerSirenCheckReq(this.nativeRef, userid, devid);
        }
        private native byte native_thinkerSirenCheckReq(long nativeRef, String userid, int devid);

        @Override
        public byte thinkerSirenSetReq(String userid, int devid, SirenInfo info) {
            return native_thinkerSirenSetReq(this.nativeRef, userid, devid, info);
        }
        private native byte native_thinkerSirenSetReq(long nativeRef, String userid, int devid, SirenInfo info);

        @Override
        public byte thinkerMacroPanelCheckReq(String userid, int slaveIdx) {
            return native_thinkerMacroPanelCheckReq(this.nativeRef, userid, slaveIdx);
        }
        private native byte native_thinkerMacroPanelCheckReq(long nativeRef, String userid, int slaveIdx);

        @Override
        public byte thinkerMacroPanelSetReq(String userid, int slaveIdx, MacroPanelInfo info) {
            return native_thinkerMacroPanelSetReq(this.nativeRef, userid, slaveIdx, info);
        }
        private native byte native_thinkerMacroPanelSetReq(long nativeRef, String userid, int slaveIdx, MacroPanelInfo info);

        @Override
        public byte thinkerSafeRcSetReq(String userid, int devid, boolean enable) {
            return native_thinkerSafeRcSetReq(this.nativeRef, userid, devid, enable);
        }
        private native byte native_thinkerSafeRcSetReq(long nativeRef, String userid, int devid, boolean enable);

        @Override
        public byte toDeviceMacroPanelMode(String userid, int slaveIdx, boolean enable) {
            return native_toDeviceMacroPanelMode(this.nativeRef, userid, slaveIdx, enable);
        }
        private native byte native_toDeviceMacroPanelMode(long nativeRef, String userid, int slaveIdx, boolean enable);

        @Override
        public byte toDeviceSlaveDurationNotifyGet(String userid, int slaveIdx) {
            return native_toDeviceSlaveDurationNotifyGet(this.nativeRef, userid, slaveIdx);
        }
        private native byte native_toDeviceSlaveDurationNotifyGet(long nativeRef, String userid, int slaveIdx);

        @Override
        public byte toDeviceSlaveDurationNotifySet(String userid, int slaveIdx, ActionFullType actionFullType, SlaveDurationNotify info) {
            return native_toDeviceSlaveDurationNotifySet(this.nativeRef, userid, slaveIdx, actionFullType, info);
        }
        private native byte native_toDeviceSlaveDurationNotifySet(long nativeRef, String userid, int slaveIdx, ActionFullType actionFullType, SlaveDurationNotify info);

        private native void nativeDestroy(long nativeRef);
    }
}
