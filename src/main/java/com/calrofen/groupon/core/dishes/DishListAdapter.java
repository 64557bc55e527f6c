/*
 * Drives the dish list inside an UltimateRecyclerView. It holds the dishes, binds each row with
 * its name, image, price and delete and edit buttons, and shifts row positions by one when
 * customHeaderView is set. The activity feeds it through replaceDishes and appendDishes and flips
 * the action buttons with toggleActionVisibility. Row listeners receive the data index.
 * removeDeletedDish runs when a successful delete reply (4612) reaches onResponse, and updateDish
 * runs when the activity gets an edit result; they act on deletePosition and editPosition. context
 * and parentGroup come from the latest inflateHolder call and are needed by the dialog and the
 * snackbars.
 */
package com.calrofen.groupon.core.dishes;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.model.DishListResponse.DishItem;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.util.ArrayList;

/**
 * 商户的菜品列表适配器
 * 
 */
public class DishListAdapter extends UltimateViewAdapter implements ResponseListener {

    /**
     * Set by inflateHolder, so it stays null until a row has been inflated. showDeleteDialog and
     * onResponse depend on that having happened.
     */
    Context                       context;

    /** 菜品列表数据 **/
    ArrayList<DishItem> dishes        = new ArrayList<>();
    /** 记录选择删除或编辑的dish **/
    int deletePosition  = -1;
    /**
     * -1 means no dish is chosen. Both update methods do nothing for -1 or for an index at or past
     * dishes.size().
     */
    int editPosition    = -1;

    /** 删除和编辑按钮的可见性 **/
    private int actionVisibility = View.GONE;

    /** 父布局 */
    private ViewGroup parentGroup;

    /** 初始化holder */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {

        // wrapHolder passes false, so these holders get no bound views, and their own itemView
        // field stays null.
        return wrapHolder(v);
    }

