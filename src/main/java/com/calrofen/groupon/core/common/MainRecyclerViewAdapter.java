package com.calrofen.groupon.core.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.calrofen.groupon.common.DimenUtils;
import com.calrofen.groupon.common.util.ImageLoader;
import com.calrofen.groupon.core.model.ArticleListResponse.ArticleItem;
import com.calrofen.merchant.R;

import java.util.ArrayList;

/**
 * Adapter for the article items shown on the main page.
 **/
public class MainRecyclerViewAdapter extends UltimateViewAdapter {

    /**
     * Article rows in display order. When customHeaderView is non-null, each list position is one more than the
     * index here.
     */
    private ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

    /**
     * Appends rows at the end. The inserted range starts after the existing items, one further
     * when customHeaderView is non-null. With 5 items and customHeaderView set, 3 new items are announced at positions 6 to
     * 8.
     */
    public void appendItems(ArrayList<ArticleItem> moreItems){
        // Refreshes the row at position items.size() before the list grows.
        notifyItemChanged(getAdapterItemCount());
        int arrayLen=items.size();
        if(customHeaderView!=null){
            arrayLen++;
        }
        items.addAll(moreItems);
        notifyItemRangeInserted(arrayLen,moreItems.size());
    }

    /**
     * Replaces the whole list and reports the whole data set changed, header and load-more row
     * included.
     */
    public void replaceItems(ArrayList newItems){
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return createHolderFromView(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolderFromParent(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((MainItemHolder)holder,pos);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {

    }

    /**
     * Assigned in createHolderFromParent. It stays null until the first row is inflated, and
     * bindItem and the click listener both read it.
     */
    Context context;
    /**
     * Wraps the given view in a holder without binding its fields.
     *
     * @param view - view to wrap
     * @return a view holder representing the view
     */
    public MainItemHolder createHolderFromView(View view) {
        // Passing false skips ButterKnife.bind, so the view fields and itemView stay null.
        return new MainItemHolder(view, false);
    }

    /**
     * Inflate the view represented by the ViewGroup passed in
     *
     * @param parent - the parent ViewGroup
     * @return a view holder representing the ViewGroup
     */
    public MainItemHolder createHolderFromParent(final ViewGroup parent) {

        //1.加入context对象
        context=parent.getContext();
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_recyclerview, parent, false);

        // Row height is derived through DimenUtils from the 720 and 216 ratio values instead of a
        // fixed dp size.
        int height = DimenUtils.getWidthByRatio(context, 720.0, 216.0);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
        itemParams.leftMargin = DimenUtils.dpToPx(context, 10f);
        itemParams.rightMargin = DimenUtils.dpToPx(context, 10f);
        itemParams.bottomMargin = DimenUtils.dpToPx(context, 9f);
        v.setLayoutParams(itemParams);
        // Passing true binds the image, title and subtitle views.
        return new MainItemHolder(v, true);
    }


    /**
     * how many items in the list? this is used by the extended class
     * to dictate how many items will be inflated
     */
    @Override
    public int getAdapterItemCount() {
        // Counts article items only.
        return items.size();
    }

    /**
     * Uses the position itself as the id.
     */
    @Override
    public long generateHeaderId(int pos) {
        // Ids equal positions, so an id follows the slot, not the article in it.
        return pos;
    }

    /**
     * Bind the item to the row at the position passed in. Positions outside the items are skipped.
     *
     * @param holder      - the holder to bind the item to
     * @param pos         - the position of the item to bind to
     */
    public void bindItem(MainItemHolder holder, int pos) {
        // With customHeaderView set, positions 1..items.size() are accepted and shifted down by one. Without
        // it, 0..items.size()-1 are used as is. With customHeaderView set and 3 items, positions 1 to 3 read
        // indexes 0 to 2.
        if (pos < getItemCount() && (customHeaderView != null ? pos <= items.size() : pos < items.size()) && (customHeaderView == null || pos > 0)) {
            pos = customHeaderView != null ? pos - 1 : pos;
            final ArticleItem item = items.get(pos);
            ImageLoader.getInstance().displayImage(item.imgUrl, holder.mainRecyclerviewItemImage,R.drawable.icon_default_bg_c, DimenUtils.dpToPx(context, 5f));

            if(!TextUtils.isEmpty(item.subTitle)){
                holder.mainRecyclerviewItemSubTitle.setVisibility(View.VISIBLE);
                holder.mainRecyclerviewItemSubTitle.setText(item.subTitle);
                // A recycled row may hold the centred params set below; the layout's own come back.
                holder.mainRecyclerviewItemTitle.setLayoutParams(holder.titleParams);
            }else{
                holder.mainRecyclerviewItemSubTitle.setVisibility(View.GONE);
                // Without a subtitle, the title gets new wrap-content params centred in the
                // parent. These replace whatever rules it had before.
                RelativeLayout.LayoutParams tParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                tParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                holder.mainRecyclerviewItemTitle.setLayoutParams(tParams);


            }
            holder.mainRecyclerviewItemTitle.setText(item.title);

            // The listener captures this row's item, so a click opens that article.
            holder.itemView.setOnClickListener(new MainRecyclerViewItemClickListener(this, item));
        }
    }

    /**
     * ButterKnife binds the item views only when isItem is true.
     */
    public class MainItemHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.main_recyclerview_item_image)
        ImageView mainRecyclerviewItemImage;
        @Bind(R.id.main_recyclerview_item_title)
        TextView mainRecyclerviewItemTitle;
        @Bind(R.id.main_recyclerview_item_subTitle)
        TextView mainRecyclerviewItemSubTitle;

        /**
         * Hides ViewHolder.itemView. It is set only for bound item holders and stays null
         * otherwise.
         */
        public View itemView;

        /**
         * The title's params from the layout, kept for rows that show a subtitle.
         */
        ViewGroup.LayoutParams titleParams;

        public MainItemHolder(View v, boolean isItem) {
            super(v);
            if (isItem) {
                ButterKnife.bind(this, v);
                itemView = v;
                titleParams = mainRecyclerviewItemTitle.getLayoutParams();
            }

        }
    }
}
