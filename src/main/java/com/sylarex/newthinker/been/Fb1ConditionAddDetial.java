package com.sylarex.newthinker.been;

/**
 * Which roads (A to D) of a switch, socket or sensor the current scene already uses as triggers
 * or limits, and which on/off states are taken.
 */
public class Fb1ConditionAddDetial {
    public boolean isATriggerAdd;
    public boolean isBTriggerAdd;
    public boolean isCTriggerAdd;
    public boolean isDTriggerAdd;
    public boolean isALimitAdd;
    public boolean isBLimitAdd;
    public boolean isCLimitAdd;
    public boolean isDLimitAdd;
    public boolean aOn;
    public boolean aOff;
    public boolean bOn;
    public boolean bOff;
    public boolean cOn;
    public boolean cOff;
    public boolean dOn;
    public boolean dOff;
    public int socketTriggerAddNum;
}
