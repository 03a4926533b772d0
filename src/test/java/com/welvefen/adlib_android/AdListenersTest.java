/*
 * Drives the ad library's listeners against small host, session and ad objects and checks what
 * each listener changes. The click test walks one listener through three steps: a busy host, then
 * a free host with a session, then a free host with no session. The session and handler are static
 * and the host is shared, so each step depends on the state the step before left behind.
 */
package com.welvefen.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdListenersTest {

	@Test
	public void pressedClickWithASessionClosesTheActiveAdAndShowsTheSessionsAd() {
		AdHost host = new AdHost();
		host.activeAd = new Ad();
		AdHost.session = new AdSession();
		AdHost.session.current = new Ad();
		View view = new View(RuntimeEnvironment.getApplication());
		AdClickListener listener = new AdClickListener(host);

		// Neither this click on an unpressed view nor the next one on a busy host may close or
		// show an ad, as the check after both shows.
		listener.onClick(view);
		host.busy = true;
		view.setPressed(true);
		listener.onClick(view);
		assertFalse(host.activeAd.closed || AdHost.session.current.shown);

		// Free and pressed, the click closes the active ad and shows the session's ad. It also
		// unpresses the view, leaves the host not busy and refreshes it once.
		host.busy = false;
		view.setPressed(true);
		listener.onClick(view);
		assertTrue(host.activeAd.closed && AdHost.session.current.shown);
		assertFalse(view.isPressed() || host.busy);
		assertEquals(1, host.refreshes);

		// With no session the click must not refresh the host again, so the count stays at 1.
		AdHost.session = null;
		view.setPressed(true);
		listener.onClick(view);
		assertEquals(1, host.refreshes);
	}

	@Test
	public void cancelCloseAndTouchReachTheAdLibrary() {
		// Cancelling must leave a message with what 2 queued on the host's static handler.
		new CancelMessageListener().onCancel(null);
		assertTrue(AdHost.messageHandler.hasMessages(2));

		ImpressionAdView.open = true;
		new CloseButtonClickListener(new ImpressionPanel()).onClick(null);
		assertFalse(ImpressionAdView.open);

		AdHost host = new AdHost();
		// The touch listener consumes ACTION_DOWN by returning true and refreshes its host once; a
		// null view is enough for it.
		assertTrue(new ConsumeTouchListener(host).onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertEquals(1, host.refreshes);
	}
}
