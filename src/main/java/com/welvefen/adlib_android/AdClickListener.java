/*
 * Handles a click on an ad view. When a session exists and the view reports itself pressed, it
 * clears the pressed state, closes any active ad and refreshes the host's view. It then shows the
 * session's current ad.
 */
package com.welvefen.adlib_android;

import android.view.View;

import java.util.Timer;

class AdClickListener implements View.OnClickListener {
    final AdHost owner;
    // One timer thread for all reset tasks, rather than a new thread per click.
    static final Timer resetTimer = new Timer(true);

    AdClickListener(AdHost host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        // A click with no session, or from a view not in the pressed state, is ignored entirely.
        if (AdHost.session != null && view.isPressed()) {
            view.setPressed(false);
            // The host's busy flag guards the whole block, so a click arriving while it is set
            // does nothing.
            if (!AdHost.isBusy(this.owner)) {
                AdHost.setBusy(this.owner, true);
                if (AdHost.getActiveAd(this.owner) != null) {
                    AdHost.getActiveAd(this.owner).closeAd();
                }

                AdHost.refreshView(this.owner);
                AdHost.setBusy(this.owner, false);
                AdHost.showAd(AdHost.session.currentAd());
                // re-enable handling after one second
                resetTimer.schedule(new ClickResetTask(this), 1000);
            }

        }
    }
}
