/*
 * Fills a device-detail screen for one device kind on top of the shared detail helper. The
 * constructor binds the status, version, IP and MAC views, hides panels this helper never fills,
 * and labels the type with the text_cen_air_control string. showDevInfo reads the device's state
 * from the native library and fills those views. onViewClick sends taps to delete, rename or room
 * change, while setListener wires the rename and room rows only for the home admin. Deletion asks
 * for confirmation and then sends a request to clear the device's home; getBroadcastFilter exposes
 * the deviceHomeSetOk action.
 */
package com.sylarex.newthinker.devinfo.helper;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;

public class AcManagerDetialHelper extends HostDetialAbstractHelper {
    private GlDevStateInfo stateInfo;
    private TextView ipAddr, macAddr, version, devState;

    public AcManagerDetialHelper(SuperBaseActivity context, DeviceInfo detialHost, HomeInfo home) {
        super(context, detialHost, home);

        version = (TextView) context.findViewById(R.id.version);
        ipAddr = (TextView) context.findViewById(R.id.ip_show);
        macAddr = (TextView) context.findViewById(R.id.mac_show);
        devState = (TextView) context.findViewById(R.id.text_online);
        // Hides the temperature, time, connection, debug-help and update rows of the shared
        // layout, since nothing here writes to them.
        context.findViewById(R.id.ll_img_tem).setVisibility(View.GONE);
        context.findViewById(R.id.hostTime).setVisibility(View.GONE);
        context.findViewById(R.id.p_connect_dev).setVisibility(View.GONE);
        context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
        context.findViewById(R.id.host_updata_info).setVisibility(View.GONE);


        // hostType was bound by the superclass constructor, so it can be used here.
        hostType.setText(R.string.text_cen_air_control);
    }

    @Override
    public void delHost() {
        DialogUtils.showDialog(context, R.string.text_sure_del_dev,
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Runs only from the confirm button's callback, after the base listener's
                        // onClick; it sends the home id and device id pair.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(home.mHomeId, detialHost.mDeviceId);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public IntentFilter getBroadcastFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Matches a single action name and no other.
        intentFilter.addAction("deviceHomeSetOk");
        return intentFilter;
    }

    @Override
    public void showDevInfo() {
        // Re-read on every call and kept in a field, so each refresh shows the library's current
        // state.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(home.mHomeId, detialHost.mDeviceId);
        hostName.setText(detialHost.mName);

        // LOCAL shows the IP and MAC rows, REMOTE only MAC, and OFFLINE and NEED_BIND_AGAIN
        // neither; any other value leaves the label and row visibility as they were.
        switch (stateInfo.mState) {
            case LOCAL:
                devState.setText(R.string.text_local);
                // IP text is written only in the LOCAL case; in the other cases its row is hidden,
                // so older text is not seen.
                ipAddr.setText(stateInfo.mIp);
                context.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                devState.setText(R.string.text_remote);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                devState.setText(R.string.text_offline);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                devState.setText(R.string.text_need_bind_again);
                context.findViewById(R.id.host_ip).setVisibility(View.GONE);
                context.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Version and MAC text are set in every state, even when the MAC row is hidden.
        version.setText(stateInfo.mCurVer);
        macAddr.setText(stateInfo.mMac);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_home:
                delHost();
                break;
            case R.id.rl_host_name:
            // The name row and the name text both open the rename dialog.
            case R.id.text_host_name:
                changName();
                break;
            case R.id.rl_room:
                changeRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener(View.OnClickListener onClickListener) {
        // The base call shows and binds the delete button for admins; the room and name rows are
        // added here under the same admin check.
        super.setListener(onClickListener);
        if (isAdmin) {
            context.findViewById(R.id.rl_room).setOnClickListener(onClickListener);
            context.findViewById(R.id.rl_host_name).setOnClickListener(onClickListener);
        }
    }
}
