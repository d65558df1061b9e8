/*
 * Shows four built-in home backgrounds in a two-column grid and returns the tapped one with result
 * code 11, as the zero-based extra defualtPic. Without the isEdit extra, the choice returns at
 * once. With it, the tap sends a home update through GlobalData.soLib.homeHandle with a one-based
 * picture number, shows a loading HUD guarded by a 3-second timeout, and waits for the homeSetOk
 * or homeSetFail broadcast in onMyReceive. Only homeSetOk closes the screen.
 */
package com.sylarex.newthinker.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.RoundCornersTransformation;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeDefaultBgAty extends BaseActivity {

    /**
     * Built once in onCreate and shared by every tile's Glide request.
     */
    private RoundCornersTransformation transformation;

    private RecyclerView roomList;
    /**
     * Drawable resource names. A tile's position is its index here, and the number sent on update
     * is index + 1.
     */
    private List<String> defaultPics;
    private CommonToolbar title;
    private CommonAdapter<String> adapter;

    /**
     * Read once from the launching Intent; it decides between returning the choice directly and
     * updating the home first.
     */
    private boolean isEdit;

    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager_layout);
        //获取圆角图片
        transformation = new RoundCornersTransformation(context, 20, RoundCornersTransformation.CornerType.ALL);
        // Both update outcomes are registered, and onMyReceive ends the wait for either one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any received broadcast ends the wait: the HUD is dismissed and the pending timeout
        // removed before the action is checked.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "homeSetOk":
                //修改成功，返回
                Intent backInfo = new Intent();
                // picId - 1 turns the one-based number sent in the request back into the
                // zero-based index that the direct path returns; e.g. the tile at position 2 was
                // sent as 3 and comes back as 2.
                backInfo.putExtra("defualtPic", picId - 1);
                setResult(11, backInfo);
                finish();
                break;
            // homeSetFail lands here, and the screen stays open so another tile can be tried.
            default:
                break;
        }
    }

    @Override
    public void initView() {
        roomList = (RecyclerView) findViewById(R.id.room_list);
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(R.string.text_background);
        defaultPics = new ArrayList<>();
        defaultPics.add("home_defualt_bg_1");
        defaultPics.add("home_defualt_bg_2");
        defaultPics.add("home_defualt_bg_3");
        defaultPics.add("home_defualt_bg_4");
        adapter = new CommonAdapter<String>(context, R.layout.home_default_img_item, defaultPics) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                String packageName = getPackageName();
                // Loads the image through an android.resource URI built from the package name and
                // the drawable name, bypassing Glide's memory and disk caches.
                Glide.with(HomeDefaultBgAty.this.context).load("android.resource://" + packageName + "/drawable/" + o)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(transformation)
                        .into(icon);
            }
        };
        roomList.addItemDecoration(new SpacesItemDecoration(2, 20, true));
        roomList.setLayoutManager(new GridLayoutManager(context,2));
        roomList.setAdapter(adapter);
        roomList.addOnItemTouchListener(new RecyclerItemClickListener(context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("defualtPic", position);
                    setResult(11, intent);
                    finish();
                } else {
                    //修改默认背景图片
                    if (runnable == null) {
                        runnable = new TimeOutRunnable(context);
                    }
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                    // The timeout runs after 3000 ms unless a broadcast removes it first.
                    handler.postDelayed(runnable, 3000);
                    picId = position + 1;
                    // Copies the edited home's id, name, admin and center unchanged and replaces
                    // only the picture number.
                    HomeInfo homeInfo = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName, picId, GlobalData.editHome.mAdmin, GlobalData.editHome.mCtrlCenter);
                    GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
                }
            }

        }));
    }

    /**
     * One-based picture number of the pending update; set on tap and read in onMyReceive.
     */
    private int picId;
}
