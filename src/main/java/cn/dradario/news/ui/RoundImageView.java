/*
 * Draws the drawable into a square bitmap whose side is the view's shorter side, then paints a
 * circle centred in the view with that bitmap as its shader. Without a drawable or a positive
 * size, the plain ImageView draw runs.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image in a circle (the user's head image).
 */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The image is drawn square into a bitmap, which then fills a circle through a shader.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The drawable's bounds are saved and restored, so its normal bounds are left as they
		// were.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// This centres the square; for example, a 200 by 120 view gives size 120 and a shift of 40
		// px to the right.
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}
}
