package com.sylarex.newthinker.been;

/**
 * One selectable state row of a sensor condition: icon, label, whether it is chosen, whether it is
 * already taken by the scene and whether that taken row is still valid.
 */
public class ConditionSlaveBeen {
    private int drawable;
    private String roomName;
    private boolean isChoose;
    public boolean hasAdd;
    public boolean isValid = true;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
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
