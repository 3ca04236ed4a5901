// Stand-in for the outside comScore analytics service, which no registry serves in this form:
// it keeps the calls that Cards makes and only logs them, sending nothing anywhere.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public class comScore {
	private static final String TAG = "comScore";

	public static void setAppContext(Context context) {
		Log.d(TAG, "setAppContext");
	}

	public static void setAppName(String appName) {
		Log.d(TAG, "setAppName " + appName);
	}

	public static void setCustomerC2(String customerC2) {
		Log.d(TAG, "setCustomerC2");
	}

	public static void setPublisherSecret(String publisherSecret) {
		Log.d(TAG, "setPublisherSecret");
	}

	public static void start() {
		Log.d(TAG, "start");
	}
}
