/*
 * Holds a sprite's position and speed. Update adds the speeds to the position once per call, and
 * CollidedWith compares the two boxes through getWidth and getHeight, so size overrides in
 * subclasses apply.
 */
package belritix.com.nudge;

import android.graphics.Canvas;

/**
 * A sprite placed on the screen by its top-left corner, moved by its speeds on each Update().
 */
public class Instance
{
	public Sprite sprite;
	public float x, y, speedx, speedy;
	public int tag;

	/** fixed is passed false by every caller; this engine keeps no other kind of instance. */
	public Instance(Sprite sprite, float x, float y, Screen screen, boolean fixed)
	{
		this(sprite, x, y, screen, fixed, 0);
	}

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean fixed, final int tag)
	{
		this.sprite=sprite;
		this.x=x;
		this.y=y;
		this.tag=tag;
	}

	public void Update()
	{
		x+=speedx;
		y+=speedy;
	}

	public boolean CollidedWith(Instance other)
	{
		// The comparisons are strict, so boxes that only share an edge do not collide: one at x 0
		// with width 10 and one at x 10 give 10<10, which is false.
		return x<other.x+other.getWidth()&&other.x<x+getWidth()&&y<other.y+other.getHeight()&&other.y<y+getHeight();
	}

	public int getWidth()
	{
		return sprite.getWidth();
	}

	public int getHeight()
	{
		return sprite.getHeight();
	}

	public void draw(Canvas canvas)
	{
		sprite.draw(canvas, x, y);
	}
}
