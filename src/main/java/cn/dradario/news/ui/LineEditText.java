/*
 * Draws a light grey line along the bottom edge of a text field, over its normal drawing.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Paint linePaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#E0E0E0"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() - 1 is the last pixel row inside the view, so the line is not clipped.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, linePaint);
    }
}
