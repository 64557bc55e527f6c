/*
 * Supplies the rows of the category-picking popup. It keeps its own list of categories and the
 * index of the chosen row. Each bound row shows the category name, gets a CategorySelectListener
 * for its index and is highlighted when that index is the selected one. getSelectedPosition
 * reports the choice only while hasSelection is set, otherwise -1.
 */
package com.calrofen.groupon.core.dishes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrofen.groupon.core.model.CategoryListResponse.CategoryType;
import com.calrofen.merchant.R;

import java.util.ArrayList;

public class PopupSelectCategoryAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no row is chosen; this is also the value getSelectedPosition returns in that case.
     */
    int selectedPosition = -1;
    boolean hasSelection = false;
    public ArrayList<CategoryType> categories = new ArrayList<CategoryType>();
    private Context context;
    PopupWindow popupWindow;

    /**
     * hasSelection is true only when the starting index is not -1; for example, 2 gives true and
     * -1 gives false.
     */
    public PopupSelectCategoryAdapter(PopupWindow popupWindow, int selectedPosition) {
        this.popupWindow = popupWindow;
        this.selectedPosition = selectedPosition;
        if (selectedPosition != -1) {
            hasSelection = true;
        } else {
            hasSelection = false;
        }
    }

    /**
     * The elements are copied into this adapter's own list, so the list passed in is not kept.
     */
    public void setCategories(ArrayList categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        // The length may differ from the old list, so every row is redone.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCategory((SelectCategoryHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflateHolder(viewGroup, type);
    }

    public SelectCategoryHolder inflateHolder(ViewGroup viewGroup, int type) {
        // The context is saved here because bindCategory needs it for the highlight colour;
        // RecyclerView creates a holder before binding it, so it is set by then.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_dish_category, viewGroup, false);
        return new SelectCategoryHolder(view);
    }

    public void bindCategory(SelectCategoryHolder viewHolder, final int position) {
        // RecyclerView binds only positions below getItemCount, which is categories.size(), so the
        // get below stays in range.
        if (categories.size() > 0) {
            final CategoryType category = categories.get(position);
            viewHolder.categoryName.setText(category.typeName);
            // A new listener is made at each bind, so it always carries the row's current index.
            viewHolder.rowView.setOnClickListener(new CategorySelectListener(this, position));
            if (selectedPosition == position) {
                viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.color_app_main));
                viewHolder.categoryRightLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.categoryName.setTextColor(Color.parseColor("#666666"));
                viewHolder.categoryRightLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The index is returned only when it is not -1 and hasSelection is set. A row chosen after
     * construction with -1 is reported only once hasSelection has also been set.
     */
    public int getSelectedPosition() {
        if (selectedPosition != -1 && hasSelection) {
            return selectedPosition;
        }
        return -1;
    }

    /**
     * ButterKnife.bind fills categoryName and categoryRightLine through the generated ViewBinder;
     * rowView is the whole row, which takes the click.
     */
    public class SelectCategoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dish_category_name)
        TextView categoryName;
        @Bind(R.id.dish_category_right_line)
        View categoryRightLine;
        public View rowView;

        public SelectCategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rowView = view;
        }
    }
}
