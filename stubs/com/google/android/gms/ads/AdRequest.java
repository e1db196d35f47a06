/*
 * Stand-in for the ad network's request (no registry here serves the ad SDK). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
