/*
 * Contract for a host detail screen's helper: it supplies a broadcast filter, handles received
 * intents and view clicks, edits the host (info, room, name, deletion), and relays activity
 * results and finish.
 */
package com.sylarex.newthinker.devinfo.interfaces;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

public interface HostDetialHelper {

  IntentFilter getBroadcastFilter();

  void showDevInfo();

  void changeRoom();

  void changName();

  void delHost();

  void setListener(View.OnClickListener listener);

  void finish();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onViewClick(View v);

  void onMyReceiver(Intent intent);

}
