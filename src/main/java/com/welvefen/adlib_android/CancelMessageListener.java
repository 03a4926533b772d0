/*
 * Reports a dialog cancel by posting a new message with code 2 to the handler shared statically
 * through AdHost.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;
import android.os.Message;

class CancelMessageListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        Message msg = new Message();
        msg.what = 2;
        AdHost.messageHandler.sendMessage(msg);
    }
}
