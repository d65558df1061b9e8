/*
 * Supplies a RoomEditPopuWondow on demand through initPopWindow.
 */
package com.sylarex.newthinker.listener;

import com.sylarex.newthinker.widget.RoomEditPopuWondow;

public interface RoomEditWindowInitListener {

	RoomEditPopuWondow initPopWindow();

}
