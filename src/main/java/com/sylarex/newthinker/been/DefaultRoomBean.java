package com.sylarex.newthinker.been;

import com.gl.RoomInfo;

/**
 * A preset room offered when creating a home, and whether it is selected.
 */
public class DefaultRoomBean {
    public RoomInfo mRoomInfo;
    public boolean isSelected;

    public DefaultRoomBean(RoomInfo mRoomInfo, boolean isSelected) {
        this.mRoomInfo = mRoomInfo;
        this.isSelected = isSelected;
    }
}
