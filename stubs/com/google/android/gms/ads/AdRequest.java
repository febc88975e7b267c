// Stand-in for the ads SDK, which the registries here do not serve: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		/**
		 * The id is dropped here, while the SDK's builder records it as a test device.
		 */
		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
