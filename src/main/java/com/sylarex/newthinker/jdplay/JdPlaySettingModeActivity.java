/*
 * Shows the device's selectable modes in a list, marks the current one, and switches mode when a
 * row is tapped. A mode presenter fills the list asynchronously. Each row is a map whose "key" is
 * the mode code and whose "value" is the label shown. mDatas is the one list instance shared by
 * the adapter and the presenter callback, and mSelectModeCode decides which row is drawn as
 * selected. A tap sends the switch request, records the tapped code as selected, and redraws at
 * once without waiting for the result.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdDeviceModeContract;
import com.judian.support.jdplay.sdk.JdDeviceModePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置模式
 */
public class JdPlaySettingModeActivity extends BaseActivity implements JdDeviceModeContract.View {

  private static final String TAG = JdPlaySettingModeActivity.class.getSimpleName();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jdplay_set_mode);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    initTitleBar(toolbar);
    recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    recyclerview.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration divider = new DividerItemDecoration(context,
                                                              DividerItemDecoration.VERTICAL);
    divider.setDrawable(context.getResources().getDrawable(R.drawable.divider));
    recyclerview.addItemDecoration(divider);

    // The adapter is built over the mDatas instance itself. Later loads must refill that same list
    // rather than assign a new one, or the adapter would keep showing the old rows.
    adapter = new CommonAdapter<Map<String, String>>(context, R.layout.jdplay_list_item_select,
                                                     mDatas) {
      @Override
      public void convert(ViewHolder holder, Map<String, String> stringStringMap, int i) {
        String key = stringStringMap.get("key");
        holder.setText(R.id.name, stringStringMap.get("value"));
        // Calls equals on the row's key, so each row map needs a non-null "key". A null
        // mSelectModeCode simply leaves every row unselected.
        if (key.equals(mSelectModeCode)) {
          holder.getView(R.id.right).setSelected(true);
        } else {
          holder.getView(R.id.right).setSelected(false);
        }
      }
    };

    recyclerview.setAdapter(adapter);
    recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerview,
                                                                      new OnItemClickListenerImp() {
                                                                        @Override
                                                                        public void onItemClick(
                                                                            View view,
                                                                            int position) {
                                                                          // The code comes from the row at the tapped position
                                                                          // in mDatas, so positions line up with the adapter's
                                                                          // rows.
                                                                          String modeCode = mDatas
                                                                              .get(position)
                                                                              .get("key");
                                                                          jdDeviceModePresenter.switchMode(
                                                                              modeCode);
                                                                          // The highlight moves as soon as the request is
                                                                          // sent. onSwitchModeSuccess and onOperationFail only
                                                                          // dismiss the HUD, so mSelectModeCode keeps the
                                                                          // tapped code either way.
                                                                          mSelectModeCode = modeCode;
                                                                          adapter.notifyDataSetChanged();
                                                                        }
                                                                      }));
    // The activity acts as both the context and the contract view, so results arrive in the
    // callbacks below. The presenter is assigned before any load is requested.
    jdDeviceModePresenter = new JdDeviceModePresenter(this, this);
    SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
    // The loading HUD is shown first, and onDeviceModeDatasSuccess or onOperationFail dismisses
    // it.
    jdDeviceModePresenter.getDeviceModeDatas();
  }

  @Override
  public void onSwitchModeSuccess() {
    SimpleHUD.dismiss();
  }

  @Override
  public void onDeviceModeDatasSuccess(List<Map<String, String>> datas, String modeCode) {
    SimpleHUD.dismiss();
    // The list is cleared and refilled in place because the adapter holds this same list, and the
    // selected code is replaced together with the data.
    mDatas.clear();
    mDatas.addAll(datas);
    mSelectModeCode = modeCode;
    // This redraw is posted to the UI thread, unlike the one in the tap handler, which already
    // runs there.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onOperationFail(int errCode, String msg) {
    SimpleHUD.dismiss();
  }

  @Override
  public void initView() {

  }

  private JdDeviceModePresenter jdDeviceModePresenter;
  private CommonToolbar toolbar;
  private RecyclerView recyclerview;
  private CommonAdapter<Map<String, String>> adapter;
  private String mSelectModeCode;
  /**
   * Initialised at declaration because the adapter created in onCreate captures this reference.
   */
  private List<Map<String, String>> mDatas = new ArrayList<>();
}
