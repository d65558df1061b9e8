/*
 * Callback that receives a JSON string when a check finishes.
 */
package com.sylarex.newthinker.update;

public interface OnCheckFinish {
    void onCheckFinish(String json);
}
