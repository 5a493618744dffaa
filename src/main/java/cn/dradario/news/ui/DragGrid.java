/*
 * Lets a long-pressed cell be dragged as an enlarged floating image in its own window, while the
 * cells in between slide aside with translate animations. A press records the touch point in
 * onInterceptTouchEvent and installs a long-click listener built from that event. Once startDrag
 * has put up the floating view and dragPosition is valid, onTouchEvent moves the view on each move
 * event and calls reorderItems to animate the neighbouring cells. On release or cancel it removes
 * the view and switches the UserGridAdapter into edit mode. The package-visible fields are open to
 * the listener objects that receive this grid.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dradario.news.ScreenUtil;

public class DragGrid extends GridView {
    public int lastTouchX;
    public int lastTouchY;
    public int touchDownX;
    public int touchDownY;
    public int dragPosition;
    int dragStartX;
    int dragStartY;
    /**
     * Subtracted from the raw touch point so the finger stays over the same spot of the floating
     * view instead of the view's corner jumping to it.
     */
    int touchOffsetX;
    int targetPosition;
    int originalPosition;
    int cellHeight;
    int cellWidth;
    int pendingSpacing;
    int pendingRow;
    /**
     * reorderItems works out the row of a position as position / numColumns; its wrap checks use
     * the same count, 4, as a literal.
     */
    int numColumns = 4;
    int touchOffsetY;
    /**
     * The floating image while a drag is under way, else null; only while it is non-null does
     * onTouchEvent treat moves as a drag.
     */
    private View dragView = null;
    /**
     * When true, move events still carry the floating view but do not reorder cells.
     */
    boolean dragLocked = false;
    Vibrator vibrator;
    String lastAnimationKey;
    /**
     * 拖动时浮动View的放大比例
     */
    private double scaleFactor = 1.2;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams dragParams = null;
    private int animTargetIndex;
    /**
     * Converted from dp to pixels in init.
     */
    private int dragThresholdX = 15;
    private int dragThresholdY = 15;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every constructor calls this, so the vibrator and the scaled X threshold exist before any
     * touch arrives.
     */
    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        dragThresholdX = ScreenUtil.dpToPx(context, dragThresholdX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
            lastTouchX = (int) ev.getX();
            lastTouchY = (int) ev.getY();
            // A fresh long-click listener is built from each down event, so the handler holds the
            // press that started it.
            installLongClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a floating view or a valid dragged position the event goes straight to
        // GridView's own handling, so normal scrolling and clicks still work.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int eventX = (int) ev.getX();
            int eventY = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = (int) ev.getX();
                    lastTouchX = (int) ev.getX();
                    touchDownY = (int) ev.getY();
                    lastTouchY = (int) ev.getY();
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // The floating view follows raw screen coordinates because its window is
                    // placed in screen space, while reordering uses coordinates local to the grid.
                    updateDragView(eventX, eventY, (int) ev.getRawX(), (int) ev.getRawY());
                    if (!dragLocked) {
                        reorderItems(eventX, eventY);
                    }
                    int pos = pointToPosition(eventX, eventY);
                    if (pos != AdapterView.INVALID_POSITION) {
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // A cancelled drag ends as a lifted finger does. The floating view is removed
                    // first, then the adapter switches to edit mode, then parents may intercept
                    // touches again.
                    removeDragView();
                    enableEditMode(eventX, eventY);
                    this.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        // GridView still receives every event, including during a drag.
        return super.onTouchEvent(ev);
    }

    /**
     * Dims the floating view to 60% opacity and offsets it by the same touch offset startDrag
     * uses; x and y are not read.
     */
    private void updateDragView(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            dragParams.alpha = 0.6f;
            dragParams.x = rawX - touchOffsetX;
            dragParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(dragView, dragParams);
        }
    }

    /**
     * Records the cell under the release point as targetPosition and redraws the adapter in edit
     * mode; the cast requires the adapter to be a UserGridAdapter.
     */
    private void enableEditMode(int x, int y) {
        targetPosition = this.pointToPosition(x, y);
        UserGridAdapter srcAdapter = (UserGridAdapter) this.getAdapter();
        srcAdapter.setEditMode(true);
        srcAdapter.notifyDataSetChanged();
    }

    public void installLongClickListener(final MotionEvent e) {
        setOnItemLongClickListener(new LongClickListener(this, e));
    }

    /**
     * Any earlier floating view is removed first, so at most one exists. The window is 1.2 times
     * the bitmap, e.g. 100 by 80 becomes 120 by 96, and it is not touchable, so move events keep
     * reaching this grid.
     */
    public void startDrag(Bitmap bm, int x, int y) {
        removeDragView();
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x - touchOffsetX;
        dragParams.y = y - touchOffsetY;
        dragParams.width = (int) (scaleFactor * bm.getWidth());
        dragParams.height = (int) (scaleFactor * bm.getHeight());
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragParams);
        dragView = imageView;
    }

    /**
     * Does nothing when no floating view exists, which lets both the release handler and startDrag
     * call it.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with a huge AT_MOST height lets the grid take the full height of all its rows,
        // so every item shows instead of the grid scrolling by itself.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    // 退出编辑模式
    final void disableEditMode() {
        // Clears the edit flag that enableEditMode sets.
        UserGridAdapter adapter = ((UserGridAdapter) this.getAdapter());
        adapter.setEditMode(false);
    }

    /**
     * toX and toY are fractions of the animated view's own size; fill-after keeps the cell at its
     * shifted place when the 300 ms run ends.
     */
    public Animation createMoveAnimation(float toX, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toY);
        animation.setFillAfter(true);
        animation.setDuration(300);

        return animation;
    }

    /**
     * Slides each cell between the original slot and the hovered one by one slot toward the
     * original, wrapping across rows. Position 0 never becomes a target because only positions
     * above 0 get past the first check.
     */
    public void reorderItems(int x, int y) {
        int position = pointToPosition(x, y);
        if (position > 0) {
            if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                targetPosition = position;
                // After this step dragPosition equals originalPosition, so move is the signed
                // distance from the original slot; dragging from 2 to 5 gives 3.
                if (dragPosition != originalPosition) {
                    dragPosition = originalPosition;
                }
                // 判断滑动了哪个方向
                int move = 0;
                if (dragPosition != originalPosition && dragPosition == targetPosition) {
                    move = 0;
                } else {
                    // 拖动元素的上一个或者下一个位置
                    move = targetPosition - dragPosition;
                }
                if (move != 0) {
                    int moveCount = Math.abs(move);
                    if (position != dragPosition) {
                        View dragCell = this.getChildAt(dragPosition);
                        dragCell.setVisibility(View.INVISIBLE);
                        // The shift is measured in units of the cell's own size: one cell plus the
                        // threshold as a fraction of the cell size.
                        float shiftX = (float) dragThresholdX / cellWidth + 1;
                        float shiftY = (float) dragThresholdY / cellHeight + 1;
                        Log.d("x_vlaue", "x_vlaue = " + shiftX);
                        for (int i = 0; i < moveCount; i++) {
                            float toX = 0;
                            float toY = 0;
                            // Dragging forward, each cell past the original slot moves back one
                            // place, and the first cell of a new row moves right three and up one,
                            // to the end of the row above. From 2 to 5: cell 3 gets -shiftX, cell
                            // 4 gets 3*shiftX and -shiftY, and cell 5 gets -shiftX.
                            if (move > 0) {
                                this.animTargetIndex = dragPosition + i + 1;
                                if (dragPosition / numColumns == animTargetIndex / numColumns) {
                                    toX = -shiftX;
                                } else {
                                    if (animTargetIndex % 4 == 0) {
                                        toX = shiftX * 3;
                                        toY = -shiftY;
                                    } else {
                                        toX = -shiftX;
                                    }
                                }
                            } else {
                                // Dragging backward mirrors this: a cell that ends a row (index +
                                // 1 divisible by 4) moves left three and down one, to start the
                                // next row.
                                this.animTargetIndex = dragPosition - i - 1;
                                if (dragPosition / numColumns == animTargetIndex / numColumns) {
                                    toX = shiftX;
                                } else {
                                    if ((animTargetIndex + 1) % 4 == 0) {
                                        toX = -shiftX * 3;
                                        toY = shiftY;
                                    } else {
                                        toX = shiftX;
                                    }

                                }
                            }

                            View childView = this.getChildAt(animTargetIndex);

                            Animation moveAnimation = createMoveAnimation(toX, toY);

                            childView.startAnimation(moveAnimation);
                            // Only the hovered cell's animation has its string form kept.
                            if (animTargetIndex == targetPosition) {
                                lastAnimationKey = moveAnimation.toString();
                            }
                            // Each animation gets its own listener holding this grid.
                            moveAnimation.setAnimationListener(new ScrollAnimationListener(this));
                        }
                    }
                }
            }
        }
    }
}
