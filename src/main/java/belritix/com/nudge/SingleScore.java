/*
 * Reads and writes ints in one private preferences file named scores, so values last across
 * launches of the activity.
 */
package belritix.com.nudge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whole-number scores kept by key in the activity's SharedPreferences.
 */
public class SingleScore
{
	SharedPreferences preferences;

	public SingleScore(Activity activity)
	{
		preferences=activity.getSharedPreferences("scores", Context.MODE_PRIVATE);
	}

	public void save_localscore_simple(int value, String key)
	{
		preferences.edit().putInt(key, value).apply();
	}

	/** Stores value only when it beats the stored one; a key with no value yet is always beaten. */
	public void save_localscore_simple(int value, String key, boolean higherIsBetter)
	{
		// The contains check matters because a missing key loads as 0, and with lower-is-better a
		// 0 could never be beaten. With 5000 stored and lower-is-better, 7000 is refused and 3000
		// replaces it.
		if (!preferences.contains(key)||(higherIsBetter ? value>load_localscore_simple(key) : value<load_localscore_simple(key)))
			save_localscore_simple(value, key);
	}

	public int load_localscore_simple(String key)
	{
		return preferences.getInt(key, 0);
	}
}
