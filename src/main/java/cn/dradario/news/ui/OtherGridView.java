/*
 * Measuring with a very large AT_MOST height lets the GridView size itself to all its rows, so it
 * shows every channel inside a scrolling parent. The right shift keeps the size clear of the two
 * mode bits of a MeasureSpec.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView of the channels not chosen; it measures every row, so it never scrolls by itself.
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
