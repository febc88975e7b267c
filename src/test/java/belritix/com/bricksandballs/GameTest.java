/*
 * Gives each Robolectric test a fresh MainGame taken through its whole start-up and driven by
 * real-looking input. The main looper is paused, so the frames that Screen posts run only when
 * idle advances the clock, which keeps test timing exact. The helpers work out touch points from
 * an instance's own bounds.
 */
package belritix.com.bricksandballs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import belritix.com.nudge.Instance;

/** Launches MainGame on a 1080x1920 phone and drives it by touches and the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTest
{
	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void launch()
	{
		// Gives every media source a 2000 ms duration, because ShadowMediaPlayer throws for a
		// source it has no info about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller=Robolectric.buildActivity(MainGame.class).setup();
		game=controller.get();
		// 100 ms of looper time runs about six 16 ms frames before the test acts.
		idle(100);
	}

	void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y)
	{
		long now=SystemClock.uptimeMillis();
		// The event is sent through the decor view, so it is routed and hit-tested like a real
		// touch.
		game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(Instance button)
	{
		// Tapping the instance's centre passes its isTouched test whatever its size.
		float x=button.x+button.getWidth()/2f, y=button.y+button.getHeight()/2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back()
	{
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	boolean played(int sound)
	{
		return shadowOf(game.sp).wasResourcePlayed(sound);
	}

	/** Opens the level (as passing the one before it does) and starts it from the level menu. */
	void startLevel(int level)
	{
		// The key and value match what passing the previous level saves;
		// clearingTheBricksPassesTheLevelKeepingTheBestTime checks the same for unlock1.
		game.ScoreManager.save_localscore_simple(game.unlocked, "unlock"+level);
		tap(game.btn_Play);
		tap(game.Level_Buttons[level]);
	}
}
