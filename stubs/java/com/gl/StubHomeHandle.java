// Stand-in for the native SDK's home handle: homes, members, invitations, quick keys and records
// kept by the stand-in cloud (StubCloud); answers are posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubHomeHandle extends HomeHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(HomeHandleObserver observer) {
        c.homeObs = observer;
    }

    @Override
    public ArrayList<HomeInfo> getHomeList() {
        ArrayList<HomeInfo> out = new ArrayList<>();
        for (StubCloud.Home h : c.homes) {
            if (c.home(h.info.mHomeId) == h) {
                out.add(StubCloud.copy(h.info));
            }
        }
        return out;
    }

    @Override
    public boolean getHomeAdminIsMe(String homeId) {
        return c.isAdmin(c.home(homeId));
    }

    @Override
    public ArrayList<MemberInfo> getHomeMemberList(String homeId) {
        ArrayList<MemberInfo> out = new ArrayList<>();
        StubCloud.Home h = c.home(homeId);
        for (MemberInfo m : h == null ? new ArrayList<MemberInfo>() : h.members) {
            out.add(StubCloud.copy(m));
        }
        return out;
    }

    @Override
    public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String homeId) {
        StubCloud.Home h = c.home(homeId);
        return h == null ? new ArrayList<HomeQuickInfo>() : new ArrayList<>(h.quick);
    }

    /** The temperature and humidity the home's control centre measures; 0/0 without one. */
    @Override
    public TempAndHumInfo getHomeTempAndHum(String homeId) {
        StubCloud.Home h = c.home(homeId);
        if (h != null) {
            for (StubCloud.Dev v : h.devs) {
                if (v.d.mMainType == DeviceMainType.SYLAREX && v.d.mMd5.equalsIgnoreCase(h.info.mCtrlCenter)) {
                    return new TempAndHumInfo(v.temp + v.calT, v.hum + v.calH);
                }
            }
        }
        return new TempAndHumInfo(0, 0);
    }

    @Override
    public byte homeGetReq() {
        if (c.user == null) {
            return 1;
        }
        c.post(() -> c.homeObs.homeGetResp(StateType.OK));
        return 0;
    }

    @Override
    public byte homeSetReq(final ActionFullType action, HomeInfo info) {
        if (c.user == null || info == null) {
            return 1;
        }
        StubCloud.Home h = c.home(info.mHomeId);
        String id = info.mHomeId;
        StateType st = StateType.OK;
        if (action == ActionFullType.INSERT) {
            if (info.mName == null || info.mName.trim().isEmpty()) {
                st = StateType.FAILED;
            } else {
                h = new StubCloud.Home();
                id = c.newId();
                h.info = new HomeInfo(id, info.mName.trim(), info.mImgId, c.user, "");
                h.members.add(new MemberInfo(c.user, "", "", true));
                c.homes.add(h);
                c.record(h, c.user + " created the home");
            }
        } else if (h == null) {
            st = StateType.FAILED;
        } else if (action == ActionFullType.DELETE) {
            if (c.isAdmin(h)) {
                c.homes.remove(h);
            } else {
                h.members.remove(c.member(h, c.user));
                c.record(h, c.user + " left the home");
            }
        } else if (!c.isAdmin(h)) {
            st = StateType.FAILED;
        } else {
            MemberInfo admin = c.member(h, info.mAdmin);
            if (admin == null || !admin.mValid || info.mName == null || info.mName.trim().isEmpty()) {
                st = StateType.FAILED;
            } else {
                h.info = new HomeInfo(h.info.mHomeId, info.mName.trim(), info.mImgId, info.mAdmin,
                        info.mCtrlCenter == null ? "" : info.mCtrlCenter);
            }
        }
        final StateType result = st;
        final String homeId = id;
        c.post(() -> c.homeObs.homeSetResp(result, action, homeId));
        if (st == StateType.OK) {
            c.post(() -> c.homeObs.homeGetResp(StateType.OK));
        }
        return 0;
    }

    @Override
    public byte homeMemberGetReq(final String homeId) {
        final StateType st = c.home(homeId) == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.homeObs.homeMemberGetResp(st, homeId));
        return 0;
    }

    /** action: "invite" a registered account, "modify" its note/accessory, "remove" it. */
    @Override
    public byte homeMemberSetReq(final String homeId, final String action, MemberInfo info) {
        StubCloud.Home h = c.home(homeId);
        final String account = info == null ? "" : info.mAccount;
        MemberInfo m = h == null ? null : c.member(h, account);
        StateType st = StateType.FAILED;
        if (h == null || info == null) {
            st = StateType.FAILED;
        } else if ("invite".equals(action)) {
            if (c.isAdmin(h) && m == null && c.accounts.containsKey(account)) {
                h.members.add(new MemberInfo(account, info.mNote == null ? "" : info.mNote, "", false));
                st = StateType.OK;
            }
        } else if ("modify".equals(action)) {
            if (m != null && (c.isAdmin(h) || account.equals(c.user))) {
                m.mNote = info.mNote == null ? "" : info.mNote;
                m.mAccessory = info.mAccessory == null ? "" : info.mAccessory;
                st = StateType.OK;
            }
        } else if ("remove".equals(action)) {
            if (m != null && c.isAdmin(h) && !account.equals(h.info.mAdmin)) {
                h.members.remove(m);
                c.record(h, account + " was removed from the home");
                st = StateType.OK;
            }
        }
        final StateType result = st;
        c.post(() -> c.homeObs.homeMemberSetResp(result, homeId, action, account));
        return 0;
    }

    @Override
    public byte homeInviteGetReq() {
        if (c.user == null) {
            return 1;
        }
        final ArrayList<HomeInfo> list = new ArrayList<>();
        for (StubCloud.Home h : c.homes) {
            MemberInfo m = c.member(h, c.user);
            if (m != null && !m.mValid) {
                list.add(StubCloud.copy(h.info));
            }
        }
        c.post(() -> c.homeObs.homeInviteGetResp(StateType.OK, list));
        return 0;
    }

    /** action "accept" or "reject" for the invitation of home homeId. */
    @Override
    public byte homeInviteSetReq(final String action, final String homeId) {
        StateType st = StateType.FAILED;
        for (StubCloud.Home h : c.homes) {
            MemberInfo m = c.user == null ? null : c.member(h, c.user);
            if (h.info.mHomeId.equals(homeId) && m != null && !m.mValid) {
                if ("accept".equals(action)) {
                    m.mValid = true;
                    c.record(h, c.user + " joined the home");
                } else {
                    h.members.remove(m);
                }
                st = StateType.OK;
            }
        }
        final StateType result = st;
        c.post(() -> c.homeObs.homeInviteSetResp(result, action, homeId));
        return 0;
    }

    @Override
    public byte homeQuickSet(final String homeId, ArrayList<HomeQuickInfo> quickInfos) {
        StubCloud.Home h = c.home(homeId);
        if (h == null) {
            return 1;
        }
        h.quick = StubCloud.list(quickInfos);
        c.post(() -> c.homeObs.homeQuickDownloadResp(StateType.OK, homeId));
        return 0;
    }

    /** The home's latest count records, newest first. */
    @Override
    public byte homeRecordGetReq(final String homeId, int count) {
        StubCloud.Home h = c.home(homeId);
        final ArrayList<RecordInfo> list = new ArrayList<>();
        for (int i = h == null ? -1 : h.records.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(h.records.get(i));
        }
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.homeObs.homeRecordGetResp(st, homeId, 0, list));
        return 0;
    }

    /** The stand-in never asks the app to send TCP data, so nothing comes back this way. */
    @Override
    public byte homeRecvTCPData(byte[] data) {
        return 0;
    }
}
