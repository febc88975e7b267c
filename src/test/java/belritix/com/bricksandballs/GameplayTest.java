/*
 * Plays levels by placing balls directly and calling game.Step, so each test sets up an exact
 * collision instead of waiting for one. Brick grids are indexed [column][row]. hit, dropBall and
 * passLevel each run one Step after placing the ball. release comes first in a level, because the
 * ball waits for a touch until then. Tests that need real time use idle, which runs frames through
 * the looper.
 */
package belritix.com.bricksandballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import belritix.com.nudge.Instance;

public class GameplayTest extends GameTest
{
	Instance ball()
	{
		return game.balls.get(0);
	}

	/** A touch in the middle of the screen, away from every button: releases a waiting ball. */
	void release()
	{
		touch(MotionEvent.ACTION_DOWN, 540, 1000);
		touch(MotionEvent.ACTION_UP, 540, 1000);
	}

	/** One step with the first ball standing still inside the brick. */
	void hit(Instance brick)
	{
		// With zero speed the ball stays where it is placed, centred in the brick, so it overlaps
		// the brick whatever the sizes of either.
		ball().speedx=ball().speedy=0;
		ball().x=brick.x+(brick.getWidth()-ball().getWidth())/2f;
		ball().y=brick.y+(brick.getHeight()-ball().getHeight())/2f;
		game.Step();
	}

	void dropBall()
	{
		ball().speedx=ball().speedy=0;
		// Ten pixels below the bottom edge counts as a lost ball on the next Step.
		ball().y=game.ScreenHeight()+10;
		game.Step();
	}

	/** Clears the level in play with the given time: every breakable brick but one is taken away, then the ball hits that one. */
	void passLevel(int time)
	{
		release();
		Instance last=null;
		for (Instance[] column:game.bricks_current_level)
			for (int row=0;row<column.length;row++)
				if (column[row]!=null&&column[row].tag!=game.specialTag1)
				{
					if (last!=null)
						column[row]=null;
					else
						last=column[row];
				}
		// The time is set just before the final hit, so the best time the game saves is this
		// value.
		game.score_times[game.currentLevel]=time;
		hit(last);
	}

	int bricksLeft()
	{
		int count=0;
		for (Instance[] column:game.bricks_current_level)
			for (Instance brick:column)
				if (brick!=null)
					count++;
		return count;
	}

	@Test
	public void theBallWaitsForATouchAndTheBatFollowsTheFinger()
	{
		startLevel(0);
		float waiting=ball().y;
		idle(300);
		assertEquals(waiting, ball().y, 0);
		assertEquals(0, game.score_times[0]);

		touch(MotionEvent.ACTION_DOWN, 300, 1500);
		touch(MotionEvent.ACTION_MOVE, 300, 1500);
		// The bat centres on the finger, so its x is 300 minus half its width.
		assertEquals(300-game.bat.getWidth()/2f, game.bat.x, 0.01);
		// A move over the pause button leaves the bat where it was.
		touch(MotionEvent.ACTION_MOVE, game.btn_pause.x+5, game.btn_pause.y+5);
		assertEquals(300-game.bat.getWidth()/2f, game.bat.x, 0.01);
		touch(MotionEvent.ACTION_UP, 300, 1500);
		idle(300);
		assertTrue(ball().y<waiting);
		assertTrue(game.score_times[0]>200);

		tap(game.btn_pause);
		int paused=game.score_times[0];
		idle(300);
		assertEquals(paused, game.score_times[0]);
	}

	@Test
	public void theBallBouncesOffBordersTopBarBatAndBricks()
	{
		startLevel(0);
		release();
		ball().x=0;
		ball().speedx=-10;
		game.Step();
		assertTrue(ball().speedx>0);
		ball().x=game.ScreenWidth()-ball().getWidth();
		game.Step();
		assertTrue(ball().speedx<0);
		ball().y=game.top_border-20;
		ball().speedy=-10;
		game.Step();
		assertTrue(ball().speedy>0);

		ball().speedx=0;
		ball().x=game.bat.x;
		// The ball is placed 10 px short, so its 10 px fall in the Step leaves it 5 px into the
		// bat.
		ball().y=game.bat.y-ball().getHeight()+5-10;
		ball().speedy=10;
		game.Step();
		assertEquals(-10, ball().speedy, 0);
		// With the default bat at 20% of 1080, 216 px wide, this expects a sideways speed of
		// -(108/4) = -27, give or take 1.
		assertEquals(-(game.bat.getWidth()/2)/4f, ball().speedx, 1);

		Instance brick=game.bricks_current_level[2][7];
		shadowOf(game.sp).clearPlayed();
		ball().speedx=0;
		ball().speedy=-10;
		ball().x=brick.x+20;
		// Moving up 10 px leaves the ball's top 5 px inside the brick's bottom.
		ball().y=brick.y+brick.getHeight()-5+10;
		game.Step();
		assertNull(game.bricks_current_level[2][7]);
		assertTrue(ball().speedy>0);
		assertTrue(played(R.raw.bounce));
	}

	@Test
	public void bonusBricksAddALifeUpToTheMostAndABall()
	{
		startLevel(0);
		release();
		hit(game.bricks_current_level[3][3]);
		// On level 0, the brick at [3][3] adds a life, 3 to 4, [6][6] brings lives up to
		// maximum_lifes, and [6][3] adds a second ball.
		assertEquals(4, game.lives_left);
		hit(game.bricks_current_level[6][6]);
		assertNull(game.bricks_current_level[6][6]);
		assertEquals(game.maximum_lifes, game.lives_left);
		hit(game.bricks_current_level[6][3]);
		assertEquals(2, game.balls.size());
	}

