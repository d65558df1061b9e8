/*
 * Lets the user edit the note attached to a door lock physical password. The password id, type
 * ordinal and current note come from the launching intent's extras. A list of preset names from a
 * string array is shown, and tapping one copies it into the edit box. The toolbar's right button
 * sends the trimmed note to the lock through the shared native library. A loading message then
 * stays up until the "fromDeviceDoorLockPhysicalPwdSetOk" broadcast arrives, which dismisses it
 * and closes the screen.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockPhysicalPasswordType;

import java.util.Arrays;
import java.util.List;

public class ChangeDoorLockMemberMarksAty extends BaseActivity implements CommonToolbar.RightListener {

    private EditText textMarks;
    private String mNote;
    /**
     * passWordType holds an ordinal of DoorLockPhysicalPasswordType, which rightClick turns back
     * into the enum constant.
     */
    private int mPasswordId, passWordType;
    private List<String> defaultNames;
    private RecyclerView defaultList;
    private CommonAdapter<String> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_rename_marks_layout);
        // Only this action is registered, so onMyReceive sees just the device's confirmation that
        // the password note was set.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        setBroadcastRegister(intentFilter);
        initView();

    }

    @Override
    public void initView() {
        // getExtras returns null when the intent carries no extras, so the screen must be started
        // with these three keys present.
        Bundle bundle = this.getIntent().getExtras();
        mPasswordId = bundle.getInt("mPasswordId");
        passWordType = bundle.getInt("passWordType");
        mNote = bundle.getString("mNote");
        CommonToolbar tool = (CommonToolbar) findViewById(R.id.title);
        textMarks = (EditText) findViewById(R.id.text_marks);
        defaultList = (RecyclerView) findViewById(R.id.defualt_name_list);
        // The adapter and the click listener both index into this same list, so a row position
        // maps directly to a preset name.
        defaultNames = Arrays.asList(getResources().getStringArray(R.array.defaul_door_marks));

        adapter = new CommonAdapter<String>(context,R.layout.door_lock_member_item,defaultNames) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.text_account,item);
            }
        };
        defaultList.setLayoutManager(new LinearLayoutManager(context));
        //分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                context, 2.0f);
        defaultList.addItemDecoration(itemDecoration);
        defaultList.setAdapter(adapter);

        defaultList.addOnItemTouchListener(new RecyclerItemClickListener(context, defaultList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tapped preset replaces whatever is in the edit box, and the user can
                        // still edit it before saving.
                        textMarks.setText(defaultNames.get(position));
                    }

                }));

        tool.setRightClick(this);
    }

    @Override
    public void rightClick() {
        // A blank or whitespace-only entry trims to empty, and the save is then a silent no-op.
        mNote = textMarks.getText().toString().trim();
        if (TextUtils.isEmpty(mNote))
            return;

        SimpleHUD.showLoadingMessage(context, getString(R.string.text_saving), true);
        // An ordinal outside 0 to values().length - 1 would throw ArrayIndexOutOfBoundsException
        // here.
        DoorLockPhysicalPassword physicalPassword = new DoorLockPhysicalPassword(mPasswordId, DoorLockPhysicalPasswordType.values()[passWordType], mNote);
        // The result is not returned here; it arrives later as the broadcast handled in
        // onMyReceive.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, physicalPassword);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The loading message shown in rightClick is dismissed only here, when the matching action
        // arrives.
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdSetOk")) {
            SimpleHUD.dismiss();
            finish();
        }
    }
}
