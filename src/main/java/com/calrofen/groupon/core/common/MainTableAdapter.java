/*
 * Shows one fixed-size tile per column item, each with an icon, a name and an optional count
 * badge, and opens a screen for the tile's columnId when it is tapped. replaceItems swaps the
 * whole list; bindTableHolder fills a holder from items and attaches a MainTableItemClickListener,
 * which calls startTargetActivity with that columnId. The badge count is shared state:
 * setBadgeCount stores it and refreshes position 4, and only that position ever shows it.
 */
package com.calrofen.groupon.core.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.activity.ActivityEditActivity;
import com.calrofen.groupon.core.activity.MerchantActivityCenterActivity;
import com.calrofen.groupon.core.dishes.DishAddActivity;
import com.calrofen.groupon.core.dishes.DishCenterActivity;
import com.calrofen.groupon.core.message.MessageActivity;
import com.calrofen.groupon.core.model.ColumnListResponse.ColumnItem;
import com.calrofen.merchant.R;

import java.util.ArrayList;

public class MainTableAdapter extends RecyclerView.Adapter {

    /**
     * Public and changed in place by replaceItems; bindTableHolder reads it directly by adapter
     * position.
     */
    public ArrayList<ColumnItem> items = new ArrayList<>();

    private Context context;
    /**
     * Zero hides the badge; a positive value is shown as text on the tile at position 4.
     */
    private int badgeCount = 0;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTableHolder((TableHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTableHolder(parent, viewType);
    }

    public MainTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must hold ColumnItem entries, since bindTableHolder reads each one back as a
     * ColumnItem.
     */
    public void replaceItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    // the badge is shown on the item at position 4
    public void setBadgeCount(int badgeCount) {
        // Negative counts are ignored; zero clears the badge.
        if (badgeCount >= 0) {
            this.badgeCount = badgeCount;
            // Rebinding position 4 lets bindTableHolder show or hide the badge with the new count;
            // other tiles are left as they are.
            notifyItemChanged(4);
        }

    }

    public TableHolder createTableHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_table, parent, false);
        // Each tile gets a fixed 120 by 98 dp size, converted to pixels for the device, in place
        // of the layout's own params.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(parent.getContext(), 120f), DimenUtils.dpToPx(parent.getContext(), 98f));
        v.setLayoutParams(itemParams);

        return new TableHolder(v);
    }

    public void bindTableHolder(TableHolder holder, int position) {
        if (items.size() > 0) {
            ColumnItem tItem = items.get(position);
            ImageLoader.getInstance().displayImage(tItem.columnIcon, holder.tableItemImage);
            holder.tableItemText.setText(tItem.columnName);
            // A new listener per bind captures this row's item, so a recycled holder opens the
            // item it now shows.
            holder.itemView.setOnClickListener(new MainTableItemClickListener(this,tItem));
            // Both checks matter: a zero count or a recycled holder now at another position must
            // hide the badge again. With a count of 3, position 4 shows "3" and every other tile
            // hides it.
            if (badgeCount != 0 && position == 4) {
                holder.tableItemNum.setVisibility(View.VISIBLE);
                holder.tableItemNum.setText(badgeCount + "");
            } else {
                holder.tableItemNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a columnId to a screen: 1 DishCenterActivity, 2 DishAddActivity with type 0, 3
     * MerchantActivityCenterActivity, 4 ActivityEditActivity, 5 MessageActivity. Any other value
     * matches no case, leaves the intent null and starts nothing.
     */
    final void startTargetActivity(int businessType) {
        Intent tIntent = null;
        switch (businessType) {
            case 1:
                tIntent = new Intent(context, DishCenterActivity.class);
                break;
            case 2:
                tIntent = new Intent(context, DishAddActivity.class);
                tIntent.putExtra("type", 0);
                break;
            case 3:
                tIntent = new Intent(context, MerchantActivityCenterActivity.class);
                break;
            case 4:
                tIntent = new Intent(context, ActivityEditActivity.class);
                break;
            case 5:
                tIntent = new Intent(context, MessageActivity.class);
                break;

        }
        if (tIntent != null) {
            context.startActivity(tIntent);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TableHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.table_item_image)
        ImageView tableItemImage;
        @Bind(R.id.table_item_text)
        TextView tableItemText;
        @Bind(R.id.table_item_num)
        TextView tableItemNum;

        /**
         * Holds the same view as ViewHolder's own itemView, set in the constructor.
         */
        public View itemView;

        public TableHolder(View itemView) {
            super(itemView);
            // Fills the three @Bind fields through MainTableAdapter$TableHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

}