    /** 创建新view */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        return inflateHolder(parent);
    }

    /** 绑定view */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes a DishItemHolder. bindDishHolder then skips any position outside the
        // data rows.
        bindDishHolder((DishItemHolder) holder, position);
    }

    /**
     * 更换新的菜品列表
     * @param dishList
     */
    public void replaceDishes(ArrayList<DishItem> dishList) {
        // The new dishes are copied in, not kept by reference. A null list would throw at addAll.
        // The whole data set is reported changed, load-more row included.
        dishes.clear();
        dishes.addAll(dishList);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     * @param dishList
     */
    public void appendDishes(ArrayList dishList) {
        // Notifies position getAdapterItemCount(), which is the row just past the current last
        // dish when there is no header; for example, position 10 for 10 dishes.
        notifyItemChanged(getAdapterItemCount());
        int insertPosition = dishes.size();

        // When customHeaderView is set, data rows sit one position later. With 10 dishes the new ones are
        // inserted at 11 instead of 10.
        if (customHeaderView != null) {
            insertPosition += 1;
        }

        dishes.addAll(dishList);
        // For example, 10 dishes appended to 10 are reported at positions 10 to 19, or 11 to 20
        // with a header.
        notifyItemRangeInserted(insertPosition, dishList.size());
    }

    /**
     * 删除菜品
     */
    public void removeDeletedDish() {
        // Skips stale indexes. For example, a deletePosition of 5 with only 5 dishes left does
        // nothing.
        if (deletePosition != -1 && deletePosition < dishes.size()) {
            dishes.remove(deletePosition);
            notifyItemRemoved((customHeaderView != null ? 1 : 0) + deletePosition);
            // Rows after the removed one must rebind, because their listeners captured the old
            // data index at bind time.
            notifyItemRangeChanged(0, dishes.size());
        }
    }

    /**
     * 更新菜品
     * @param mDishItem
     */
    public void updateDish(DishItem mDishItem) {
        if (editPosition != -1 && editPosition < dishes.size()) {
            dishes.remove(editPosition);
            // Removing and then adding at the same index swaps the dish in place and keeps the
            // list length unchanged.
            dishes.add(editPosition, mDishItem);
            notifyItemChanged((customHeaderView != null ? 1 : 0) + editPosition);
        }
    }

    /**
     * 初始化holder
     * @param v
     * @return
     */
    public DishItemHolder wrapHolder(View v) {
        // false skips ButterKnife binding, so this holder's bound fields and its own itemView
        // field stay null.
        return new DishItemHolder(v, false);
    }

    /**
     * 填充菜品列表
     * @param parent
     * @return
     */
    public DishItemHolder inflateHolder(ViewGroup parent) {
        //设置父布局
        parentGroup = parent;
        //设置每一个item为上下文
        context = parent.getContext();
        //item加载布局到item容器
        View view = LayoutInflater.from(context).inflate(R.layout.item_dish, parent, false);
        //返回每个item的holder
        return new DishItemHolder(view, true);
    }

    /**
     * 获取菜单数量
     * @return
     */
    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; the header and load-more rows are not included.
        return dishes.size();
    }

    /**
     * 获取id
     * @param position
     * @return
     */
    @Override
    public long generateHeaderId(int position) {
        // Returns the position unchanged; for example, position 4 gives id 4.
        return position;
    }

    /**
     * 绑定数据
     * @param pos
     */
    public void bindDishHolder(final DishItemHolder holder, int pos) {

        
        //防越界
        if (pos >= getItemCount() || (customHeaderView != null ? pos > dishes.size() : pos >= dishes.size())
                || (customHeaderView != null && pos <= 0)) {
            // Out-of-range positions bind nothing. With customHeaderView set, position 0 is skipped and
            // position n shows dishes.get(n - 1), e.g. position 3 shows item 2.
            return;
        }
        //如果不为空，数据位置减一
        int dataPos = customHeaderView != null ? pos - 1 : pos;
        //获取数据
        DishItem mDishItem = dishes.get(dataPos);
        //设置name
        holder.dishItemTitle.setText(mDishItem.dishName);
        //加载图
        ImageLoader.getInstance().displayImage(mDishItem.imageUrl, holder.dishItemImage, R.drawable.icon_default_bg_c, 3);
        //价格设置
        holder.dishItemPrice.setText(String.format("价格: %s", mDishItem.avgPrice));
        
        //删除和编辑按钮的显示状态
        holder.dishItemDelect.setVisibility(actionVisibility);
        // Visibility is read from actionVisibility on every bind, so toggleActionVisibility only
        // has to trigger rebinds for the buttons to follow.
        holder.dishItemEdit.setVisibility(actionVisibility);

        // The listeners get the index into dishes, not the row position.
        //holder，holder删除控件单击事件
        holder.dishItemDelect.setOnClickListener(new DishItemDeleteClickListener(this, dataPos, holder));

        //编辑功能
        holder.dishItemEdit.setOnClickListener(new DishItemEditClickListener(this, dataPos, mDishItem));

        //holder，holder整体单击事件
        holder.itemView.setOnClickListener(new DishItemImageClickListener(this, holder, dataPos));

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        // No header holder is created here. The header offset used elsewhere applies only when
        // customHeaderView is set.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 删除对话框
     * 
     * @param holder
     */
    void showDeleteDialog(final DishItemHolder holder, int position) {
        //自定义dialog
        CustomDialog notifyDialog = new CustomDialog(context, Gravity.CENTER, 0, DimenUtils.dpToPx(context, 276.0F),
                DimenUtils.dpToPx(context, 133.0F));

        //自定义view
        View dialogContentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_notify, null);

        //设置内容
        TextView dialogContentTextView = (TextView) dialogContentView.findViewById(R.id.dialog_notity_content);
        dialogContentTextView.setText(context.getResources()
                .getString(R.string.notify_dish_remove_text));

        //取消单击事件
        TextView cancelButton = (TextView) dialogContentView.findViewById(R.id.dialog_notity_cancle);
        // Both listeners get this adapter and the dialog; the delete listener also gets the
        // position passed in.
        cancelButton.setOnClickListener(new DishDialogCancelClickListener(this, notifyDialog));

        //删除单击事件
        TextView removeButton = (TextView) dialogContentView.findViewById(R.id.dialog_notity_login_confirmation);
        removeButton.setOnClickListener(new DishDialogDeleteClickListener(this, notifyDialog, position));

        //设置为不可取消
        notifyDialog.setCancelable(false);
        //展示dialog
        notifyDialog.showDialog(dialogContentView, 0, 0);
    }

    @Override
    public void onResponse(ResponseResult result) {
        //结果处理
        if (result.code != 0) {
            // A failed reply shows its message under the stored parent and changes no data, and
            // deletePosition keeps its value.
            Snackbar.make(parentGroup, result.message, Snackbar.LENGTH_SHORT).show();
            return;
        }

        switch (result.requestId) {
            //删除菜品
            case 4612:
                // The index to remove comes from deletePosition, not from the reply.
                Snackbar.make(parentGroup,
                        context.getResources().getString(R.string.snacker_notity_delect_successful_text),
                        Snackbar.LENGTH_SHORT).show();

                //删除
                removeDeletedDish();

                break;
            default:
                // Other request ids are ignored.
                break;
        }

    }

    /**
     * 切换
     */
    public void toggleActionVisibility() {
        //切换删除编辑按钮的visible和gone两个状态
        if (actionVisibility == View.GONE) {
            // Alternates only between GONE and VISIBLE; INVISIBLE never occurs.
            actionVisibility = View.VISIBLE;
        } else {
            actionVisibility = View.GONE;
        }
        //通知菜品列表刷新
        notifyItemRangeChanged(0, dishes.size());
    }

    /**
     * 菜品列表holder
     */
    public class DishItemHolder extends UltimateRecyclerviewViewHolder {

        /** 根布局 **/
        public View      itemView;
        /** dish_item_image **/
        @Bind(R.id.dish_item_image)
        ImageView        dishItemImage;
        /** dish_item_title **/
        @Bind(R.id.dish_item_title)
        TextView         dishItemTitle;
        /** dish_item_price **/
        @Bind(R.id.dish_item_price)
        TextView         dishItemPrice;
        /** 删除按钮 **/
        @Bind(R.id.dish_item_delect)
        TextView         dishItemDelect;
        /** 编辑按钮 **/
        @Bind(R.id.dish_item_edit)
        TextView         dishItemEdit;

        /**
         * holder.itemView on a DishItemHolder reads this class's field, which shadows
         * RecyclerView.ViewHolder's own itemView. With injectViews false it stays null even though
         * the superclass's field is set.
         */
        public DishItemHolder(View itemView, boolean injectViews) {
            super(itemView);

            //绑定视图
            if (injectViews) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
