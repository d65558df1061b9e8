// Stand-in for the native SDK's location handle: registers a location accessory with a home of
// the stand-in cloud (StubCloud); the answer is posted through the app's EventLoop.
package com.gl;

final class StubLocationHandle extends LocationHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(LocationHandleObserver observer) {
        c.locObs = observer;
    }

    /** Fails when the home is not the user's or the accessory belongs to another home. */
    @Override
    public byte toServerPartsHomeSet(String homeId, String md5) {
        StubCloud.Home h = c.home(homeId);
        StateType st = h == null || md5 == null || md5.isEmpty() ? StateType.FAILED : StateType.OK;
        for (StubCloud.Home o : c.homes) {
            for (StubCloud.Dev v : o.devs) {
                if (o != h && v.d.mSubType == GlDevType.ACCESSORY.ordinal() && v.d.mMd5.equalsIgnoreCase(md5)) {
                    st = StateType.FAILED;
                }
            }
        }
        final StateType result = st;
        c.post(() -> c.locObs.fromServerPartsHomeSet(result));
        return 0;
    }
}
