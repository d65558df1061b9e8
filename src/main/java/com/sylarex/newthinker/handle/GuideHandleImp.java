/*
 * Relays each device found during discovery as a local "deviceDiscoverNewResp" broadcast. All
 * fields go into one Bundle: the token as a short, the address, hash and name as strings, and the
 * type and discovery kind as enum ordinals.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandleObserver;

public class GuideHandleImp extends GuideHandleObserver {

    private Context context;

    public GuideHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void deviceDiscoverNewResp(DiscoverDeviceInfo discoverDeviceInfo) {
        Intent intent = new Intent("deviceDiscoverNewResp");
        Bundle bundle = new Bundle();
        bundle.putShort("mToken", discoverDeviceInfo.mToken);
        bundle.putString("mIp", discoverDeviceInfo.mIp);
        bundle.putString("mMd5", discoverDeviceInfo.mMd5);
        bundle.putInt("mType", discoverDeviceInfo.mType.ordinal());
        bundle.putInt("discoverType", discoverDeviceInfo.mDiscoverEnum.ordinal());
        bundle.putString("mName", discoverDeviceInfo.mName);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
