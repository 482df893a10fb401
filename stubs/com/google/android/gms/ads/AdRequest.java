// Stand-in for the ad SDK's ad request: carries nothing, since no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Drops the id, which the real builder records.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
