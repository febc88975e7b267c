// Stand-in for the ads SDK, which the registries here do not serve: a load completes later on the
// main thread with no ad behind it, and show() only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	String adUnitId;
	boolean loaded;
	AdListener listener;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId=adUnitId;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener=listener;
	}

	/**
	 * Every load here succeeds, whereas the SDK's load may fail and call onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				loaded=true;
				if (listener!=null)
					listener.onAdLoaded();
			}
		});
	}

	public void show()
	{
		Log.i("InterstitialAd", "shown: "+adUnitId);
		loaded=false;
	}
}
