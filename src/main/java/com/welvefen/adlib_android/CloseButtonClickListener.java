/*
 * Closes the impression ad view through a static call on every click; the stored panel is never
 * consulted.
 */
package com.welvefen.adlib_android;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final ImpressionPanel owner;

    CloseButtonClickListener(ImpressionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        ImpressionAdView.close();
    }
}
