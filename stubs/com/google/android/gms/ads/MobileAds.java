// Stand-in for the ads SDK, which the registries here do not serve: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds
{
	public static void initialize(Context context, String appId)
	{
		Log.i("MobileAds", "initialised (stand-in) for "+appId);
	}
}
