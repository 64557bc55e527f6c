/*
 * Shows the dish categories as rows in a RecyclerView. The row at selectedPosition gets
 * color_app_main and a visible right line, and every other row gets a fixed grey text color with
 * the line gone. Each row gets a click listener built from this adapter, the row position and its
 * category. selectedCategoryId and clearPending are public state that DishCenterActivity sets or
 * reads while it loads dishes.
 */
package com.calrofen.groupon.core.dishes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrofen.groupon.core.model.CategoryListResponse;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.merchant.R;

import java.util.ArrayList;

/**
 * 菜品品类适配器
 *
 */
public class DishCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in createHolder and read by bindHolder for the selected color, so it is
     * null until the first holder has been created.
     */
    private Context                                        context;

    /** 菜品品类列表数据 **/
    public ArrayList<CategoryListResponse.CategoryType> categories = new ArrayList<>();
    
    /** 选择当前的菜品品类位置 **/
     int                                            selectedPosition        = 0;

    /** 选择的当前的菜品品类ID **/
    public int                                            selectedCategoryId      = -1;

    /** 为true时下次加载替换菜品列表 **/
    public boolean                                         clearPending            = false;

    /**
     * Kept from the constructor. DishCenterActivity passes itself here.
     */
    ResponseListener                                       callback;

    /**
     * 绑定品类
     * @param holder
     * @param pos
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only ever returns CategoryHolder instances.
        bindHolder((CategoryHolder) holder, pos);
    }

    /**
     * 创建holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DishCategoryAdapter(ResponseListener callback) {
        this.callback = callback;
    }

    /**
     *  设置菜品品类
     * @param categories
     */
    public void setCategories(ArrayList categories) {
        // The list is kept by reference, not copied, so getItemCount follows later changes the
        // caller makes to it. Its length may differ from the old one, so every row is redone.
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    /**
     * 创建品类holder
     * @param parent
     * @param viewType
     * @return
     */
    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        // Each call replaces the stored context with the parent's, which bindHolder uses for its
        // resource lookup.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dish_category, parent, false);
        return new CategoryHolder(view);
    }

    /**
     * 绑定品类holder
     * @param holder
     * @param pos
     */
    public void bindHolder(final CategoryHolder holder, int pos) {
        // With an empty list getItemCount is 0 and no row is bound. Otherwise pos must be below
        // categories.size(), or get throws.
        if (categories.size() > 0) {
            final CategoryListResponse.CategoryType currentType = categories.get(pos);

            holder.dishCategoryName.setText(currentType.typeName);

            // A new listener is set on every bind, so a recycled row never keeps the position or
            // category of the item it showed before.
            holder.rootView.setOnClickListener(new DishCategoryItemClickListener(this, pos, currentType));

            // Both branches set the color and the line visibility because a recycled row may still
            // carry a highlight. For example, with selectedPosition 0 only the first row is
            // highlighted and rows 1 to n-1 are reset.
            if (selectedPosition == pos) {
                holder.dishCategoryName.setTextColor(context.getResources().getColor(R.color.color_app_main));
                holder.dishCategoryRightLine.setVisibility(View.VISIBLE);
            } else {
                holder.dishCategoryName.setTextColor(Color.parseColor("#666666"));
                holder.dishCategoryRightLine.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 品类holder
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        /**
         * rootView is the whole row and serves as the click target in bindHolder.
         */
        public View                 rootView;
        @Bind(R.id.dish_category_name)
        TextView                    dishCategoryName;
        @Bind(R.id.dish_category_right_line)
        View                        dishCategoryRightLine;

        public CategoryHolder(View itemView) {
            super(itemView);
          //绑定视图
            ButterKnife.bind(this, itemView);
            // Assigned after ButterKnife.bind, and it refers to the same view as the superclass's
            // itemView.
            rootView = itemView;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            //解除ButterKnife绑定
            ButterKnife.unbind(this);
        }
    }

}
