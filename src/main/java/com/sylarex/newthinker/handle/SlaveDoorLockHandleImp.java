/*
 * Handles door-lock sub-device replies. Get-style callbacks first store the returned record or
 * password list in a static GlobalData field. Every callback except app-password verification then
 * sends an Intent carrying homeId and subDeviceId through SoLibraryInit.sendBroadcast, along with
 * the reply state. Receivers pair the action name with the GlobalData field to find the data, and
 * each new list replaces the previous one whichever lock sent it.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import java.util.ArrayList;

public class SlaveDoorLockHandleImp extends SlaveDoorLockObserver {

   private Context context;

   public SlaveDoorLockHandleImp(Context context) {
      this.context = context;
   }

   @Override
   public void fromDeviceDoorLockRecord(StateType stateType, String homeId, int subId, ArrayList<DoorLockRecord> doorlockRecordInfos) {
      // The records are stored before the broadcast so receivers of "DoorLockRecordGet" read this
      // reply's list; this action name does not follow the method name as the others do.
      GlobalData.doorlockRecordInfos = doorlockRecordInfos;
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "DoorLockRecordGet", intent, null);
   }

   @Override
   public void fromDeviceDoorLockAppPwdSet(StateType stateType, String homeId, int subId, ActionFullType actionType) {
      // Set replies store nothing in GlobalData; the broadcast carries only the two ids and the
      // reply state.
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockAppPwdSet", intent, null);
   }

   @Override
   public void fromDeviceDoorLockAppPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockAppPassword> arrayList) {
      GlobalData.appPasswordList = arrayList;
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockAppPwdGet", intent, null);
   }

   /**
    * Verification replies are ignored: nothing is stored and no broadcast is sent.
    */
   @Override
   public void fromDeviceDoorLockAppPwdVer(StateType stateType, String homeId, int subId) {
   }

   @Override
   public void fromDeviceDoorLockTempPwdSet(StateType stateType, String homeId, int subId, ActionFullType actionType) {
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockTempPwdSet", intent, null);
   }

   @Override
   public void fromDeviceDoorLockTempPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockTempPassword> arrayList) {
      // Temporary passwords go to GlobalData.passwordList, separate from appPasswordList and
      // physicalPasswords, so receivers must read the field that matches the action name.
      GlobalData.passwordList = arrayList;
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockTempPwdGet", intent, null);
   }

   @Override
   public void fromDeviceDoorLockPhysicalPwdSet(StateType stateType, String homeId, int subId) {
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockPhysicalPwdSet", intent, null);
   }


   @Override
   public void fromDeviceDoorLockPhysicalPwdGet(StateType stateType, String homeId, int subId, ArrayList<DoorLockPhysicalPassword> arrayList) {
      GlobalData.physicalPasswords = arrayList;
      Intent intent = new Intent();
      intent.putExtra("homeId", homeId);
      intent.putExtra("subDeviceId", subId);
      SoLibraryInit.sendBroadcast(context, stateType, "fromDeviceDoorLockPhysicalPwdGet", intent, null);
   }

}
