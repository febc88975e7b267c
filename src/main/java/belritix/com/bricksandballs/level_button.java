/*
 * Draws a level-select button as a filled circle with the text sprite built by Button centred in
 * it. getWidth and getHeight return the diameter, so Button.isTouched tests the circle's bounding
 * square. The caller sets the lock and best time through setLock and setTopScore, and draw reads
 * both again on every frame.
 */
package belritix.com.bricksandballs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import belritix.com.nudge.Button;
import belritix.com.nudge.Screen;

/**
 * A level's button: a circle of the given radius in its grid cell, x and y being the cell's
 * top-left corner, with the level number on it and the level's best time below it once there is
 * one. A locked level's circle is faded.
 */
public class level_button extends Button
{
	boolean islocked;
	int topScore;
	float radius;
	Paint circlePaint=new Paint(Paint.ANTI_ALIAS_FLAG), scorePaint;
	Screen screen;

	public level_button(String text, int textSize, Typeface typeface, int textColour, float x, float y, float radius, int circleColour, Screen screen, boolean fixed, Paint scorePaint)
	{
		super(text, textSize, typeface, textColour, x, y, screen, fixed);
		this.radius=radius;
		this.screen=screen;
		this.scorePaint=scorePaint;
		circlePaint.setColor(circleColour);
	}

	public void setLock(boolean locked)
	{
		islocked=locked;
	}

	public void setTopScore(int score)
	{
		topScore=score;
	}

	@Override
	public int getWidth()
	{
		return (int) (radius*2);
	}

	@Override
	public int getHeight()
	{
		return (int) (radius*2);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A locked circle gets alpha 0x50, about a third opaque. The alpha is set on every draw,
		// so a change of lock shows on the next frame.
		circlePaint.setAlpha(islocked ? 0x50 : 0xFF);
		// The filter is cleared when there is no highlight, because this paint keeps whatever
		// filter the last draw gave it.
		circlePaint.setColorFilter(highlight==null ? null : highlight.getColorFilter());
		canvas.drawCircle(x+radius, y+radius, radius, circlePaint);
		sprite.draw(canvas, x+radius-sprite.getWidth()/2f, y+radius-sprite.getHeight()/2f);
		if (topScore>0)
		{
			// screen must be a MainGame or this cast throws, and the cast is reached only once a
			// best time above 0 has been set.
			String time=((MainGame) screen).IntegerToScore(topScore);
			// The time is centred under the circle, with its baseline one text size below the
			// circle's bottom.
			canvas.drawText(time, x+radius-scorePaint.measureText(time)/2, y+radius*2+scorePaint.getTextSize(), scorePaint);
		}
	}
}
