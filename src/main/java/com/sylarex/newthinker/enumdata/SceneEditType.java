package com.sylarex.newthinker.enumdata;

/**
 * Edit state of the scene list.
 */
public enum SceneEditType {
    SCENE_NOTHING,
    SCENE_DEL,
    SCENE_SORT
}
