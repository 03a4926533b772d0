/*
 * Refreshes the host's view on every touch and returns true to mark the event as consumed, so the
 * view's own touch handling, including click detection, is skipped.
 */
package com.welvefen.adlib_android;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final AdHost owner;

    ConsumeTouchListener(AdHost host) {
        this.owner = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AdHost.refreshView(this.owner);
        return true;
    }
}
