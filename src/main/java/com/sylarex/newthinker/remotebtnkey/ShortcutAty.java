/*
 * Finds four tappable slots in the layout and fills them from the quick-key list that the remote
 * library returns for the current home and the edited remote. That list is read again each time
 * the picker activity returns. A tap passes the picker an order index: the stored order of the
 * tapped key, or the next free place. The slot views and quickInfos are shared by showKeys and
 * onClick, so the click math always matches the last list drawn.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddQucikkeyAty;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceQuickInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The four quick keys of the remote in GlobalData.editHost, as the room panel shows them. Tapping a
 * slot opens the key picker: a set slot is replaced with the same order, an empty one is appended.
 */
public class ShortcutAty extends BaseActivity {

    /**
     * Index i in each of the three view arrays is the same slot, filled by initView in layout
     * order 1 to 4.
     */
    private LinearLayout[] slots = new LinearLayout[4];
    private ImageView[] icons = new ImageView[4];
    private TextView[] labels = new TextView[4];
    /**
     * Copy of the last list read. onClick uses its size and the orders it holds.
     */
    private List<DeviceQuickInfo> quickInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shortcut_keys);
        initView();
    }

    @Override
    public void initView() {
        int[] slotIds = {R.id.shortcut_slot1, R.id.shortcut_slot2, R.id.shortcut_slot3, R.id.shortcut_slot4};
        int[] iconIds = {R.id.shortcut_icon1, R.id.shortcut_icon2, R.id.shortcut_icon3, R.id.shortcut_icon4};
        int[] labelIds = {R.id.shortcut_label1, R.id.shortcut_label2, R.id.shortcut_label3, R.id.shortcut_label4};
        for (int i = 0; i < 4; i++) {
            slots[i] = (LinearLayout) findViewById(slotIds[i]);
            icons[i] = (ImageView) findViewById(iconIds[i]);
            labels[i] = (TextView) findViewById(labelIds[i]);
            slots[i].setOnClickListener(this);
        }
        showKeys();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read on every return from the picker, so a key set there shows at once.
        showKeys();
    }

    private void showKeys() {
        List<DeviceQuickInfo> list = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        quickInfos.clear();
        // A null list counts as no keys, so all four slots then show as empty.
        if (list != null) {
            quickInfos.addAll(list);
        }
        DeviceUtils.showQuickBtn(quickInfos, slots[1], slots[2], slots[3], icons[0], icons[1], icons[2], icons[3],
                labels[0], labels[1], labels[2], labels[3], null, (RelativeLayout) findViewById(R.id.shortcut_air),
                (ImageView) findViewById(R.id.shortcut_air_mode), (TextView) findViewById(R.id.shortcut_air_temp));
        // After the shared drawing helper runs, every slot is made visible and each slot past the
        // key count is blanked with a numbered empty label. With 2 keys, slots 3 and 4 read as
        // empty 3 and empty 4.
        for (int i = 0; i < 4; i++) {
            slots[i].setVisibility(View.VISIBLE);
            if (i >= quickInfos.size()) {
                icons[i].setBackgroundDrawable(null);
                labels[i].setText(getString(R.string.scr7_shortcut_empty, i + 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 4; i++) {
            if (v == slots[i]) {
                // AddQucikkeyAty stores order + 1.
                int order = i < quickInfos.size() ? quickInfos.get(i).mOrder - 1 : quickInfos.size();
                Intent intent = new Intent(context, AddQucikkeyAty.class);
                intent.putExtra("order", order);
                // Request code 10 is not checked on return: any result triggers the re-read in
                // onActivityResult.
                startActivityForResult(intent, 10);
                return;
            }
        }
    }
}
