// Stand-in for the ad SDK's banner sizes: only the size that the app names.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * No dimensions, unlike the library's 320×50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
