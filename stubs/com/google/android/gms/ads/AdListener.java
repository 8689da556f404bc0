/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service can't be had here): only the
 * callback that Create_Frame overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