	@Test
	public void wideBatBonusAndUnbreakableBricks()
	{
		startLevel(4);
		release();
		hit(game.bricks_current_level[2][3]);
		// 0.3 of 1080 is 324 px, and the later check expects 216 px (0.2) once the level is
		// started again.
		assertEquals(Math.round(game.ScreenWidth()*.3f), game.bat.getWidth());

		Instance unbreakable=game.bricks_current_level[7][4];
		ball().speedx=-10;
		// After its 10 px move left, the ball's left edge is 5 px inside the brick's right side.
		ball().x=unbreakable.x+unbreakable.getWidth()-5+10;
		ball().y=unbreakable.y+5;
		game.Step();
		assertTrue(ball().speedx>0);
		assertSame(unbreakable, game.bricks_current_level[7][4]);

		Instance stuck=ball();
		// the bounce above was its first hit on an unbreakable brick
		for (int hits=2;hits<=game.infiniteloop_timout+1;hits++)
			hit(game.bricks_current_level[4][7]);
		assertSame(stuck, ball());
		game.Step();
		assertNotSame(stuck, ball());
		assertEquals(1, game.balls.size());
		assertNotNull(game.bricks_current_level[4][7]);

		back();
		tap(game.Level_Buttons[4]);
		assertEquals(Math.round(game.ScreenWidth()*.2f), game.bat.getWidth());
	}

	@Test
	public void losingBallsCostsLivesAndEndsTheGame()
	{
		startLevel(0);
		release();
		game.add_ball();
		// With two balls, losing one costs no life. Losing the last one costs a life and sets the
		// ball waiting again.
		dropBall();
		assertEquals(1, game.balls.size());
		assertEquals(3, game.lives_left);

		dropBall();
		assertEquals(2, game.lives_left);
		assertTrue(game.notstarted);
		assertTrue(played(R.raw.ballout));

		release();
		game.Step();
		// With one life left, losing the ball ends the game and plays the gameover sound.
		game.lives_left=1;
		dropBall();
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(game.lives_left<=0);
		assertTrue(played(R.raw.gameover));
	}

	@Test
	public void clearingTheBricksPassesTheLevelKeepingTheBestTime()
	{
		startLevel(0);
		passLevel(5000);
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(game.lives_left>0);
		assertTrue(played(R.raw.success));
		assertEquals(5000, game.ScoreManager.load_localscore_simple("0"));
		assertEquals(game.unlocked, game.ScoreManager.load_localscore_simple("unlock1"));

		tap(game.btn_Replay);
		// Times are lower-is-better, so 7000 leaves 5000 stored and 3000 replaces it.
		passLevel(7000);
		assertEquals(5000, game.ScoreManager.load_localscore_simple("0"));
		tap(game.btn_Replay);
		passLevel(3000);
		assertEquals(3000, game.ScoreManager.load_localscore_simple("0"));
	}

	@Test
	public void gameOverScreenGoesHomeReplaysAndGoesOn()
	{
		startLevel(0);
		release();
		hit(game.bricks_current_level[2][7]);
		game.lives_left=1;
		dropBall();
		shadowOf(game.sp).clearPlayed();
		// Next is refused after a lost game: reject plays and the state stays GAMEOVER.
		tap(game.btn_Next);
		assertTrue(played(R.raw.reject));
		assertEquals(game.GAMEOVER, game.state);

		tap(game.btn_Replay);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(3, game.lives_left);
		assertEquals(0, game.score_times[0]);
		int bricks=0;
		// Replay restores every brick of the pattern, including the one hit before the loss.
		for (int[] row:game.Brick_Pattern[0])
			for (int brick:row)
				if (brick!=0)
					bricks++;
		assertEquals(bricks, bricksLeft());

		passLevel(4000);
		tap(game.btn_Next);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(1, game.currentLevel);

		game.lives_left=0;
		game.GameOver();
		tap(game.btn_Home);
		assertEquals(game.LEVELMENU, game.state);
	}

	@Test
	public void pauseStopsPlayUntilATouch()
	{
		startLevel(0);
		controller.pause();
		// Pausing the activity before release leaves pause false, but it still stops the music
		// until resume.
		assertFalse(game.pause);
		assertFalse(game.music.isPlaying());
		controller.resume();
		assertTrue(game.music.isPlaying());

		release();
		tap(game.btn_pause);
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
		float y=ball().y;
		idle(100);
		assertEquals(y, ball().y, 0);
		MediaPlayer stopped=game.music;
		release();
		assertFalse(game.pause);
		assertTrue(game.music.isPlaying());
		// The unpausing touch gives game.music a new MediaPlayer, and the old one reaches END, so
		// it was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());

		controller.pause();
		assertTrue(game.pause);
	}

	@Test
	public void anInterstitialShowsAfterEveryFewLevelEnds()
	{
		startLevel(0);
		for (int end=1;end<=game.getResources().getInteger(R.integer.ad_shows_every_X_gameovers);end++)
		{
			assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
			release();
			game.lives_left=1;
			dropBall();
			// idle lets the interstitial's load callback, which is posted to the main looper, run
			// before the next game ends.
			idle(50);
			tap(game.btn_Replay);
		}
		// After ad_shows_every_X_gameovers game ends, show has logged exactly once under the
		// InterstitialAd tag.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
