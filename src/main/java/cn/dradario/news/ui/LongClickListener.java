/*
 * Created for each touch from its down event. It records the drag start in DragGrid's fields, then
 * starts the drag with a bitmap of the pressed cell. The adapter's hide position and the cell's
 * invisibility keep the cell blank while the copy moves.
 */
package cn.dradario.news.ui;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a channel of the user grid (not the first) lifts it: its picture floats under
 * the finger and its cell is hidden until the drag ends.
 */
class LongClickListener implements AdapterView.OnItemLongClickListener {

	final DragGrid grid;
	// Read now: the system reuses the event object once the touch is handled.
	private final int downX;
	private final int downY;
	private final int rawX;
	private final int rawY;

	LongClickListener(DragGrid grid, MotionEvent event) {
		this.grid = grid;
		downX = (int) event.getX();
		downY = (int) event.getY();
		rawX = (int) event.getRawX();
		rawY = (int) event.getRawY();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 stays fixed: returning false leaves the long press unhandled, so no drag
		// starts.
		if (position <= 0) {
			return false;
		}
		grid.originalPosition = position;
		grid.dragPosition = position;
		grid.targetPosition = position;
		grid.dragStartX = downX;
		grid.dragStartY = downY;
		grid.cellWidth = view.getWidth();
		grid.cellHeight = view.getHeight();
		// This is where the finger sits inside the cell, so the floating copy keeps the same grip;
		// for example, a down at x 130 on a cell whose left is 100 gives 30.
		grid.touchOffsetX = downX - view.getLeft();
		grid.touchOffsetY = downY - view.getTop();

		// The cache is rebuilt and then copied, because turning it off again releases the cached
		// bitmap.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		grid.vibrator.vibrate(50);
		grid.startDrag(bitmap, rawX, rawY);
		((UserGridAdapter) grid.getAdapter()).setHidePosition(position);
		view.setVisibility(View.INVISIBLE);
		grid.requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
