/*
 * Lists a device's firmware update history: each version is one row showing that version and its
 * update text. initView reads the device type from the intent and asks GetFirmwareUpdataInfoUtils
 * for all versions. The result comes back through onGetResutl, which keeps the version-to-text map
 * and builds or refills the adapter from the ordered version list. A pull-to-refresh repeats the
 * same request.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.GetFirmwareUpdataInfoUtils;

import java.util.List;
import java.util.Map;

public class FirmwareUpdataHistory extends BaseActivity implements GetFirmwareUpdataInfoUtils.GetFirmwareUpdataInfoCallBack, SwipeRefreshLayout.OnRefreshListener{
  private GetFirmwareUpdataInfoUtils getUtils;
  private Map<String, String> updataInfo;
  private UpdataHisotryAdapter adapter;
  private RecyclerView updataList;
  private int devType;
  private SwipeRefreshLayout refreshLayout;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.firmware_updata_history_lay);
    initView();
  }

  @Override public void initView() {
    // The device type defaults to 2 when the starting intent carries no "devType" extra.
    devType = getIntent().getIntExtra("devType", 2);
    updataList = (RecyclerView) findViewById(R.id.updata_list);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
    updataList.setLayoutManager(new LinearLayoutManager(context));
    getUpdataHistory();
    // The listener is set after the first request has started, so the first load does not go
    // through onRefresh.
    refreshLayout.setOnRefreshListener(this);
  }

  @Override
  public void onGetResutl(Map<String, String> updataInfo, List<String> sortArray, int code) {
    this.updataInfo = updataInfo;
    // The adapter is built from the first result; later results hand it their sort list.
    // convert() reads updataInfo each time a row is bound.
    if (adapter == null) {
      adapter = new UpdataHisotryAdapter(context, sortArray);
      updataList.setAdapter(adapter);
    } else {
      adapter.refreshData(sortArray);
    }
  }

  class UpdataHisotryAdapter extends CommonAdapter<String> {

    public UpdataHisotryAdapter(final Context context, final List<String> data) {
      super(context, R.layout.updata_info_item, data);
    }

    @Override public void convert(final ViewHolder holder, final String firmwareVer, final int position) {
      holder.setText(R.id.firmware_ver, firmwareVer);
      // A version that is missing from updataInfo gets null as its text.
      holder.setText(R.id.text_updata_info, updataInfo.get(firmwareVer));
    }
  }

  // 获取升级历史
  private void getUpdataHistory() {
    // The old helper's listener is cleared before it is replaced, so only the newest helper holds
    // this activity as its callback.
    if (getUtils != null) {
      getUtils.setListenner(null);
    }
    // The "" and "all" arguments are passed as they stand for every request, so each request
    // fetches the whole history for devType.
    getUtils = new GetFirmwareUpdataInfoUtils(devType, "", "all", FirmwareUpdataHistory.this);
    getUtils.execute("");
  }


  @Override
  public void onRefresh() {
    getUpdataHistory();
    // The spinner is hidden after a fixed 2000 ms, whether or not the new result has arrived by
    // then.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(false);
      }
    }, 2000);
  }
}
