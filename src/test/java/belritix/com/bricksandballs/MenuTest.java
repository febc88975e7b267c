/*
 * Checks the menus through taps on the game's own buttons: which state each tap leads to, what the
 * level buttons show and lock, and what Rate, Share and the mute buttons send or change.
 * Preferences start empty in each test, so only level 0 is open unless a test saves more. launch()
 * builds a new activity over the same saved scores.
 */
package belritix.com.bricksandballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import belritix.com.nudge.Button;

public class MenuTest extends GameTest
{
	@Test
	public void playOpensTheLevelMenuWithOnlyTheFirstLevelOpen()
	{
		tap(game.btn_Play);
		assertEquals(game.LEVELMENU, game.state);
		assertEquals(9, game.Level_Buttons.length);
		assertFalse(game.Level_Buttons[0].islocked);
		for (int lvl=1;lvl<9;lvl++)
			assertTrue(game.Level_Buttons[lvl].islocked);
	}

	@Test
	public void aLockedLevelIsRejectedAndAnOpenOneStarts()
	{
		tap(game.btn_Play);
		tap(game.Level_Buttons[4]);
		assertTrue(played(R.raw.reject));
		assertEquals(game.LEVELMENU, game.state);

		tap(game.Level_Buttons[0]);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(3, game.lives_left);
		assertTrue(game.notstarted);
		int[][] pattern=game.Brick_Pattern[0];
		// bricks_current_level is indexed [column][row] while the pattern is [row][column], and
		// each brick's tag equals its pattern value.
		for (int row=0;row<pattern.length;row++)
			for (int column=0;column<pattern[0].length;column++)
				if (pattern[row][column]==0)
					assertNull(game.bricks_current_level[column][row]);
				else
					assertEquals(pattern[row][column], game.bricks_current_level[column][row].tag);
	}

	@Test
	public void homeAndBackStepBetweenTheScreens()
	{
		tap(game.btn_Play);
		tap(game.btn_Home);
		assertEquals(game.MENU, game.state);

		tap(game.btn_Play);
		tap(game.Level_Buttons[0]);
		// Back from play goes to the level menu and from there to the main menu. From a game over
		// it goes straight to the main menu, and from the main menu it finishes the activity.
		back();
		assertEquals(game.LEVELMENU, game.state);
		back();
		assertEquals(game.MENU, game.state);

		tap(game.btn_Play);
		tap(game.Level_Buttons[0]);
		game.lives_left=0;
		game.GameOver();
		back();
		assertEquals(game.MENU, game.state);
		back();
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitFinishesFromBothMenus()
	{
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());

		// A second launch gives a fresh activity, so Exit can also be tested from the level menu.
		launch();
		tap(game.btn_Play);
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void rateOpensTheStoreListingOrTellsItCannot()
	{
		int unlit=pixelAtLeftOf(game.btn_Rate);
		tap(game.btn_Rate);
		Intent store=shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=belritix.com.bricksandballs"), store.getData());
		// Drawn after the tap, the button matches how it looked before, so Rate leaves no
		// highlight on.
		assertEquals(unlit, pixelAtLeftOf(game.btn_Rate));

		// From here Robolectric throws ActivityNotFoundException for an intent that nothing
		// resolves, and the game answers that with a toast.
		shadowOf(game.getApplication()).checkActivities(true);
		tap(game.btn_Rate);
		assertEquals(game.getString(R.string.unable_to_reach_market), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsAPictureOfTheLevelMenu() throws Exception
	{
		tap(game.btn_Play);
		tap(game.btn_Share);
		Intent chooser=shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send=chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri stored=send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap picture;
		try (InputStream in=game.getContentResolver().openInputStream(stored))
		{
			picture=BitmapFactory.decodeStream(in);
		}
		level_button first=game.Level_Buttons[0];
		// 5 px in from the first level button's left edge, at its middle, lies inside its circle.
		// Red over 200 and blue under 128 there show that the picture is of the level menu.
		int circle=picture.getPixel((int) first.x+5, (int) (first.y+first.getHeight()/2f));
		assertTrue(Color.red(circle)>200&&Color.blue(circle)<128);
		assertEquals(game.LEVELMENU, game.state);
	}

	@Test
	public void soundAndMusicButtonsSwitchAndMute()
	{
		tap(game.btn_sound_mute);
		assertSame(game.sound_off, game.btn_sound_mute.sprite);
		tap(game.btn_Play);
		// With sound muted, the Play tap plays no bounce; after unmuting, the Home tap does.
		assertFalse(played(R.raw.bounce));
		tap(game.btn_sound_mute);
		assertSame(game.sound_on, game.btn_sound_mute.sprite);
		tap(game.btn_Home);
		assertTrue(played(R.raw.bounce));

		tap(game.btn_music_mute);
		assertSame(game.music_off, game.btn_music_mute.sprite);
		tap(game.btn_Play);
		tap(game.Level_Buttons[0]);
		// Music muted in the menu stays off when a level starts, and the button then switches it
		// on and off.
		assertFalse(game.music.isPlaying());
		tap(game.btn_music_mute);
		assertSame(game.music_on, game.btn_music_mute.sprite);
		assertTrue(game.music.isPlaying());
		tap(game.btn_music_mute);
		assertFalse(game.music.isPlaying());
	}

	@Test
	public void levelButtonsKeepBestTimesAndLocksAcrossStarts()
	{
		tap(game.btn_Play);
		tap(game.Level_Buttons[0]);
		game.score_times[0]=12345;
		// GameOver with lives still left (3 here) saves the time and opens level 1, and the new
		// launch reads both back.
		game.GameOver();

		launch();
		tap(game.btn_Play);
		assertEquals(12345, game.Level_Buttons[0].topScore);
		assertEquals(0, game.Level_Buttons[1].topScore);
		assertFalse(game.Level_Buttons[1].islocked);
		assertTrue(game.Level_Buttons[2].islocked);
	}

	int pixelAtLeftOf(Button button)
	{
		Bitmap screen=Bitmap.createBitmap(game.ScreenWidth(), game.ScreenHeight(), Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(screen));
		// Only the button is drawn, on an empty bitmap, and the pixel is read 10 px inside its
		// left edge.
		return screen.getPixel((int) button.x+10, (int) (button.y+button.getHeight()/2f));
	}
}
