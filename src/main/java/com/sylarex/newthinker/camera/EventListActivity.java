/*
 * Asks the camera whose UID is in GlobalData.editCameraDevInfo for its event list over channel 0
 * and shows one row per event. initView registers this activity as listener and then sends the
 * little-endian request. receiveIOCtrlData gets every IO control message from that camera, keeps
 * only list-event replies, decodes them and posts the rows to the UI thread. If the camera is
 * missing or channel 0 is not connected, nothing is sent and the tip reports it offline; onDestroy
 * removes the listener.
 */
package com.sylarex.newthinker.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Alarm events the connected TUTK camera GlobalData.editCameraDevInfo recorded in the last 24
 * hours, asked for with the camera's list-event IO control.
 */
public class EventListActivity extends BaseActivity implements IRegisterIOTCListener {

    /**
     * The request type and the reply type that receiveIOCtrlData waits for; every other type is
     * ignored.
     */
    private static final int IOTYPE_LISTEVENT_REQ = 0x0318, IOTYPE_LISTEVENT_RESP = 0x0319;
    // Reply header: channel, total (ints), index, end flag, count, reserved; then 12-byte events.
    private static final int HEADER_SIZE = 12, EVENT_SIZE = 12;
    /**
     * Backs the adapter; replies are appended on the UI thread and never cleared.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView tip;
    private MyCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.ctxViewEvent);
        tip = (TextView) findViewById(R.id.list_tip);
        tip.setVisibility(View.VISIBLE);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // GlobalData.editCameraDevInfo must be set by the screen that opens this one, since it is
        // dereferenced here without a check.
        camera = DeviceUtils.findCamera(GlobalData.editCameraDevInfo.mCamUid);
        if (camera == null || !camera.isChannelConnected(0)) {
            tip.setText(R.string.camera_not_online);
            return;
        }
        tip.setText(R.string.loading);
        // Registered before the request goes out so the reply cannot arrive unheard.
        camera.registerIOTCListener(this);
        long now = System.currentTimeMillis();
        // 24 bytes: a 4-byte channel, an 8-byte start, an 8-byte end, and 4 bytes left zero by
        // allocate.
        ByteBuffer req = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        req.putInt(0);
        // Start of the window: 24 × 3600 × 1000 = 86,400,000 ms before now.
        putTime(req, now - 24L * 3600 * 1000);
        putTime(req, now);
        // event 0 = all types, status 0 = all; two reserved bytes stay zero
        camera.sendIOCtrl(0, IOTYPE_LISTEVENT_REQ, req.array());
    }

    /** The camera's 8-byte time of day, in UTC: year, month, day, weekday, hour, minute, second. */
    private static void putTime(ByteBuffer b, long millis) {
        // A UTC calendar gives UTC fields whatever zone the phone is in.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        b.putShort((short) c.get(Calendar.YEAR));
        // Calendar months run 0 to 11, so January, 0, is sent as 1.
        b.put((byte) (c.get(Calendar.MONTH) + 1));
        b.put((byte) c.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this sends 0 to 6.
        b.put((byte) (c.get(Calendar.DAY_OF_WEEK) - 1));
        b.put((byte) c.get(Calendar.HOUR_OF_DAY));
        b.put((byte) c.get(Calendar.MINUTE));
        b.put((byte) c.get(Calendar.SECOND));
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
        if (type != IOTYPE_LISTEVENT_RESP) {
            return;
        }
        final List<String> events = new ArrayList<String>();
        // Byte 10 is the count, after the two ints and the index and end bytes; masking makes it 0
        // to 255, and a null reply or one under 12 bytes counts 0.
        int count = data != null && data.length >= HEADER_SIZE ? data[10] & 0xFF : 0;
        // A reply shorter than its count claims holds no readable events.
        if (data != null && data.length >= HEADER_SIZE + count * EVENT_SIZE) {
            // Events are read at absolute offsets; with count 3 the reply must hold at least 12 +
            // 3 × 12 = 48 bytes to get here.
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // The formatter uses the phone's default zone, so an event at 02:00 UTC shows as 10:00
            // on a phone set to UTC+8.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            for (int i = 0; i < count; i++) {
                // Event i starts at 12 + 12 × i, so the third event (i = 2) starts at byte 36.
                int off = HEADER_SIZE + i * EVENT_SIZE;
                // Clears fields left over from the previous event, milliseconds included.
                c.clear();
                // Same 8-byte time layout as putTime: the month goes back to 0-based and the
                // weekday at offset 4 is skipped.
                c.set(b.getShort(off) & 0xFFFF, data[off + 2] - 1, data[off + 3],
                        data[off + 5], data[off + 6], data[off + 7]);
                // The byte at offset 8 is the event type, turned into text by CameraUtils.
                events.add(format.format(c.getTime()) + "  " + CameraUtils.getInstance(getApplication())
                        .getEventType(context, data[off + 8], false));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appended, so several reply packets add up to one list; a reply with no events
                // still replaces the loading text with the empty text.
                rows.addAll(events);
                adapter.notifyDataSetChanged();
                tip.setText(R.string.data_empty);
                tip.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The frame, session and channel callbacks go unused here.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] data, int length, int frameNo,
                                              byte[] frameInfo, boolean isIFrame, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }
}
