/*
 * Opens ActivityEditActivity in edit mode for one list row. The whole item goes into the intent as
 * "activity", where loadActivity reads it back, and the row's position is stored in
 * adapter.editPosition.
 */
package com.calrofen.groupon.core.activity;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.model.ActivityListResponse;

class EditActivityClickListener implements View.OnClickListener {
    final ActivityCenterAdapter adapter;
    final ActivityListResponse.ActivityItem activity;
    final int position;

    EditActivityClickListener(ActivityCenterAdapter adapter, ActivityListResponse.ActivityItem activity, int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.position = position;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ActivityEditActivity.class);
        // ActivityEditActivity reads this extra with getSerializableExtra and casts it, so the
        // item travels as a Serializable.
        intent.putExtra("activity", this.activity);
        adapter.context.startActivity(intent);
        adapter.editPosition = position;
    }
}
