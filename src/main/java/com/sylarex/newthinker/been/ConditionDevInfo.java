/*
 * Carries one condition candidate between screens by flattening it into a Parcel and rebuilding it
 * through CREATOR. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, since a Parcel keeps no field names. Enums travel as their ordinal, with -1 for
 * null, and each boolean travels as one byte.
 */
package com.sylarex.newthinker.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.DeviceMainType;

/**
 * A device (or the timer / valid-time / location entry) offered as a scene condition, with the
 * flags the condition list shows. Passed between screens as a Parcelable.
 */
public class ConditionDevInfo implements Parcelable {
    public String title;
    public String name;
    public ConditionDevType type;
    public DeviceMainType mMainType;
    public String md5;
    public int mSubId;
    public int devId;
    public int subType;
    public int roomId;
    public String roomName;
    public boolean hasAdd;
    public boolean isTriggerAdd;
    public boolean isLimitAdd;
    public boolean isRcMode;

    public ConditionDevInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to only one side, or at a
     * different spot, shifts every later read onto the wrong value.
     */
    protected ConditionDevInfo(Parcel in) {
        title = in.readString();
        name = in.readString();
        int t = in.readInt();
        // -1 restores a null type; any other value indexes ConditionDevType.values(), so a written
        // 2 reads back as the third declared constant.
        type = t < 0 ? null : ConditionDevType.values()[t];
        int m = in.readInt();
        mMainType = m < 0 ? null : DeviceMainType.values()[m];
        md5 = in.readString();
        mSubId = in.readInt();
        devId = in.readInt();
        subType = in.readInt();
        roomId = in.readInt();
        roomName = in.readString();
        // Any non-zero byte reads as true; the writer only ever sends 1 or 0.
        hasAdd = in.readByte() != 0;
        isTriggerAdd = in.readByte() != 0;
        isLimitAdd = in.readByte() != 0;
        isRcMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(name);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(mMainType == null ? -1 : mMainType.ordinal());
        dest.writeString(md5);
        dest.writeInt(mSubId);
        dest.writeInt(devId);
        dest.writeInt(subType);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeByte((byte) (hasAdd ? 1 : 0));
        dest.writeByte((byte) (isTriggerAdd ? 1 : 0));
        dest.writeByte((byte) (isLimitAdd ? 1 : 0));
        dest.writeByte((byte) (isRcMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so there are no special contents to report.
        return 0;
    }

    public static final Creator<ConditionDevInfo> CREATOR = new Creator<ConditionDevInfo>() {
        @Override
        public ConditionDevInfo createFromParcel(Parcel in) {
            return new ConditionDevInfo(in);
        }

        @Override
        public ConditionDevInfo[] newArray(int size) {
            return new ConditionDevInfo[size];
        }
    };
}
