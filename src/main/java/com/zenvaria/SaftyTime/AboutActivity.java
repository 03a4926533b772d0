/*
 * Shows the about layout in a window with no title bar, requesting that feature before setting the
 * content, as Android requires.
 */
package com.zenvaria.SaftyTime;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** Shows the app's about text. */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
	}
}
