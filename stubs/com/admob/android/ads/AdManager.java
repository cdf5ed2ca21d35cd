// Stand-in for the AdMob ad service (shows no ads): AdManager only keeps the test device list.
package com.admob.android.ads;

public class AdManager {
	private static String[] sTestDevices;

	private AdManager() {
	}

	public static void setTestDevices(String[] devices) {
		sTestDevices = devices == null ? null : devices.clone();
	}
}
