// Stand-in for the analytics service's tracker: hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	/**
	 * The real tracker keeps this for later hits.
	 */
	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
	}
}
