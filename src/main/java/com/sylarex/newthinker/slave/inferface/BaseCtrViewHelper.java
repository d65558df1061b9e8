/*
 * Implementers handle each of the four keys; the keys pass no arguments and return nothing.
 */
package com.sylarex.newthinker.slave.inferface;

/**
 * @Description:中央空调/新风/地暖控制视图的四个功能键
 */
public interface BaseCtrViewHelper {

    void onSwitchBtnClick();

    void onTempBtnClick();

    void onModeBtnClick();

    void onSpeedBtnClick();
}
