/*
 * Backs a RecyclerView list of activity items on UltimateViewAdapter, keeping them in items and
 * shifting adapter positions down one row when customHeaderView is set. inflateHolder creates rows
 * and records the Context that bindItem and showRemoveDialog use to read resources, so a row must
 * be inflated before either runs. bindItem fills a row and gives its buttons listeners that carry
 * the item index. updateItem and removeItem act on editPosition and deletePosition, which this
 * class only reads, so callers set them first. toggleEditVisibility shows or hides the edit and
 * delete buttons on all rows.
 */
package com.calrofen.groupon.core.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.core.model.ActivityListResponse.ActivityItem;
import com.calrofen.groupon.net.ResponseListener;
import com.calrofen.groupon.ui.CustomDialog;
import com.calrofen.merchant.R;

import java.util.ArrayList;

public class ActivityCenterAdapter extends UltimateViewAdapter {

    /**
     * Index into items of the row to delete, not its adapter position. A value of -1 makes
     * removeItem do nothing.
     */
    int deletePosition = -1;
    /**
     * Index into items of the row being edited. A value of -1 makes updateItem do nothing.
     */
    int editPosition = -1;
    /**
     * Null until inflateHolder runs for the first row.
     */
    Context context;
    ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
    ResponseListener listener;
    /**
     * Applied to each row's delete and edit buttons on every bind, and starts as GONE.
     */
    int editVisibility = View.GONE;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders made this way skip ButterKnife, so their TextViews and rootView stay null.
        return holderFor(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CenterItemHolder) holder, position);
    }

    public ActivityCenterAdapter(ResponseListener listener) {

        this.listener = listener;
    }

    /**
     * Replaces the whole list and reports the whole data set changed, header and load-more row
     * included.
     */
    public void setData(ArrayList data) {
        items.clear();
        // addAll copies the element references into items, so later changes to the data list
        // itself don't reach the adapter.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList data) {

        // The row after the items is refreshed before appending. For example, with 10 items and no
        // header, row 10 is refreshed and the new rows start at 10.
        int start = (customHeaderView != null ? 1 : 0) + items.size();
        notifyItemChanged(start);
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void updateItem(ActivityItem item) {
        // Swaps the item in place and refreshes one row. For example, editPosition 2 with a header
        // refreshes adapter position 3.
        if (editPosition != -1 && editPosition < items.size()) {
            items.remove(editPosition);
            items.add(editPosition, item);
            notifyItemChanged((customHeaderView != null ? 1 : 0) + editPosition);
        }
    }

    public void removeItem() {
        if (deletePosition != -1 && deletePosition < items.size()) {
            items.remove(deletePosition);
            notifyItemRemoved((customHeaderView != null ? 1 : 0) + deletePosition);
            // Rebinding the remaining rows refreshes the index each row's listeners carry. Without
            // it, rows below the removed one would still hold their old, one-higher index.
            notifyItemRangeChanged(0, items.size());
        }
    }

    public CenterItemHolder holderFor(View parent) {
        return new CenterItemHolder(parent, false);
    }

    public CenterItemHolder inflateHolder(ViewGroup parent) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_merchant_activity_center, parent, false);
        // Passing true binds the TextViews and sets rootView to the inflated row.
        return new CenterItemHolder(itemView, true);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    public void bindItem(CenterItemHolder holder, final int position) {
        // Only data rows get past this check. With a header and 3 items, positions 1 to 3 map to
        // indexes 0 to 2, and position 0, the header, returns.
        if (position < getItemCount() && (customHeaderView != null ? position <= items.size() : position < items.size())) {
            if (customHeaderView != null && position <= 0)
                return;
            // Items sit one row lower than their index when there is a header.
            final int index = customHeaderView != null ? position - 1 : position;
            final ActivityItem item = items.get(index);
            holder.activityItemTitle.setText(item.title);
            holder.activityItemContent.setText(item.content);
            String str = "";
            int res = 0;
            // Status 1, 2 and 3 pick a label and a red, green or dark background. Any other value
            // leaves the label empty and passes 0, which removes the background.
            switch (item.status) {
                case 1:
                    str = context.getResources().getString(R.string.activity_state_text1);
                    res = R.drawable.icon_bg_red_radius;
                    break;
                case 2:
                    str = context.getResources().getString(R.string.activity_state_text2);
                    res = R.drawable.icon_bg_green_radius;
                    break;
                case 3:
                    str = context.getResources().getString(R.string.activity_state_text3);
                    res = R.drawable.icon_bg_dark_radius;
                    break;
            }
            holder.activityItemState.setText(str);
            holder.activityItemState.setBackgroundResource(res);

            // Set on every bind so a reused row follows the current toggle state.
            holder.activityItemDelect.setVisibility(editVisibility);
            holder.activityItemEdit.setVisibility(editVisibility);
            // Listeners capture the bound item index, so they are only correct while rows are
            // rebound after moves.
            holder.activityItemEdit.setOnClickListener(new EditActivityClickListener(this, item, index));
            holder.activityItemDelect.setOnClickListener(new DeleteClickListener(this, index));
            holder.rootView.setOnClickListener(new ContentClickListener(this, item));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void toggleEditVisibility() {
        if (editVisibility == View.GONE) {
            editVisibility = View.VISIBLE;
        } else {
            editVisibility = View.GONE;
        }
        // Rebinding makes each row reapply the new editVisibility.
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Builds a 276 by 133 dp dialog that back presses and outside touches can't close. Its cancel
     * button gets a DialogDismissListener and its confirm button a DeleteConfirmListener carrying
     * position.
     */
    final void showRemoveDialog(int position) {
        final CustomDialog dialog = new CustomDialog(context, Gravity.CENTER, 0, DimenUtils.dpToPx(context, 276.0F), DimenUtils.dpToPx(context, 133.0F));
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notify, null);
        TextView content = (TextView) contentView.findViewById(R.id.dialog_notity_content);
        content.setText(context.getResources().getString(R.string.notify_activity_remove_text));
        TextView button = (TextView) contentView.findViewById(R.id.dialog_notity_cancle);
        button.setOnClickListener(new DialogDismissListener(this, dialog));
        // button is reused for the confirm view once the cancel listener is attached.
        button = (TextView) contentView.findViewById(R.id.dialog_notity_login_confirmation);

        button.setOnClickListener(new DeleteConfirmListener(this, dialog, position));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showDialog(contentView, 0, 0);
    }


    public class CenterItemHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.activity_item_title)
        TextView activityItemTitle;
        @Bind(R.id.activity_item_state)
        TextView activityItemState;
        @Bind(R.id.activity_item_content)
        TextView activityItemContent;
        @Bind(R.id.activity_item_delect)
        TextView activityItemDelect;
        @Bind(R.id.activity_item_edit)
        TextView activityItemEdit;
        public View rootView;

        public CenterItemHolder(View parent, boolean bindViews) {
            super(parent);
            if (bindViews) {
                ButterKnife.bind(this, parent);
                rootView = parent;
            }
        }
    }
}
