/* Stand-in for the ad library's session (not its real code): it only hands out its current ad. */
package com.welvefen.adlib_android;

class AdSession {
	Ad current;

	Ad currentAd() {
		return current;
	}
}
