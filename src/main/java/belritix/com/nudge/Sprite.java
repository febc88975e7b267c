/*
 * Resizes the bitmap once at construction, so each draw copies pixels without scaling them.
 */
package belritix.com.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap scaled once to the size it is drawn at, keeping its aspect.
 */
public class Sprite
{
	Bitmap bitmap;

	public Sprite(Bitmap bitmap, float width)
	{
		this(bitmap, width, false);
	}

	/** With byHeight, size is the height instead of the width. */
	public Sprite(Bitmap bitmap, float size, boolean byHeight)
	{
		// A 200x100 bitmap given width 50 gets scale 0.25 and becomes 50x25.
		float scale=size/(byHeight ? bitmap.getHeight() : bitmap.getWidth());
		// Math.max keeps each side at least 1 pixel, because createScaledBitmap rejects a size of
		// zero.
		this.bitmap=Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth()*scale)), Math.max(1, Math.round(bitmap.getHeight()*scale)), true);
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public void draw(Canvas canvas, float x, float y)
	{
		draw(canvas, x, y, null);
	}

	/**
	 * This is package-private so that Button can pass its highlight paint; a null paint draws the
	 * bitmap plain.
	 */
	void draw(Canvas canvas, float x, float y, Paint paint)
	{
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
