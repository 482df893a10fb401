// Stand-in for the Appjolt SDK: init does nothing.
package com.appjolt.sdk;

import android.content.Context;

public class Appjolt {

	public static void init(Context context) {
	}
}
