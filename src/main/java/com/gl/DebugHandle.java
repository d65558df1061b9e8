/*
 * Declares the network debug tests and implements them in CppProxy, which forwards each call with
 * its long native handle to a matching native method. A caller passes an observer to init and then
 * starts or stops tests. Each test call returns a byte status from native code. The observer is
 * only handed to native code here, so any results it gets come from there. destroy releases the
 * native object at most once.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("all")

public abstract class DebugHandle {

    //初始化
    public abstract void init(DebugHandleObserver observer);

    //device list测试
    public abstract byte networkStartDeviceListTest();

    //local discover设备测试
    public abstract byte networkStartLocalDiscoverTest();

    //remote connect设备测试
    public abstract byte networkStartRemoteConnectTest();

    //keep alive设备测试
    public abstract byte networkStartKeepAliveTest();

    //终止所有测试
    public abstract byte networkStopAllTest();


    /**
     * Instances can be made only inside this class or by native code, since the constructor is
     * private.
     */
    public static final class CppProxy extends DebugHandle {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws a RuntimeException, so every constructed proxy holds a nonzero
         * nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet sets the flag and returns its old value in one atomic step. If destroy runs
         * twice, from two threads or from both a caller and finalize, only the first call reaches
         * nativeDestroy.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the collector finalizes the proxy and releases the native object if no caller
         * did. After an explicit destroy it does nothing native.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(DebugHandleObserver observer) {
            // The observer reference goes to native code; this class keeps no field for it.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long nativeRef, DebugHandleObserver observer);

        /**
         * Returns the native byte unchanged; its meaning is set on the native side.
         */
        @Override
        public byte networkStartDeviceListTest() {
            return native_networkStartDeviceListTest(this.nativeRef);
        }
        private native byte native_networkStartDeviceListTest(long nativeRef);

        @Override
        public byte networkStartLocalDiscoverTest() {
            return native_networkStartLocalDiscoverTest(this.nativeRef);
        }
        private native byte native_networkStartLocalDiscoverTest(long nativeRef);

        @Override
        public byte networkStartRemoteConnectTest() {
            return native_networkStartRemoteConnectTest(this.nativeRef);
        }
        private native byte native_networkStartRemoteConnectTest(long nativeRef);

        @Override
        public byte networkStartKeepAliveTest() {
            return native_networkStartKeepAliveTest(this.nativeRef);
        }
        private native byte native_networkStartKeepAliveTest(long nativeRef);

        @Override
        public byte networkStopAllTest() {
            return native_networkStopAllTest(this.nativeRef);
        }
        private native byte native_networkStopAllTest(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
