/*
 * Base for drawers: render is a no-op unless overridden, and subclasses must implement
 * changeColor.
 */
package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;

public abstract class Renderer {

	public void render(Canvas canvas, int x, int y, int width,
			int height, int num) {
	}

	public abstract void changeColor(int color);

}
