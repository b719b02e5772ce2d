// Stand-in for the ad service's request: it carries nothing and is sent nowhere.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
