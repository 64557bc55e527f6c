/*
 * Opens ContentActivity for one activity when its list row is tapped, passing the activity id
 * under "activity". Taps do nothing while the adapter's edit controls are VISIBLE.
 */
package com.calrofen.groupon.core.activity;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.message.ContentActivity;
import com.calrofen.groupon.core.model.ActivityListResponse;

class ContentClickListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final ActivityListResponse.ActivityItem activity;

    ContentClickListener(ActivityCenterAdapter adapter, ActivityListResponse.ActivityItem activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (adapter.editVisibility != View.VISIBLE) {
            Intent intent = new Intent(adapter.context, ContentActivity.class);
            // Only the id string is sent here, whereas EditActivityClickListener puts the whole
            // item under the same key.
            intent.putExtra("activity", this.activity.activityId);
            adapter.context.startActivity(intent);
        }
    }
}
