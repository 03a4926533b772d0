/*
 * Stand-in for the ad library's task that re-enables ad clicks (not its real code): when it runs,
 * the listener's host is no longer busy.
 */
package com.welvefen.adlib_android;

import java.util.TimerTask;

class ClickResetTask extends TimerTask {
	final AdClickListener listener;

	ClickResetTask(AdClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AdHost.setBusy(listener.owner, false);
	}
}
