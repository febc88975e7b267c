/*
 * After 400 ms of frames, draws the whole decor view into a screen-sized bitmap and saves it at
 * full PNG quality, then checks that the state is MENU and that Play lies wholly inside the
 * screen.
 */
package belritix.com.bricksandballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;

/** The start command: launches the game as a device would and writes its screen to target/start-screen.png. */
public class StartTest extends GameTest
{
	@Test
	public void opensOnTheMainMenu() throws Exception
	{
		idle(400);
		Bitmap screen=Bitmap.createBitmap(game.ScreenWidth(), game.ScreenHeight(), Bitmap.Config.ARGB_8888);
		game.getWindow().getDecorView().draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws.
		try (FileOutputStream out=new FileOutputStream("target/start-screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals(game.MENU, game.state);
		assertTrue(game.btn_Play.x>0&&game.btn_Play.x+game.btn_Play.getWidth()<game.ScreenWidth());
		assertTrue(game.btn_Play.y>0&&game.btn_Play.y+game.btn_Play.getHeight()<game.ScreenHeight());
	}
}
