// Stand-in for the AdMob ad service (shows no ads): a plain View that hands its listener an empty ad on the main thread.
package com.admob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private SimpleAdListener mListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(SimpleAdListener listener) {
		mListener = listener;
	}

	/** Posts onReceiveAd(this) to the main thread; the "ad" is this empty view. */
	public void requestFreshAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SimpleAdListener listener = mListener;
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
