/*
 * Lists doorbell or alarm songs, chosen by the "bellType" extra, and marks the current one with a
 * check. Tapping a row moves the check, sends a siren set request with that song and the volume
 * passed in, and posts a 5-second timeout. A "thinkerSirenSetOk" broadcast sets result code 77
 * with the bell type and the 0-based position.
 */
package com.sylarex.newthinker.slave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ShowToast", "UseSparseArrays"})
public class SoundSongChooseAty extends BaseActivity {

  private RecyclerView mListview;
  private CommonAdapter<String> mAdapter;
  private List<String> mDatas = new ArrayList<>();
  private String[] songName;
  private boolean bell = false;
  private int songPos = 0, mProgress = 0;
  // Holds one entry per song index, true for the checked row and false for every other row.
  // convert reads it for each position.
  private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
  private TimeOutRunnable runnable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_song_choose);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("thinkerSirenSetOk");
    intentFilter.addAction("thinkerSirenSetFail");
    setBroadcastRegister(intentFilter);
    initView();
  }

  @Override
  public void initView() {
    Intent intent = getIntent();
    // The caller supplies "bellType", "songPos" (a 0-based index into the chosen array) and
    // "songVolumn", which is sent unchanged as the volume.
    bell = intent.getExtras().getBoolean("bellType");
    songPos = intent.getExtras().getInt("songPos");
    mProgress = intent.getExtras().getInt("songVolumn");
    mListview = (RecyclerView) findViewById(R.id.listview);

    if (bell) {
      songName = getResources().getStringArray(R.array.text_slave_bell_song);
    } else {
      songName = getResources().getStringArray(R.array.text_slave_sound_song);
    }

    // Marks only the row equal to songPos. If songPos is outside the array, no row starts checked.
    for (int i = 0; i < songName.length; i++) {
      mDatas.add(songName[i]);
      if (i == songPos) {
        isCheckMap.put(i, true);
      } else {
        isCheckMap.put(i, false);
      }
    }
    mAdapter = new CommonAdapter<String>(context, R.layout.comm_listview_item_tv, mDatas) {

      @Override
      public void convert(ViewHolder holder, String s, int position) {
        CheckBox btn = (CheckBox) holder.getView(R.id.btn);
        holder.setBackgroundRes(R.id.icon, R.drawable.facility_icon_music);
        btn.setVisibility(View.VISIBLE);
        // Checked rows show the tick drawable. All other rows have their background cleared,
        // because recycled views may still show a tick.
        if (isCheckMap.get(position)) {
          btn.setBackgroundResource(R.drawable.homepage_dagou_icon);
        } else {
          btn.setBackgroundDrawable(null);
        }
        holder.setText(R.id.name, songName[position]);
      }
    };
    mListview.setLayoutManager(new LinearLayoutManager(context));
    mListview.setAdapter(mAdapter);
    mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {

      @Override
      public void onItemClick(View view, int postion) {
        // Resets every index to false and sets only the tapped one. The check moves at once,
        // before the device confirms.
        for (int i = 0; i < isCheckMap.size(); i++) {
          if (postion == i) {
            isCheckMap.put(i, true);
          } else {
            isCheckMap.put(i, false);
          }
        }
        mAdapter.notifyDataSetChanged();
        songPos = postion;
        // A bell list sets the doorbell song, otherwise the alarm song.
        SirenSetType type = bell ? SirenSetType.DOORBELL : SirenSetType.ALARM;
        // song numbers on the device start at 1
        SirenInfo info = new SirenInfo(type, songPos + 1, mProgress);
        // Created on first tap and reused, so removeCallbacks in onMyReceive cancels whichever
        // timeout is pending.
        if (runnable == null) {
          runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 5000);
        GlobalData.soLib.slaveHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
      }

    }));
  }


  @Override
  public void onMyReceive(Intent intent) {
    // Any received action cancels the timeout before the result is handled.
    handler.removeCallbacks(runnable);
    switch (intent.getAction()) {
      case "thinkerSirenSetOk":
        Intent myintent = new Intent();
        myintent.putExtra("bellType", bell);
        myintent.putExtra("POS", songPos);
        // Only sets the result; the screen stays open until the user leaves. POS is the 0-based
        // list position, not the 1-based song number.
        setResult(77, myintent);
        break;
      case "thinkerSirenSetFail":
        // On failure the check stays on the tapped row, even though the device did not accept it.
        SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_fail), false);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops a still-pending timeout so it cannot fire after the screen is gone.
    handler.removeCallbacksAndMessages(null);
  }
}
