/*
 * Lists pending home invitations from GlobalData.inviteHomeList and lets the user accept or reject
 * one. It also shows the current username as text and as a QR code. Invitations are requested in
 * initView and on swipe-refresh, and each homeInviteGetOk broadcast rebinds the adapter to the
 * shared list. Tapping a row opens a two-item dialog whose choice is sent with homeInviteSetReq.
 * The homeInviteSetOk reply then either requests the home list and closes the screen (accept) or
 * requests the invitations again (reject). TimingUpdateService is started in onCreate and stopped
 * in finish.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.service.TimingUpdateService;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HomeInviteListActivity extends BaseActivity {
    private final static String TAG = "HomeInviteListActivity";
    private RecyclerView homeList;
    private SwipeRefreshLayout refreshLayout;
    private CommonToolbar titleBar;
    private TextView emptyTipTv;
    /**
     * Dialog labels, built on the first row tap and reused afterwards; their order fixes the index
     * mapping used below, 0 for accept and 1 for refuse.
     */
    private List<String> actionTypes;
    private CommonAdapter<HomeInfo> adapter;
    private TextView accountTv;
    private ImageView qrCodeImgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_invite_list);
        // The two actions added here are the same strings handled as cases in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInviteGetOk");
        filter.addAction("homeInviteSetOk");
        setBroadcastRegister(filter);
        initView();
        // Paired with the stopService call in finish.
        startService(new Intent(context, TimingUpdateService.class));
    }

    @Override
    public void initView() {
        homeList = (RecyclerView) findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        emptyTipTv = (TextView) findViewById(R.id.empty_tip_tv);
        accountTv = (TextView) findViewById(R.id.acount_tv);
        titleBar.setMainTitle(R.string.text_accept_invite);
        accountTv.setText(context.getString(R.string.text_member_account) + ":" + GlobalData.soLib.mApi.getCurUsername());
        qrCodeImgv = (ImageView) findViewById(R.id.qrCode);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        homeList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts on the shared GlobalData.inviteHomeList, the same list the click
        // handler indexes by position, so a tapped row maps to its item while both read that list.
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.home_manager_list_item, GlobalData.inviteHomeList) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.home_name, homeInfo.mName);
            }
        };
        homeList.setAdapter(adapter);
        emptyTipTv.setText(R.string.text_none_invitation);
        homeList.addOnItemTouchListener(new RecyclerItemClickListener(context, homeList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final HomeInfo chooseHome;
                // The row position indexes the shared list directly; chooseHome is final so the
                // dialog callback can still use it after this method returns.
                chooseHome = GlobalData.inviteHomeList.get(position);
                if (actionTypes == null) {
                    actionTypes = new ArrayList<>();
                    actionTypes.add(getResources().getString(R.string.text_accept));
                    actionTypes.add(getResources().getString(R.string.text_refuse));
                }
                DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        String action;
                        // This position is the dialog row and shadows the list position: 1
                        // (refuse) sends "reject", and 0 or any other value sends "accept".
                        if (position == 1) {
                            action = "reject";
                        } else {
                            action = "accept";
                        }
                        GlobalData.soLib.homeHandle.homeInviteSetReq(action, chooseHome.mHomeId);
                    }
                });
            }
        }));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.homeHandle.homeInviteGetReq();
                // The spinner is cleared after a fixed 3000 ms whether or not a homeInviteGetOk
                // reply has arrived, since nothing else here calls setRefreshing(false).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        GlobalData.soLib.homeHandle.homeInviteGetReq();

        // The QR image encodes the same username shown in accountTv, in a square of 300 dp
        // converted to pixels.
        Bitmap bitmap = createBitmap(GlobalData.soLib.mApi.getCurUsername(),
                DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 300));
        qrCodeImgv.setImageBitmap(bitmap);

    }

    /**
     * Encodes content as a QR code of exactly width by height pixels, black for set modules and
     * white for the rest, with error correction level H and UTF-8. Returns null when encoding
     * throws WriterException (after printing the trace) or IllegalArgumentException.
     */
    public static Bitmap createBitmap(String content, int width, int height) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //设置二维码的纠错级别
        //设置编码字符集
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so index = y * width + x; with width 600, the point x
            // 2, y 1 lands at 602.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 keeps the opaque 0xff alpha of both colours, and setPixels uses width as
            // the row stride to match the indexing above.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeInviteGetOk":
                // Passes the current GlobalData.inviteHomeList to the adapter before notifying, so
                // the rows show whatever that field now holds.
                adapter.setDatas(GlobalData.inviteHomeList);
                adapter.notifyDataSetChanged();
                break;
            case "homeInviteSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The "action" extra is compared against the strings sent with homeInviteSetReq:
                // accept requests the home list and closes this screen, and reject requests the
                // remaining invitations.
                switch (intent.getStringExtra("action")) {
                    case "accept":
                        GlobalData.soLib.homeHandle.homeGetReq();
                        finish();
                        break;
                    case "reject":
                        GlobalData.soLib.homeHandle.homeInviteGetReq();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // This ends the service started in onCreate whenever the screen is closed through finish.
        super.finish();
        stopService(new Intent(context, TimingUpdateService.class));
    }
}
