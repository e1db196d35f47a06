/*
 * Stand-in for the ad network's listener (no registry here serves the ad SDK).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
