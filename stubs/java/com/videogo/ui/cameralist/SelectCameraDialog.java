// Stand-in for the EZVIZ demo's SelectCameraDialog: lists a device's cameras and reports the one
// picked.
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class SelectCameraDialog extends DialogFragment {
    public interface CameraItemClick {
        void onCameraItemClick(EZDeviceInfo deviceInfo, int index);
    }

    private EZDeviceInfo deviceInfo;
    private CameraItemClick itemClick;

    public void setEZDeviceInfo(EZDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCameraItemClick(CameraItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        String[] names = new String[cameras.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = deviceInfo.getDeviceName() + " " + cameras.get(i).getCameraNo();
        }
        return new AlertDialog.Builder(getActivity()).setTitle(deviceInfo.getDeviceName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemClick != null) {
                            itemClick.onCameraItemClick(deviceInfo, which);
                        }
                    }
                }).create();
    }
}
