/*
 * Stand-in for the ad network's full-screen ad (no registry here serves the ad SDK). No ad is ever
 * filled: loadAd tells the listener that the load failed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public void show() {
	}
}
