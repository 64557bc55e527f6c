/*
 * Fills the five TextView fields of an ActivityCenterAdapter.CenterItemHolder from a row view and
 * clears them again. bind looks each view up by id in the source and casts it into the matching
 * field, while unbind sets the same five fields back to null.
 */
package com.calrofen.groupon.core.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrofen.merchant.R;

public class ActivityCenterAdapter$CenterItemHolder$$ViewBinder<T extends ActivityCenterAdapter.CenterItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, so a layout lacking any of these five ids stops binding at that field.
        view = finder.findRequiredView(source, R.id.activity_item_title, "field 'activityItemTitle'");
        target.activityItemTitle = finder.castView(view, R.id.activity_item_title, "field 'activityItemTitle'");
        view = finder.findRequiredView(source, R.id.activity_item_state, "field 'activityItemState'");
        target.activityItemState = finder.castView(view, R.id.activity_item_state, "field 'activityItemState'");
        view = finder.findRequiredView(source, R.id.activity_item_content, "field 'activityItemContent'");
        target.activityItemContent =
                finder.castView(view, R.id.activity_item_content, "field 'activityItemContent'");
        view = finder.findRequiredView(source, R.id.activity_item_delect, "field 'activityItemDelect'");
        target.activityItemDelect =
                finder.castView(view, R.id.activity_item_delect, "field 'activityItemDelect'");
        view = finder.findRequiredView(source, R.id.activity_item_edit, "field 'activityItemEdit'");
        target.activityItemEdit = finder.castView(view, R.id.activity_item_edit, "field 'activityItemEdit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's view references, so they must be bound again
        // before the holder is used.
        target.activityItemTitle = null;
        target.activityItemState = null;
        target.activityItemContent = null;
        target.activityItemDelect = null;
        target.activityItemEdit = null;
    }
}
