/*
 * Lets the user create a new home by entering a name, choosing a background picture and choosing
 * which rooms to create with it. Tapping the toolbar's right button sends an insert request, shows
 * a loading dialog and posts a 3-second timeout. The rest is driven by broadcasts: "homeSetOk"
 * records the new home id, and a later "homeGetOk" looks that id up in GlobalData.homeInfos,
 * inserts the selected rooms and opens HomeInfoActivity. Background bitmaps are loaded on a worker
 * thread and handed to the UI through handler message 100. The defaultRooms list is shared by the
 * adapter, the click listener, the activity result handler and room insertion.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultRoomBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AddNewHomeActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private EditText familyName;
  private RoundAngleImageView homeBg;
  /**
   * 1-based background index used as the suffix of the drawable name home_defualt_bg_<bgId>.
   */
  private int bgId = 1;
  private RecyclerView recyclerView;
  private List<DefaultRoomBean> defaultRooms = new ArrayList<>();
  private String[] roomDefaulName;
  private CommonAdapter<DefaultRoomBean> adapter;
  private Bitmap bitmap;
  private HeaderAndFooterWrapper wrapper;
  private String addHomeId;
  /**
   * Set once the new home has been found, so later "homeGetOk" broadcasts do not insert rooms or
   * open the next screen again.
   */
  private boolean isSetSuccessed;
  private TimeOutRunnable runnable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_new_home_layout);
    IntentFilter filter = new IntentFilter();
    filter.addAction("homeSetOk");
    filter.addAction("homeGetOk");
    filter.addAction("homeSetFail");
    setBroadcastRegister(filter);
    roomDefaulName = getResources().getStringArray(R.array.default_room_name);
    initView();
    initDatas();
  }

  @Override
  public void initView() {
    homeBg = (RoundAngleImageView) findViewById(R.id.photo);
    familyName = (EditText) findViewById(R.id.text_home_name);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    // Puts the cursor after any text already in the name field.
    familyName.setSelection(
        TextUtils.isEmpty(familyName.getText()) ? 0 : familyName.getText().length());

    findViewById(R.id.rl_member_photo).setOnClickListener(this);
    toolbar.setRightClick(new CommonToolbar.RightListener() {

      @Override
      public void rightClick() {
        String name = familyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          ToastUtils.show(context, R.string.text_name_no_empty);
          return;
        }

        // One timeout runnable is reused across taps, and it is removed only after the new home is
        // found in the "homeGetOk" handler.
        if (runnable == null) {
          runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding),
            false);
        handler.postDelayed(runnable, 3000);
        // The home id is left empty here; the id used afterwards comes from the "homeSetOk"
        // broadcast.
        HomeInfo ret = new HomeInfo("", name, bgId, GlobalData.soLib.mApi.getCurUsername(), "");
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, ret);
      }
    });

    adapter = new CommonAdapter<DefaultRoomBean>(context, R.layout.item_default_room_layout,
        defaultRooms) {
      @Override
      public void convert(ViewHolder holder, DefaultRoomBean t, int position) {
        holder.setText(R.id.item_name, t.mRoomInfo.mName);
        holder.getView(R.id.selected_icon).setSelected(t.isSelected);
      }
    };
    wrapper = new HeaderAndFooterWrapper(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.addItemDecoration(new DividerItemDecoration(context, 1.0F, 0,
        context.getResources().getColor(R.color.theme_line_bg)));
    recyclerView.setAdapter(wrapper);

    View footer = LayoutInflater.from(context).inflate(R.layout.add_default_rooms_footer_layout, recyclerView, false);
    wrapper.addFootView(footer);
    // Positions 0 to size-1 are room rows, and position size is the footer added to the wrapper.
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        // the footer sits right after the room items and opens the custom room editor
        if(position == defaultRooms.size()) {
          Intent intent = new Intent(context, RoomInfoActivity.class);
          intent.putExtra("isAdd", true);
          intent.putExtra("ADD_DEFAULE_ROOM", true);
          startActivityForResult(intent, 11);
        } else {
          if (defaultRooms.get(position).isSelected) {
            // Deselecting is refused when it would leave no room selected, so at least one room
            // stays selected.
            if (getSelecetsCount(defaultRooms) <= 1) {
              ToastUtils.show(context, R.string.text_must_choose_one_room);
            } else {
              defaultRooms.get(position).isSelected = false;
            }
          } else {
            defaultRooms.get(position).isSelected = true;
          }
          wrapper.notifyDataSetChanged();
        }
      }
    }));

    // Posted so that homeBg has been laid out and its width and height are set before Glide sizes
    // the bitmap to them.
    homeBg.post(new Runnable() {
      @Override
      public void run() {
        setHomeBg();
      }
    });
  }

  /**
   * Counts the rooms whose isSelected flag is set.
   */
  private int getSelecetsCount(List<DefaultRoomBean> defaultRooms) {
    int count = 0;
    for (DefaultRoomBean bean : defaultRooms) {
      if (bean.isSelected) {
        count++;
      }
    }
    return count;
  }

  /**
   * Builds six default rooms in a fixed order from string array indices 0, 1, 5, 2, 4, 3, with
   * picture ids 1, 2, 6, 3, 5, 4 and sort values 1 to 6. The first three start selected. The
   * string array must hold at least six names.
   */
  private void initDatas() {
    defaultRooms.clear();
    RoomInfo roomInfo = new RoomInfo(0, roomDefaulName[0], 1, "", 1);
    defaultRooms.add(new DefaultRoomBean(roomInfo, true));

    roomInfo = new RoomInfo(0, roomDefaulName[1], 2, "", 2);
    defaultRooms.add(new DefaultRoomBean(roomInfo, true));

    roomInfo = new RoomInfo(0, roomDefaulName[5], 6, "", 3);
    defaultRooms.add(new DefaultRoomBean(roomInfo, true));

    roomInfo = new RoomInfo(0, roomDefaulName[2], 3, "", 4);
    defaultRooms.add(new DefaultRoomBean(roomInfo, false));

    roomInfo = new RoomInfo(0, roomDefaulName[4], 5, "", 5);
    defaultRooms.add(new DefaultRoomBean(roomInfo, false));

    roomInfo = new RoomInfo(0, roomDefaulName[3], 4, "", 6);
    defaultRooms.add(new DefaultRoomBean(roomInfo, false));
    // Called after initView because the wrapper is created there.
    wrapper.notifyDataSetChanged();
  }

  private void setHomeBg() {
    // Glide's get() blocks until the image is ready, so the load runs on a separate thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        String path = "android.resource://com.sylarex.newthinker/drawable/home_defualt_bg_" + bgId;
        try {
          bitmap =
              Glide.with(context).load(path).asBitmap().centerCrop()
                  .into(homeBg.getWidth(), homeBg.getHeight()).get();
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }
        // Sent even if loading failed, in which case the view is given whatever bitmap holds,
        // which is null before any load has succeeded.
        handler.sendEmptyMessage(100);
      }
    }).start();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_member_photo:
        Intent intent = new Intent(context, HomeDefaultBgAty.class);
        startActivityForResult(intent, 10);
        break;

      default:
        break;
    }
  }

  @Override
  public void messageDeal(Message msg) {
    switch (msg.what) {
      case 100:
        // Skips touching the view once the activity is finishing.
        if (!isFinishing()) {
          homeBg.setImageBitmap(bitmap);
        }
        break;

      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The background picker returns result code 11 with a 0-based position. For example, position
    // 2 gives bgId 3 and loads home_defualt_bg_3.
    if (requestCode == 10 && resultCode == 11) {
      int pos = data.getIntExtra("defualtPic", 0);
      bgId = pos + 1;
      setHomeBg();
    }
    // A custom room comes back selected and is appended to the list. Its sort value is the list
    // size at that moment, for example 6 after the six defaults, but addDefaultRoom renumbers sort
    // values anyway.
    if (requestCode == 11 && resultCode == RESULT_OK) {
      String title = data.getStringExtra("ROOM_TITLE");
      int picId = data.getIntExtra("ROOM_PIC_ID", 0);
      String members = data.getStringExtra("ROOM_MEMBERS");
      RoomInfo roomInfo = new RoomInfo(0, title, picId, members, defaultRooms.size());
      defaultRooms.add(new DefaultRoomBean(roomInfo, true));
      wrapper.notifyDataSetChanged();
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "homeSetOk":
        // Only the id is stored here; the rooms are created once the home appears in a "homeGetOk"
        // update.
        addHomeId = intent.getStringExtra("homeId");
        break;
      case "homeSetFail":
        ToastUtils.show(context, R.string.text_create_home_fail);
        break;
      case "homeGetOk":
        // Acts only when an id has already arrived and the home has not yet been handled. A home
        // missing from the list is simply waited for on the next "homeGetOk".
        if (!isSetSuccessed && !TextUtils.isEmpty(addHomeId)) {
          for (HomeInfo info : GlobalData.homeInfos) {
            if (addHomeId.equals(info.getHomeId())) {
              isSetSuccessed = true;
              addDefaultRoom(info);
              SimpleHUD.dismiss();
              // Cancels the pending timeout, since creation has completed.
              handler.removeCallbacks(runnable);
              GlobalData.editHome = info;
              startActivity(new Intent(context, HomeInfoActivity.class));
              finish();
              break;
            }
          }
        }
        break;
    }
  }

  private void addDefaultRoom(HomeInfo info) {
    // Sort values are renumbered over selected rooms only. For example, if positions 0, 1, 2 and 6
    // are selected they get sort values 1, 2, 3 and 4.
    int sortInt = 1;
    for (int i = 0; i < defaultRooms.size(); i++) {
      if(defaultRooms.get(i).isSelected) {
        RoomInfo roomInfo =
            new RoomInfo(0, defaultRooms.get(i).mRoomInfo.mName,
                defaultRooms.get(i).mRoomInfo.mPicId, defaultRooms.get(i).mRoomInfo.mMembers, sortInt);
        // Each selected room is inserted separately under the new home's id.
        GlobalData.soLib.roomHandle.roomSet(info.mHomeId, ActionFullType.INSERT, roomInfo);
        sortInt++;
      }
    }
    // Local broadcast so that other screens reload their room lists.
    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChage"));
  }
}
