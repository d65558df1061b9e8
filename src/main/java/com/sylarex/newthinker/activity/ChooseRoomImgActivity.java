/*
 * Shows the default rooms as a two-column grid of named background thumbnails and returns the
 * tapped one's picture id to the caller. initData builds one NewRoomBeen per entry of the
 * default_room_name array and pairs it with a drawable name from
 * OemUtils.getRoomRoundCornerImgName(). The adapter's convert then loads that drawable by resource
 * URI. The hidden radio group picks one of three numbered sets: rb1 uses the plain names and ids
 * from 1, rb2 appends i+100 and returns ids from 101, and rb3 appends i+200 and returns ids from
 * 201. For rb2 and rb3 the returned id equals the suffix of the drawable shown at that position.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.NewRoomBeen;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.OemUtils;

import java.util.ArrayList;
import java.util.List;

/*
        室房背景图片选择
 */

public class ChooseRoomImgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "ChooseRoomImgActivity";
    private RecyclerView roomList;
    private RadioGroup radioGroup;
    private LinearLayout backRY;
    private TextView titleTv;
    /**
     * Adapter built over rooms; initData refills the list passed in here instead of replacing it,
     * so the field should stay the same list object.
     */
    private CommonAdapter<NewRoomBeen> adapter;
    /**
     * Drawable base names, read from index 1 onward, so the array needs at least one more entry
     * than there are default room names.
     */
    private String[] defaultBgs;

    private List<NewRoomBeen> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_bg_choose_layout);
        initView();
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        backRY = (LinearLayout) findViewById(R.id.backRY);
        roomList = (RecyclerView) findViewById(R.id.room_list);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        backRY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // rb1 is checked before the listener is attached, so this first selection does not run
        // initData an extra time. The group is then hidden, so the user cannot switch sets on this
        // screen.
        radioGroup.check(R.id.rb1);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setVisibility(View.GONE);
        titleTv.setVisibility(View.VISIBLE);

        adapter = new CommonAdapter<NewRoomBeen>(context, R.layout.room_list_item_layout, rooms) {
            @Override
            public void convert(ViewHolder holder, NewRoomBeen roomBeen, int position) {
                holder.setText(R.id.text_room_name, roomBeen.getRoomName());
                ImageView bg = (ImageView) holder.getView(R.id.room_background);
                String packageName = mContext.getPackageName();
                String drawable = roomBeen.getDrawable();
                // Builds an android.resource URI from the app's own package and the drawable name,
                // such as ".../drawable/<name>101" for the first room under rb2; both Glide caches
                // are skipped, so every bind reloads the image.
                Glide.with(mContext).load("android.resource://" + packageName + "/drawable/" + drawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(bg);
            }
        };

        // (int)(40 + 0.5) truncates to 40; the first argument matches the grid's two columns.
        roomList.addItemDecoration(new SpacesItemDecoration(2, (int) (40 + 0.5), true));
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(adapter);
        roomList.addOnItemTouchListener(new RecyclerItemClickListener(context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Maps a zero-based grid position to a one-based id offset by the selected set:
                // position 0 gives 1 under rb1, 101 under rb2 and 201 otherwise.
                int picId = 0;
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                    picId = position + 1;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                    picId = position + 100 + 1;
                } else {
                    picId = position + 200 + 1;
                }
                Intent intent = new Intent();
                intent.putExtra("picId", picId);
                // The result code is 2 rather than RESULT_OK, so the caller must test for 2 before
                // reading "picId".
                setResult(2, intent);
                finish();

            }
        }));
        // Runs last because initData needs both the adapter and the radio group's current
        // selection.
        initData();
    }

    private void initData() {
        rooms.clear();
        String[] defaultRooms = getResources().getStringArray(R.array.default_room_name);
        // With i starting at 1, defaultBgs[0] is never used and the n-th room name takes
        // defaultBgs[n]; an array that is too short throws ArrayIndexOutOfBoundsException.
        defaultBgs = OemUtils.getRoomRoundCornerImgName();
        int i = 1;
        for (String roomName : defaultRooms) {
            NewRoomBeen roomBeen = new NewRoomBeen();
            roomBeen.setRoomName(roomName);
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                roomBeen.setDrawable(defaultBgs[i]);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                roomBeen.setDrawable(defaultBgs[i] + String.valueOf(i + 100));
            } else {
                roomBeen.setDrawable(defaultBgs[i] + String.valueOf(i + 200));
            }
            rooms.add(roomBeen);
            i++;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Any selection change rebuilds the whole list for the new set; the checked id argument is
     * ignored, and initData reads the group again.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Log.e(TAG, "onCheckedChanged: ");
        initData();
    }
}
