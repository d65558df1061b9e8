/*
 * Builds the list of selectable light channels for the multi-control screens from the slave
 * devices of the current home. `getFb1List` walks every device, expands each supported switch or
 * IO module into one entry per channel through `getAllInfo`, then fills in room names. It then
 * marks channels already used by any saved multi-control group, and in edit mode marks the group
 * being edited as chosen. All state is read from `GlobalData`, so the current home,
 * `lightMutiCtrlInfos` and, for edit mode, `editLightMultCtrlInfo` must be set before the call.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiCtrlUtils {
    /**
     * Returns one entry per channel. For example, a two-channel FB1_2 device yields two entries
     * with `fb1Road` 0 and 1, and a device of an unlisted subtype yields none. The list is empty
     * if the home has no matching slaves.
     */
    public static List<MutiCtrlDeviceAllInfo> getFb1List(Context context, boolean isEdit){
        List<MutiCtrlDeviceAllInfo> dev = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        LightCtrlInfo ctrlInfo ;
        MutiCtrlDeviceAllInfo allInfo ;
        for (DeviceInfo deviceInfo : deviceInfoList) {
            switch (deviceInfo.mMainType) {
                // Only SLAVE devices are expanded; every other main type is skipped.
                case SLAVE:
                     // One `LightCtrlInfo`, with all four channel flags false, is shared by every
                     // entry of this device. Flags set on it later through any of those entries
                     // are therefore seen by all of them.
                     ctrlInfo = new LightCtrlInfo(deviceInfo.mMd5,
                            deviceInfo.mSubId, false, false, false, false);
                    // The number of loop passes equals the channel count of the subtype: IO
                    // modules 4, FB1_1 1, FB1_2 2, FB1_3 3. The neutral and non-neutral variants
                    // are treated alike.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case IO_MODULA_NEUTRAL:
                        case IO_MODULA:
                            for(int i=0;i<4;i++){
                              allInfo = getAllInfo(context,deviceInfo,R.drawable.homepage_io_1234_normal,i,true);
                              allInfo.ctrlInfo = ctrlInfo;
                              dev.add(allInfo);
                            }
                            break;
                        case FB1_NEUTRAL_1:
                        case FB1_1:
                            allInfo = getAllInfo(context,deviceInfo,R.drawable.homepage_fb2_a_normal,0,true);
                            allInfo.ctrlInfo = ctrlInfo;
                            dev.add(allInfo);
                            break;
                        case FB1_NEUTRAL_2:
                        case FB1_2:
                            for(int i=0;i<2;i++){
                                allInfo = getAllInfo(context,deviceInfo,R.drawable.homepage_fb2_ab_normal,i,true);
                                allInfo.ctrlInfo = ctrlInfo;
                                dev.add(allInfo);
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            for(int i=0;i<3;i++){
                                allInfo = getAllInfo(context,deviceInfo,R.drawable.homepage_fb2_abc_normal,i,true);
                                allInfo.ctrlInfo = ctrlInfo;
                                dev.add(allInfo);
                            }
                            break;
                    }
                    // Runs after each SLAVE device once the list is non-empty, and reassigns room
                    // names for every entry collected so far, not only this device's. An entry
                    // whose room id matches no room keeps its previous `room` value.
                    if(dev.size()>0) {
                        List<RoomInfo> allRoom = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                        // Puts a default room with id 0 at the front, so devices with `mRoomId` 0
                        // get the localized default-room name.
                        allRoom.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
                        for (MutiCtrlDeviceAllInfo deviceAllInfo : dev) {
                            for (RoomInfo roomInfo : allRoom) {
                                if(deviceAllInfo.dev.mRoomId == roomInfo.mRoomId){
                                    deviceAllInfo.room = roomInfo.mName;
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        //已经选过的加标志
        for(MutiCtrlDeviceAllInfo allInfo1 : dev){
            // An entry is marked `isAdd` when any saved group already controls the same channel. A
            // device is matched by both `mSubId` and `mMd5`, and a channel is matched by flag: A
            // to road 0, B to 1, C to 2, D to 3.
            for(LightMultCtrlInfo multCtrlInfo:GlobalData.lightMutiCtrlInfos){
                for(LightCtrlInfo ctrlInfo1 : multCtrlInfo.mLightCtrls){
                    if(allInfo1.dev.mSubId==ctrlInfo1.mSubId && TextUtils.equals(allInfo1.dev.mMd5,ctrlInfo1.mMd5)){
                        if(ctrlInfo1.mACtrl && allInfo1.fb1Road==0)
                            allInfo1.isAdd = true;
                        else if(ctrlInfo1.mBCtrl &&allInfo1.fb1Road==1)
                            allInfo1.isAdd = true;
                        else if(ctrlInfo1.mCCtrl &&allInfo1.fb1Road==2)
                            allInfo1.isAdd = true;
                        else if(ctrlInfo1.mDCtrl &&allInfo1.fb1Road==3)
                            allInfo1.isAdd = true;

                    }
                }
            }
        }
        // Must run after the `isAdd` pass. Channels that belong to the group being edited are
        // switched from added to chosen, so they stay selectable instead of appearing taken.
        if(isEdit) {
            List<LightCtrlInfo> cfgs = GlobalData.editLightMultCtrlInfo.mLightCtrls;
            for (MutiCtrlDeviceAllInfo allInfo1 : dev) {
                for (LightCtrlInfo ctrlInfo1 : cfgs) {
                    if (allInfo1.dev.mSubId == ctrlInfo1.mSubId && TextUtils.equals(allInfo1.dev.mMd5, ctrlInfo1.mMd5)) {
                        if (ctrlInfo1.mACtrl && allInfo1.fb1Road == 0) {
                            allInfo1.isChoose = true;
                            allInfo1.isAdd = false;
                            // This sets the flag on the device's shared `ctrlInfo`. For an FB1_2
                            // device whose edited config has A and B, road 0 sets `mACtrl` and
                            // road 1 sets `mBCtrl` on the same object.
                            allInfo1.ctrlInfo.mACtrl = true;
                        } else if (ctrlInfo1.mBCtrl && allInfo1.fb1Road == 1) {
                            allInfo1.isChoose = true;
                            allInfo1.isAdd = false;
                            allInfo1.ctrlInfo.mBCtrl = true;
                        } else if (ctrlInfo1.mCCtrl && allInfo1.fb1Road == 2) {
                            allInfo1.isChoose = true;
                            allInfo1.isAdd = false;
                            allInfo1.ctrlInfo.mCCtrl = true;
                        }else if (ctrlInfo1.mDCtrl && allInfo1.fb1Road == 3) {
                            allInfo1.isChoose = true;
                            allInfo1.isAdd = false;
                            allInfo1.ctrlInfo.mDCtrl = true;
                        }
                    }
                }
            }
        }
        return dev;
    }
    /**
     * Creates a single channel entry. The caller attaches `ctrlInfo` afterwards, and this method
     * never sets it.
     */
    private static MutiCtrlDeviceAllInfo getAllInfo(Context context,DeviceInfo deviceInfo,int drawable,int road, boolean isFb1){
        MutiCtrlDeviceAllInfo allInfo = new MutiCtrlDeviceAllInfo();
        allInfo.dev = deviceInfo;
        allInfo.drawable = drawable;
        allInfo.fb1Road = road;
        allInfo.isFb1 = isFb1;
        if(isFb1) {
            // Switch note names are looked up by a 1-based channel number, so road 0 asks for note
            // 1.
            String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId, road + 1);
            if(TextUtils.isEmpty(name)){
                // Falls back to the default label plus a letter: road 0 gives "A" and road 3 gives
                // "D".
                allInfo.roadName = context.getResources().getString(R.string.text_fb_name_def) +(char)('A'+road);
            }else
                allInfo.roadName = name;
        }
        return allInfo;
    }
}
