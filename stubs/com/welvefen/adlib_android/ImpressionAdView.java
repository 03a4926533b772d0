/* Stand-in for the ad library's full-screen ad view (not its real code): an open flag only. */
package com.welvefen.adlib_android;

class ImpressionAdView {
	static boolean open;

	static void close() {
		open = false;
	}
}
