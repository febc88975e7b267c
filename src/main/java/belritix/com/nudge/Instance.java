package belritix.com.nudge;

import android.graphics.Canvas;
import android.graphics.RectF;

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
		return RectF.intersects(new RectF(x, y, x+getWidth(), y+getHeight()), new RectF(other.x, other.y, other.x+other.getWidth(), other.y+other.getHeight()));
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
