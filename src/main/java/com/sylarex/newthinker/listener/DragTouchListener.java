/*
 * Lets a view be dragged inside its parent. A press records the raw pointer position and the
 * parent's size. Each move past a small threshold shifts the view by the pointer's change, kept
 * within the parent's bounds. Release stores the final position as FrameLayout margins.
 */
package com.sylarex.newthinker.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android之View拖动
 */
public class DragTouchListener implements View.OnTouchListener {

	private int lastX, lastY;
	private int screenWidth, screenHeight;
	/**
	 * True once the current gesture has moved far enough to count as a drag; onTouch returns it,
	 * so only drags consume events.
	 */
	private boolean isclick;
	private View parent;

	public DragTouchListener(View parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isclick = false;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				// FrameLayout的宽高
				screenWidth = parent.getWidth();
				screenHeight = parent.getHeight();

				break;
			case MotionEvent.ACTION_MOVE:
				// 移动的距离
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				// 移动不足6个像素不视为拖动
				if (Math.abs(dx) < 6 && Math.abs(dy) < 6) {
					// lastX and lastY are left unchanged here, so small moves add up until one
					// axis moves 6 pixels.
					return isclick;
				}
				isclick = true;
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				// Example: parent 1080 wide and view 200 wide, so a right edge of 1100 becomes
				// 1080 and the left edge becomes 880.
				if (right > screenWidth) {
					right = screenWidth;
					left = right - v.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - v.getHeight();
				}
				v.layout(left, top, right, bottom);

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				v.postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (isclick) {
					// layout() alone is undone by the parent's next layout pass; the margins keep
					// the position where the view was dropped.
					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
					lParams.leftMargin = v.getLeft();
					lParams.topMargin = v.getTop();
					lParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
					v.setLayoutParams(lParams);
					v.setPressed(false);
				}
				break;
		}

		return isclick;
	}
}
