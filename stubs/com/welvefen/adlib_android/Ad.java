/* Stand-in for one ad of the ad library (not its real code): plain shown and closed flags. */
package com.welvefen.adlib_android;

class Ad {
	boolean shown;
	boolean closed;

	void closeAd() {
		closed = true;
	}
}
