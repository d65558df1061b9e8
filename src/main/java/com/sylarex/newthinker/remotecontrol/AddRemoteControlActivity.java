/*
 * Hosts a paged flow for adding an infrared remote of the type given by the "devType" intent
 * extra. Air conditioners start on two smart-match pages, followed by the brand list and the
 * code-test page; other types start at the brand list. The pages share the activity's handler and
 * one TimeOutRunnable. A page posts the runnable after sending an add request, and the broadcasts
 * handled in onMyReceive cancel it, dismiss the loading HUD, and then either show a toast or
 * finish. On success for an air conditioner, the code database for the chosen file is checked and
 * downloaded when missing.
 */
package com.sylarex.newthinker.remotecontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.fragment.BrandsListFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchFrg;
import com.sylarex.newthinker.remotecontrol.fragment.IntelligentMatchResultFrg;
import com.sylarex.newthinker.remotecontrol.fragment.TestCodeFragment;
import com.sylarex.newthinker.utils.DownLoadAirCodeUtils;
import com.sylarex.newthinker.utils.IRLibRCDBManager;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

public class AddRemoteControlActivity extends BaseActivity {

    private static final String TAG = "AddRemoteControlActivit";
    public CommonViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    /**
     * Public so the pages can read it through their host to pick brands, hot names and the page to
     * open.
     */
    public AddDevType remoteType;
    private IntelligentMatchFrg matchFrg;
    private IntelligentMatchResultFrg matchResultFrg;
    private TimeOutRunnable runnable;
    /**
     * Set by the first thinkerSubSetOk so a repeated success broadcast does not run the download
     * check or finish a second time.
     */
    private boolean hasThinkerSubSetOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pages get their views and partners through
        // constructors, which a copy the system rebuilds would lack. initView makes them anew.
        super.onCreate(null);
        setContentView(R.layout.aty_room_device_choose);
        // The extra is an AddDevType ordinal that defaults to 20 when absent; a value outside the
        // enum's range throws here.
        int devType = getIntent().getIntExtra("devType", 20);
        remoteType = AddDevType.values()[devType];
        initView();
    }

    @Override
    public void initView() {
        mViewPager = (CommonViewPager) findViewById(R.id.room_device_choose_viewpager);
        runnable = new TimeOutRunnable(context);
        // The same TestCodeFragment instance goes to BrandsListFrg, which switches the pager to it
        // and passes it the picked brand through chooseType.
        TestCodeFragment testCodeFragment = new TestCodeFragment(handler, runnable);
        mFragments = new ArrayList<Fragment>();
        // Page order matters: BrandsListFrg opens index 3 for air conditioners and index 1
        // otherwise, and onMyReceive reads index 3 as the TestCodeFragment.
        if (remoteType == AddDevType.AirCondition) {
            matchResultFrg = new IntelligentMatchResultFrg(handler, runnable);
            matchFrg = new IntelligentMatchFrg(mViewPager, matchResultFrg);
	        mFragments.add(matchFrg);
	        mFragments.add(matchResultFrg);
        }
        mFragments.add(new BrandsListFrg(testCodeFragment, handler, runnable));
        mFragments.add(testCodeFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page attached while the flow moves between
        // them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setScanScroll(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSmartMatchResponse");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(filter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        int subId = 0;
        boolean needDownload = false;
        switch (action) {
            case "onSmartMatchResponse":
                matchFrg.matchResultSet(intent);
                break;
            case "thinkerSubSetOk":
                Log.e(TAG, "onMyReceive:  thinkerSubSetOk");
                if (hasThinkerSubSetOk) {
                    return;
                } else {
                    hasThinkerSubSetOk = true;
                }
                SimpleHUD.dismiss();
                // Cancels the timeout that a page posted when it sent the add request.
                handler.removeCallbacks(runnable);
                subId = intent.getIntExtra("subId", 0);
                // 如果添加库族设备成功
                List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                // If no device matches, or the remote is not an air conditioner, needDownload
                // stays false and the activity finishes.
                for (DeviceInfo item : deviceList) {
                    if ((item.mDeviceId == subId && item.mMainType == DeviceMainType.DATABASE)) {
                        if (this.remoteType == AddDevType.AirCondition) {
                            int fileID = ((TestCodeFragment) mFragments.get(3)).getAirFileId();
                            // For example, file id 123 gives ir_123.db in the app's database
                            // directory.
                            String dbName = String.format("ir_%d.db", fileID);
                            if (getDatabasePath(dbName).exists()) {
                                IRLibRCDBManager dbManager = new IRLibRCDBManager(context, dbName);
                                if (dbManager.isTableExist("code")) {
                                    // This break leaves the for loop with needDownload still
                                    // false, so a complete local table ends in finish().
                                    break;
                                }
                                // 数据库存在但是没有数据表，重新下载
                                new DownLoadAirCodeUtils(context).downAirCodeThread(fileID);
                            } else {
                                new DownLoadAirCodeUtils(context).downAirCodeThread(fileID);
                            }
                            needDownload = true;
                        }
                        break;
                    }
                }
                // Once a download has started, the activity stays open instead of finishing.
                if (needDownload) {
                    return;
                }
                finish();
                break;
            // Full and repeat results only cancel the timeout, dismiss the HUD and show a toast;
            // the activity stays open.
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
		}
    }
}
