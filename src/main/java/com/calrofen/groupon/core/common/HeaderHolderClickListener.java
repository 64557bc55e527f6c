/*
 * Opens UserDetailActivity from the main fragment's header, passing the holder's headUrl and
 * userName as the "url" and "name" extras.
 */
package com.calrofen.groupon.core.common;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.user.setting.UserDetailActivity;

class HeaderHolderClickListener implements View.OnClickListener {
    final MainFragment.HeaderHolder holder;
    HeaderHolderClickListener(MainFragment.HeaderHolder holder) { this.holder = holder; }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.mainFragment.context, UserDetailActivity.class);
        intent.putExtra("url", this.holder.headUrl);
        intent.putExtra("name", this.holder.userName);
        // Started through the fragment, so the result with request code 5377 is delivered back to
        // that fragment.
        this.holder.mainFragment.startActivityForResult(intent, 5377);
    }
}
