/* Stand-in for the ad library's impression panel (not its real code): only its type is used. */
package com.welvefen.adlib_android;

class ImpressionPanel {
}
