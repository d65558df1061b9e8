/*
 * Lets the user add a LAN camera to the current room by picking a search result, scanning a QR
 * code or typing a UID, then confirming from the toolbar. onCreate loads every device of the
 * current home into devices before initView runs, because both the search marking and rightOnclik
 * compare UIDs against it. serachData runs Camera.SearchLAN on a worker thread and hands the
 * results to myHandler in a Message; the handler rewrites the shared list on the main thread and
 * refreshes the adapter. rightOnclik validates the fields, inserts a camera DeviceInfo through
 * roomHandle, broadcasts "CameraAddOk" and finishes. When the launching intent carries issmart,
 * onResume also opens a dialog that searches on the main thread and reuses the same list.
 */
package com.sylarex.newthinker.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class AddCameraDeviceActivity extends BaseActivity {

    /**
     * Every device of the current home, loaded once in onCreate and not reloaded; used to flag
     * search results as added and to reject a duplicate UID on confirm.
     */
    private ArrayList<DeviceInfo> devices;
    private RelativeLayout btnScan;
    private EditText edtNickName, edtSecurityCode, edtUID;

    private RelativeLayout btnSearch;
    /**
     * Backing list shared by the RecyclerView adapter and the dialog's SearchResultListAdapter. It
     * is written only on the main thread: by the handler, serachData, serachCamera and the
     * dialog's refresh button. The worker thread builds its own list instead.
     */
    private List<SearchResult> list = new ArrayList<SearchResult>();
    private RecyclerView recyclerView;
    private CommonAdapter<SearchResult> commonAdapter;
    private TextView searchTv, emptyTv;
    private ProgressBar loadBar;
    private CommonToolbar topbar;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. It treats any message as a finished search, so msg.obj must be a
     * List<SearchResult>. It also undoes the UI state serachData set: it hides the progress bar,
     * re-enables the search button and restores its text colour.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            list.clear();
            list.addAll((List<SearchResult>) msg.obj);
            // An empty result list shows emptyTv; any result hides it.
            if (list.size() == 0) {
                emptyTv.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.GONE);
            }
            loadBar.setVisibility(View.GONE);
            btnSearch.setClickable(true);
            searchTv.setTextColor(getResources().getColor(R.color.theme_font_listview_black));
            commonAdapter.refreshData(list);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);
        // Must run before initView, since initView starts serachData, whose worker thread iterates
        // devices.
        devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent mIntent) {

    }

    @Override
    public void initView() {
        setTitle(getText(R.string.dialog_AddCamera));

        edtUID = (EditText) findViewById(R.id.edtUID);
        edtSecurityCode = (EditText) findViewById(R.id.edtSecurityCode);
        edtNickName = (EditText) findViewById(R.id.edtNickName);
        // Prefills the nickname, which rightOnclik requires to be non-empty.
        edtNickName.setText("admin");
        btnScan = (RelativeLayout) findViewById(R.id.btnScan);
        btnScan.setOnClickListener(btnScanClickListener);

        btnSearch = (RelativeLayout) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(btnSearchOnClickListener);
        searchTv = (TextView) findViewById(R.id.searchTv);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        topbar = (CommonToolbar) findViewById(R.id.title);

        topbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                rightOnclik();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens, even though it has text fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        recyclerView = (RecyclerView) findViewById(R.id.camera_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Each row shows the UID and IP; UIDs already in devices are drawn grey so they stand
        // apart from addable cameras.
        commonAdapter = new CommonAdapter<SearchResult>(context, R.layout.camera_device_item_layout,
                list) {
            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder,
                                SearchResult searchResult, int position) {
                holder.setText(R.id.item_name, searchResult.UID);
                holder.setText(R.id.ip_name, searchResult.IP);
                if (searchResult.isAdded) {
                    holder.setTextColorRes(R.id.item_name, R.color.gray_text);
                } else {
                    holder.setTextColorRes(R.id.item_name, R.color.theme_font_listview_black);
                }
            }
        };
        recyclerView.setAdapter(commonAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Tapping an already-added camera only shows a toast; any other row copies
                        // its UID into edtUID and moves the cursor to the end.
                        if (list.get(position).isAdded) {
                            ToastUtils.show(context, R.string.tips_add_duplicated);
                        } else {
                            edtUID.setText(list.get(position).UID);
                            edtUID.setSelection(list.get(position).UID.length());
                        }
                    }
                }));
        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        // A touch down on the background hides the keyboard of whichever view has focus. Returning
        // true consumes every touch on this view.
        findViewById(R.id.popup_main).setOnTouchListener(new View.OnTouchListener() {
            private InputMethodManager manager;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return true;
            }
        });
        // A search starts as soon as the screen opens, without the user pressing search.
        serachData();
    }

    /**
     * Disables the search button and greys its label so a second search cannot start until
     * myHandler re-enables it. It also clears the list at once so old results vanish while the
     * progress bar shows.
     */
    private void serachData() {
        emptyTv.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        btnSearch.setClickable(false);
        searchTv.setTextColor(getResources().getColor(R.color.gray_text));
        list.clear();
        commonAdapter.refreshData(list);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Kept local so the worker thread never touches the shared list; only the handler
                // publishes the results.
                final List<SearchResult> found = new ArrayList<SearchResult>();
                st_LanSearchInfo[] infos = Camera.SearchLAN();
                if (infos != null && infos.length > 0) {
                    for (st_LanSearchInfo info : infos) {
                        found.add(new SearchResult(new String(info.UID).trim(), new String(info.IP)
                                .trim(), info.port));
                    }
                }
                // Marks a result as added when its UID matches a stored camera UID, ignoring case;
                // for example "abc…" matches a stored "ABC…". Every stored device is compared
                // against every result.
                for (int i = 0; i < found.size(); i++) {
                    for (DeviceInfo deviceInfo : devices) {
                        if (found.get(i).UID.equalsIgnoreCase(deviceInfo.mCamUid)) {
                            found.get(i).isAdded = true;
                        }
                    }
                }
                // The message carries the results; the handler copies them into the shared list
                // on the main thread.
                myHandler.sendMessage(myHandler.obtainMessage(0, found));
            }
        });
        thread.start();
    }

    /**
     * Opens the QR scanner in TUTK mode with request code 11, the code onActivityResult checks.
     */
    private View.OnClickListener btnScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent();
            in.setClass(context, CaptureActivity.class);
            in.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());
            startActivityForResult(in, 11);
        }
    };

    private View.OnClickListener btnSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            serachData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request 11 is used; the scanned string from QR_STR replaces
        // the UID field, with the cursor at its end.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String qr = intent.getStringExtra("QR_STR");
            edtUID.setText(qr);
            edtUID.setSelection(qr.length());
        }
    }

    /**
     * One LAN search hit holding the trimmed UID and IP. isAdded starts false and is set only by
     * serachData's comparison with devices.
     */
    private class SearchResult {
        public String UID;
        public String IP;
        public boolean isAdded;

        public SearchResult(String uid, String ip, int port) {
            UID = uid;
            IP = ip;
        }
    }

    /**
     * Builds a dialog from the search_device layout and fills the shared list with one SearchLAN
     * call on the calling thread, which is the main thread when reached from onResume. These
     * results are not compared with devices, so isAdded stays false for all of them. Picking a row
     * copies its UID into edtUID and closes the dialog. The refresh button repeats the search and
     * notifies the dialog's adapter.
     */
    private void serachCamera() {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();

        dlg.setTitle(getText(R.string.dialog_LanSearch));
        dlg.setIcon(android.R.drawable.ic_menu_more);
        View view = dlg.getLayoutInflater().inflate(R.layout.search_device, null);
        dlg.setView(view);
        final ListView lstSearchResult = (ListView) view.findViewById(R.id.lstSearchResult);
        Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);

        list.clear();
        st_LanSearchInfo[] infos = Camera.SearchLAN();
        if (infos != null && infos.length > 0) {
            for (st_LanSearchInfo info : infos) {
                list.add(new SearchResult(new String(info.UID).trim(), new String(info.IP).trim(),
                        info.port));
            }
        }
        final SearchResultListAdapter adapter = new SearchResultListAdapter(
                dlg.getLayoutInflater());

        lstSearchResult.setAdapter(adapter);

        lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResult o = (SearchResult) list.get(position);
                edtUID.setText(o.UID);
                edtUID.setSelection(o.UID.length());
                dlg.dismiss();
            }
        });

        btnRefresh.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                st_LanSearchInfo[] infos = Camera.SearchLAN();
                if (infos != null && infos.length > 0) {
                    for (st_LanSearchInfo info : infos) {
                        list.add(new SearchResult(new String(info.UID).trim(), new String(info.IP)
                                .trim(), info.port));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        dlg.show();
    }

    /**
     * Confirm handler for the toolbar's right button. It returns silently if the nickname is
     * empty, the trimmed UID is empty or not exactly 20 characters long, or the trimmed security
     * code is empty. For example, a UID of 20 characters with surrounding spaces passes because it
     * is trimmed first. The nickname is not trimmed, so a nickname of only spaces passes.
     */
    public void rightOnclik() {
        String nick = edtNickName.getText().toString();
        String devid = edtUID.getText().toString().trim();
        String devkey = edtSecurityCode.getText().toString().trim();

        if (nick.length() == 0) {
            return;
        }
        if (devid.length() == 0) {
            return;

        }
        if (devid.length() != 20) {
            return;
        }
        if (devkey.length() == 0) {
            return;
        }

        // Uses the same case-insensitive UID rule as the search marking, but reports a duplicate
        // with an alert dialog and stays on the screen.
        boolean isDuplicated = false;
        for (DeviceInfo deviceInfo : devices) {
            if (devid.equalsIgnoreCase(deviceInfo.mCamUid)) {
                isDuplicated = true;
                break;
            }
        }
        if (isDuplicated) {
            CameraUtils.getInstance(getApplication()).showAlert(context,
                    getText(R.string.tips_warning), getText(R.string.tips_add_camera_duplicated),
                    getText(R.string.text_confirm));
            return;
        }

        // Passes the nickname, the CAMERA main type, the UID, the literal "admin", the security
        // code, and the current room's id and order, then inserts the device into the current
        // home.
        DeviceInfo info = new DeviceInfo(0, nick, DeviceMainType.CAMERA, "", 0, 0, devid, "admin",
                devkey, GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                ActionFullType.INSERT, info);
        // Broadcasts "CameraAddOk" with the new UID. AddCameraGuideAty listens for this action and
        // finishes, so the guide screen closes along with this one.
        Intent intent = new Intent();
        intent.putExtra("dev_uid", devid);
        intent.setAction("CameraAddOk");
        sendBroadcast(intent);
        AddCameraDeviceActivity.this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so while the issmart extra is set the search dialog opens again
        // each time the activity comes back to the front.
        if (getIntent().getBooleanExtra("issmart", false)) {
            serachCamera();
        }
    }

    /**
     * Reads the shared list directly rather than a copy, so it shows whatever the list holds at
     * the moment and must be told of changes through notifyDataSetChanged.
     */
    private class SearchResultListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public SearchResultListAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            SearchResult o = (SearchResult) getItem(position);

            // A new row is inflated only when there is no view to recycle; the ViewHolder tag
            // saves the two findViewById lookups on reused rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.search_device_result, null);

                holder = new ViewHolder();
                holder.uid = (TextView) convertView.findViewById(R.id.uid);
                holder.ip = (TextView) convertView.findViewById(R.id.ip);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.uid.setText(o.UID);
            holder.ip.setText(o.IP);
            return convertView;
        }

        public final class ViewHolder {
            public TextView uid;
            public TextView ip;
        }
    }
}
