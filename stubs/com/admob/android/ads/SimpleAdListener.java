// Stand-in for the AdMob ad service (shows no ads): a listener whose callback does nothing unless overridden.
package com.admob.android.ads;

public class SimpleAdListener {
	public void onReceiveAd(AdView adView) {
	}
}
