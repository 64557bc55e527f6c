package com.calrofen.groupon.core.dishes;

import android.graphics.Color;
import android.widget.PopupWindow;

class DishAddCategoryDismissListener implements PopupWindow.OnDismissListener {
    final DishAddActivity activity;

    DishAddCategoryDismissListener(DishAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The popup's choice is read when it is dismissed. A value of -1 leaves the field text and
        // categoryTypeId unchanged.
        activity.categoryPosition = activity.categoryAdapter.getSelectedPosition();
        if (activity.categories != null && activity.categories.size() > 0 && activity.categoryPosition != -1) {
            activity.mDishAddCategory.setText(activity.categories.get(activity.categoryPosition).typeName);
            activity.mDishAddCategory.setTextColor(Color.parseColor("#666666"));
            // categoryTypeId holds the category's type id, not its list position.
            activity.categoryTypeId = activity.categories.get(activity.categoryPosition).typeId;
        }
    }

}
