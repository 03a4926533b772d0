/*
 * Stand-in for the ad library's host of an ad (not its real code): plain state, no ad server.
 * It holds only what the listeners of this package call.
 */
package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Looper;

class AdHost {
	/** The ad session; null until an ad session is open. */
	static AdSession session;
	static Handler messageHandler = new Handler(Looper.getMainLooper());

	boolean busy;
	Ad activeAd;
	int refreshes;

	static boolean isBusy(AdHost host) {
		return host.busy;
	}

	static void setBusy(AdHost host, boolean busy) {
		host.busy = busy;
	}

	static Ad getActiveAd(AdHost host) {
		return host.activeAd;
	}

	static void refreshView(AdHost host) {
		host.refreshes++;
	}

	static void showAd(Ad ad) {
		ad.shown = true;
	}
}
