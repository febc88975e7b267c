/*
 * Writes the bitmap into the device's image store and opens a share chooser that carries the
 * image's content URI as a PNG stream.
 */
package belritix.com.nudge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a picture: stores it with the MediaStore and offers it through a share chooser.
 */
public class Share
{
	public void share_screenshot(Activity activity, Bitmap bitmap)
	{
		// insertImage returns the stored image's URI as a string, which is parsed back into the
		// intent's stream.
		String stored=MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "screenshot", null);
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
