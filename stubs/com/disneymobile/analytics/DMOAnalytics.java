// Stand-in for the outside DMO analytics service, which no registry serves: it keeps the
// calls that the screens make and only logs them, sending nothing anywhere.
package com.disneymobile.analytics;

import android.content.Context;
import android.util.Log;

public class DMOAnalytics {
	private static final String TAG = "DMOAnalytics";
	private static DMOAnalytics sharedInstance;

	/** The first instance made becomes the shared one. */
	public DMOAnalytics(Context context, String appKey, String secretKey) {
		sharedInstance = this;
	}

	/** Throws until an instance has been made; the callers catch it and make one. */
	public static DMOAnalytics sharedAnalyticsManager() {
		if (sharedInstance == null) {
			throw new IllegalStateException("No analytics manager has been made yet");
		}
		return sharedInstance;
	}

	public void startAutoEventService() {
		Log.d(TAG, "startAutoEventService");
	}

	public void logAnalyticsEventAppStart() {
		Log.d(TAG, "appStart");
	}

	public void logAnalyticsEventAppForeground() {
		Log.d(TAG, "appForeground");
	}

	public void logAnalyticsEventAppBackground() {
		Log.d(TAG, "appBackground");
	}

	public void stop() {
		Log.d(TAG, "stop");
	}
}
