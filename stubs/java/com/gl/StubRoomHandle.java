// Stand-in for the native SDK's room handle: rooms and device lists of a home in the stand-in
// cloud (StubCloud). Edits apply at once (the SDK's local cache) and the cloud then confirms them
// through the home observer's download callbacks, posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class StubRoomHandle extends RoomHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(RoomHandleObserver observer) {
        c.roomObs = observer;
    }

    @Override
    public ArrayList<RoomInfo> getRoomList(String homeId) {
        ArrayList<RoomInfo> out = new ArrayList<>();
        StubCloud.Home h = c.home(homeId);
        for (RoomInfo r : h == null ? new ArrayList<RoomInfo>() : h.rooms) {
            out.add(StubCloud.copy(r));
        }
        Collections.sort(out, new Comparator<RoomInfo>() {
            @Override
            public int compare(RoomInfo a, RoomInfo b) {
                return a.mOrder - b.mOrder;
            }
        });
        return out;
    }

    private ArrayList<DeviceInfo> devices(String homeId, Integer roomId, boolean parts) {
        ArrayList<DeviceInfo> out = new ArrayList<>();
        StubCloud.Home h = c.home(homeId);
        for (StubCloud.Dev v : h == null ? new ArrayList<StubCloud.Dev>() : h.devs) {
            boolean part = v.d.mMainType == DeviceMainType.SYLAREX && v.d.mSubType == GlDevType.ACCESSORY.ordinal();
            if (part == parts && (roomId == null || v.d.mRoomId == roomId)) {
                out.add(StubCloud.copy(v.d));
            }
        }
        Collections.sort(out, new Comparator<DeviceInfo>() {
            @Override
            public int compare(DeviceInfo a, DeviceInfo b) {
                return a.mOrder - b.mOrder;
            }
        });
        return out;
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListAll(String homeId) {
        return devices(homeId, null, false);
    }

    @Override
    public ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId) {
        return devices(homeId, roomId, false);
    }

    /** Location accessories (carried by members, not placed in rooms). */
    @Override
    public ArrayList<DeviceInfo> getLocationPartList(String homeId) {
        return devices(homeId, null, true);
    }

    /** Measured by a hub or relay in the room; 0/0 when the room has none. */
    @Override
    public TempAndHumInfo getRoomTempAndHum(String homeId, int roomId) {
        StubCloud.Home h = c.home(homeId);
        for (StubCloud.Dev v : h == null ? new ArrayList<StubCloud.Dev>() : h.devs) {
            if (v.d.mRoomId == roomId && (v.temp != 0 || v.hum != 0)) {
                return new TempAndHumInfo(v.temp + v.calT, v.hum + v.calH);
            }
        }
        return new TempAndHumInfo(0, 0);
    }

    @Override
    public SlaveType getSlaveType(int subType) {
        return subType >= 0 && subType < SlaveType.values().length ? SlaveType.values()[subType] : SlaveType.RESERVE;
    }

    @Override
    public ArrayList<String> getSwitchNoteList(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        ArrayList<String> out = v == null ? new ArrayList<String>() : new ArrayList<>(v.notes);
        while (v != null && out.size() < 4) {
            out.add("");
        }
        return out;
    }

    /** road counts from 1 (A) to 4 (D); an unnamed road has "". */
    @Override
    public String getSwitchNoteName(String homeId, int devid, int road) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null || road < 1 || road > v.notes.size() || v.notes.get(road - 1) == null ? "" : v.notes.get(road - 1);
    }

    @Override
    public boolean isHomeHaveCenter(String homeId) {
        StubCloud.Home h = c.home(homeId);
        if (h == null || h.info.mCtrlCenter.isEmpty()) {
            return false;
        }
        for (StubCloud.Dev v : h.devs) {
            if (v.d.mMainType == DeviceMainType.SYLAREX && v.d.mMd5.equalsIgnoreCase(h.info.mCtrlCenter)) {
                return true;
            }
        }
        return false;
    }

    /** Deleting a room moves its devices to the first room left. */
    @Override
    public byte roomSet(final String homeId, ActionFullType action, RoomInfo room) {
        StubCloud.Home h = c.home(homeId);
        if (h == null || room == null || (action != ActionFullType.INSERT && room(h, room.mRoomId) == null)) {
            return 1;
        }
        if (action == ActionFullType.INSERT) {
            RoomInfo r = StubCloud.copy(room);
            r.mRoomId = h.nextId++;
            h.rooms.add(r);
        } else if (action == ActionFullType.UPDATE) {
            h.rooms.set(h.rooms.indexOf(room(h, room.mRoomId)), StubCloud.copy(room));
        } else {
            h.rooms.remove(room(h, room.mRoomId));
            for (StubCloud.Dev v : h.devs) {
                if (v.d.mRoomId == room.mRoomId) {
                    v.d.mRoomId = h.rooms.isEmpty() ? 0 : h.rooms.get(0).mRoomId;
                }
            }
        }
        c.post(() -> c.homeObs.homeRoomsDownloadResp(StateType.OK, homeId));
        return 0;
    }

    private static RoomInfo room(StubCloud.Home h, int id) {
        for (RoomInfo r : h.rooms) {
            if (r.mRoomId == id) {
                return r;
            }
        }
        return null;
    }

    /** Devices the app files itself (cameras, doorbells, speakers, accessories) and edits of any device. */
    @Override
    public byte roomDeviceSet(String homeId, ActionFullType action, DeviceInfo info) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = info == null ? null : c.dev(h, info.mDeviceId);
        if (h == null || info == null || (action != ActionFullType.INSERT && v == null)) {
            return 1;
        }
        if (action == ActionFullType.INSERT) {
            v = c.addDevice(h, info.mMainType, info.mMd5, info.mSubType, 0, info.mName, info.mRoomId);
            v.d.mCamUid = info.mCamUid;
            v.d.mCamAcc = info.mCamAcc;
            v.d.mCamPwd = info.mCamPwd;
            v.d.mFlag = info.mFlag;
        } else if (action == ActionFullType.UPDATE) {
            v.d.mName = info.mName;
            v.d.mRoomId = info.mRoomId;
            v.d.mOrder = info.mOrder;
            v.d.mCamUid = info.mCamUid;
            v.d.mCamAcc = info.mCamAcc;
            v.d.mCamPwd = info.mCamPwd;
            v.d.mFlag = info.mFlag;
        } else {
            c.removeDevice(h, v);
        }
        c.devicesChanged(homeId);
        return 0;
    }

    @Override
    public byte roomDeviceOrder(String homeId, ArrayList<OrderInfo> orders) {
        StubCloud.Home h = c.home(homeId);
        if (h == null || orders == null) {
            return 1;
        }
        for (OrderInfo o : orders) {
            StubCloud.Dev v = c.dev(h, o.mId);
            if (v != null) {
                v.d.mOrder = o.mOrder;
            }
        }
        c.devicesChanged(homeId);
        return 0;
    }
}
