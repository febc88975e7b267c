package belritix.com.bricksandballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start command: launches the game as a device would and writes its screen to target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest
{
	@Test
	public void opensOnTheMainMenu() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MainGame game=Robolectric.buildActivity(MainGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Bitmap screen=Bitmap.createBitmap(game.ScreenWidth(), game.ScreenHeight(), Bitmap.Config.ARGB_8888);
		game.getWindow().getDecorView().draw(new Canvas(screen));
		try (FileOutputStream out=new FileOutputStream("target/start-screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals(game.MENU, game.state);
		assertTrue(game.btn_Play.x>0&&game.btn_Play.x+game.btn_Play.getWidth()<game.ScreenWidth());
		assertTrue(game.btn_Play.y>0&&game.btn_Play.y+game.btn_Play.getHeight()<game.ScreenHeight());
	}
}
