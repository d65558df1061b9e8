package com.sylarex.newthinker.been;

import com.sylarex.newthinker.enumdata.SceneType;

/**
 * A preset scene offered on the add-scene screen: label, list image, scene icon id, kind, and
 * whether it can be used now (otherwise mDescription says why).
 */
public class DefaultSceneInfo {
    public String mName;
    public int mImgResId;
    public int mIcon;
    public SceneType mType;
    public boolean isEnable;
    public String mDescription;
}
