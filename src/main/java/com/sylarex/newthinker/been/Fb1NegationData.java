package com.sylarex.newthinker.been;

/**
 * One road of a switch in the "toggle" action: icon, road name and whether it is chosen.
 */
public class Fb1NegationData {
    private int drawable;
    private String name;
    private boolean isChoose;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
