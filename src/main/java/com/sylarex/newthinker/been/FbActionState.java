package com.sylarex.newthinker.been;

/**
 * One road of a switch in a switch action: icon, road name, whether the action controls it and
 * whether it turns it on.
 */
public class FbActionState {
    public int drawable;
    public String name;
    public boolean isCtr;
    public boolean isOn;

    public FbActionState(int drawable, String name, boolean isCtr, boolean isOn) {
        this.drawable = drawable;
        this.name = name;
        this.isCtr = isCtr;
        this.isOn = isOn;
    }
}
