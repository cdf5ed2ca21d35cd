// Stand-in for the Google Analytics tracking service: hits are kept in memory and dispatch() sends nothing.
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	private final List<String> mHits = new ArrayList<String>();
	private String mAccountId;

	private GoogleAnalyticsTracker() {
	}

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public void start(String accountId, Context context) {
		mAccountId = accountId;
	}

	public void trackPageView(String page) {
		mHits.add("page " + mAccountId + " " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		mHits.add("event " + mAccountId + " " + category + "/" + action + "/" + label + "/" + value);
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		if (index < 1 || index > 5) {
			return false;
		}
		mHits.add("var " + index + " " + name + "=" + value + " scope " + scope);
		return true;
	}

	/** Sends nothing; the kept hits stay in memory. */
	public boolean dispatch() {
		return true;
	}

	public void stop() {
		mAccountId = null;
	}
}
