/* Stand-in for the ad library's dialog owner (not its real code): only its type is used. */
package com.welvefen.adlib_android;

class DialogHost {
}
