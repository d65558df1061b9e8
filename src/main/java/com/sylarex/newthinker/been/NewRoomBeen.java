/*
 * Holds one room choice for a list: its name, a drawable kept as a string, and whether it is
 * chosen, each read and written through plain getters and setters.
 */
package com.sylarex.newthinker.been;

public class NewRoomBeen {
    private String roomName;
    private String drawable;
    private boolean isChoose;

    public String getDrawable() {
        return drawable;
    }

    public void setDrawable(String drawable) {
        this.drawable = drawable;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
