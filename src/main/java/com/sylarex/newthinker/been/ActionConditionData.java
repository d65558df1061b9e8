package com.sylarex.newthinker.been;

import com.gl.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the scene editor: its title and tip, and by type (0 triggers, 1 additions, other
 * values actions) the conditions or actions it lists.
 */
public class ActionConditionData {
    public String titleName;
    public String tip;
    public int type;
    public List<ConditionInfo> conditionInfos = new ArrayList<>();
    public List<MarcoActionInfo> actionInfos = new ArrayList<>();
}
