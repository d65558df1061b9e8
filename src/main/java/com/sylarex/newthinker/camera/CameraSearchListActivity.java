/*
 * Runs a LAN search for TUTK cameras, turns each hit into a list row, and then starts
 * AddCameraActivity with or without a UID. search() calls Camera.SearchLAN on a new thread and
 * collects the results into local lists. Only on the UI thread does it swap them into the parallel
 * uids and rows lists, so the adapter and the click handler see matching entries. The search runs
 * once when the view is built and again from the toolbar's edit button, and onMyReceive ends the
 * screen.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the TUTK cameras found on the local network; a tap opens AddCameraActivity with its UID,
 * "Add" opens it empty for a typed UID. Closes once a camera is added ("CameraAddOk").
 */
public class CameraSearchListActivity extends BaseActivity {

    /**
     * Parallel to rows: uids.get(i) is the UID whose text is rows.get(i), which is how a tapped
     * adapter position becomes a UID.
     */
    private final List<String> uids = new ArrayList<String>();
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        setBroadcastRegister(new IntentFilter("CameraAddOk"));
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.dialog_LanSearch);
        toolbar.setEditText(R.string.text_refresh_state);
        toolbar.setEditBtnVisible(true);
        toolbar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                search();
            }
        });
        toolbar.setRightText(getString(R.string.text_add));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, AddCameraActivity.class));
            }
        });
        tip = (TextView) findViewById(R.id.list_tip);
        ListView list = (ListView) findViewById(R.id.list);
        // The adapter wraps rows itself, so the list shows changes to rows once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AddCameraActivity.class);
                intent.putExtra("UID", uids.get(position));
                startActivity(intent);
            }
        });
        // Runs after tip is looked up, since search() writes to it at once.
        search();
    }

    private void search() {
        tip.setText(R.string.text_dev_searching);
        tip.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                // Collected locally so the lists shared with the adapter are changed only on the
                // UI thread.
                final List<String> foundUids = new ArrayList<String>();
                final List<String> foundRows = new ArrayList<String>();
                st_LanSearchInfo[] infos = Camera.SearchLAN();
                // A null result is treated as no cameras found.
                if (infos != null) {
                    for (st_LanSearchInfo info : infos) {
                        // trim() removes leading and trailing characters up to the space, zero
                        // bytes included, so padding at the ends of the byte arrays is dropped; a
                        // row reads as the UID, a newline, then the IP.
                        String uid = new String(info.UID).trim();
                        foundUids.add(uid);
                        foundRows.add(uid + "\n" + new String(info.IP).trim());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced, not appended, so a refresh lists only the latest scan.
                        uids.clear();
                        uids.addAll(foundUids);
                        rows.clear();
                        rows.addAll(foundRows);
                        adapter.notifyDataSetChanged();
                        tip.setText(R.string.data_empty);
                        // With no cameras the empty-data text stays visible; with one or more it
                        // is hidden.
                        tip.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onMyReceive(Intent intent) {
        finish();
    }
}
