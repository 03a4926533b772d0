/*
 * Gives a dialog button a listener with no effect; the stored host and the pressed button index
 * are both ignored.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DialogHost owner;

    EmptyDialogClickListener(DialogHost host) {
        this.owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不做任何动作
    }
}
