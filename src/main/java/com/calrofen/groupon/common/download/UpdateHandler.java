/*
 * Handles AppUpdater messages on the looper it is given. Only MSG_START_DOWNLOAD is acted on, by
 * showing a short toast on the owner's activity; all other what values are ignored.
 */
package com.calrofen.groupon.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final AppUpdater owner;

    UpdateHandler(AppUpdater owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // start-download message
            case AppUpdater.MSG_START_DOWNLOAD:
                Toast.makeText(owner.activity, "开始下载", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
