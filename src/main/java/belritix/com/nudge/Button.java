/*
 * Builds a text bitmap once, when the button is constructed, and lets an instance be hit-tested
 * and tinted. Highlight creates a tinting paint that draw uses until LowLight drops it. isTouched
 * goes through getWidth and getHeight, so a subclass that overrides them changes the hit area too.
 */
package belritix.com.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * An instance that can be touched and highlighted. A text button is a sprite of its text.
 */
public class Button extends Instance
{
	/** The paint a highlighted button is drawn with: its colour laid over it, half strong. */
	protected Paint highlight;

	public Button(Sprite sprite, float x, float y, Screen screen, boolean fixed)
	{
		super(sprite, x, y, screen, fixed);
	}

	public Button(String text, float textSize, Typeface typeface, int colour, float x, float y, Screen screen, boolean fixed)
	{
		super(textSprite(text, textSize, typeface, colour), x, y, screen, fixed);
	}

	static Sprite textSprite(String text, float textSize, Typeface typeface, int colour)
	{
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setColor(colour);
		Paint.FontMetrics metrics=paint.getFontMetrics();
		// The bitmap is one pixel wider than the measured text and one full line tall. Ascent is
		// negative, so an ascent of -37 and a descent of 10 give a height of 47.
		Bitmap bitmap=Bitmap.createBitmap((int) Math.ceil(paint.measureText(text))+1, (int) Math.ceil(metrics.descent-metrics.ascent), Bitmap.Config.ARGB_8888);
		// Drawing at baseline -ascent puts the tallest glyphs against the top edge.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		// Passing the bitmap's own width gives a scale of 1, so the sprite keeps the measured
		// size.
		return new Sprite(bitmap, bitmap.getWidth());
	}

	public boolean isTouched(MotionEvent event)
	{
		// Edges count as inside, measured from the top-left corner at x, y.
		return event.getX()>=x&&event.getX()<=x+getWidth()&&event.getY()>=y&&event.getY()<=y+getHeight();
	}

	public void Highlight(int colour)
	{
		highlight=new Paint();
		// The colour's RGB is kept and its alpha is replaced with 0x99, so 0xFF00FF00 becomes
		// 0x9900FF00. SRC_ATOP lays that colour only over the sprite's opaque pixels.
		highlight.setColorFilter(new PorterDuffColorFilter((colour&0xFFFFFF)|0x99000000, PorterDuff.Mode.SRC_ATOP));
	}

	public void LowLight()
	{
		highlight=null;
	}

	@Override
	public void draw(Canvas canvas)
	{
		sprite.draw(canvas, x, y, highlight);
	}
}
