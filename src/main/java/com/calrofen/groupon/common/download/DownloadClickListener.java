/*
 * Click handler for the download dialog's progress text. It starts the download on its AppUpdater
 * and retitles the dialog, using the owner's package-private fields.
 */
package com.calrofen.groupon.common.download;

import android.view.View;

import com.calrofen.merchant.R;

class DownloadClickListener implements View.OnClickListener {
    final AppUpdater owner;

    DownloadClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // startDownload does nothing when no download URL is known, but the title below is still
        // changed.
        owner.startDownload();
        owner.downloadTitleView.setText(owner.activity.getResources().getString(R.string.version_download_title_text));
    }
}
