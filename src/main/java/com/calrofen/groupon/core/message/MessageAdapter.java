package com.calrofen.groupon.core.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.calrofen.groupon.core.model.MessageListResponse;
import com.calrofen.merchant.R;

import java.util.ArrayList;

/**
 * Message list adapter; when customHeaderView is non-null, every adapter position is one greater than its index
 * in items.
 */
public class MessageAdapter extends UltimateViewAdapter {

    Context context;
    private ArrayList<MessageListResponse.MessageItem> items = new ArrayList();

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createFooterHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createItemHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MessageAdapter.MessageItemHolder) viewHolder, i);
    }

    public void setItems(ArrayList arrayList) {
        // The whole data set is reported changed, header and load-more row included.
        items.clear();
        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void appendItems(ArrayList arrayList) {
        // The last row (the load-more row) is refreshed before the new rows are added.
        notifyItemChanged(getItemCount() - 1);
        // New rows start after the existing items, plus one when customHeaderView is set; e.g. 10 items with
        // customHeaderView set insert from position 11.
        int i = items.size();
        if (customHeaderView != null) {
            i++;
        }
        items.addAll(arrayList);
        notifyItemRangeInserted(i, arrayList.size());
    }

    /**
     * Holders built here skip field binding, so their TextView fields stay null.
     */
    public MessageAdapter.MessageItemHolder createFooterHolder(View view) {
        return new MessageAdapter.MessageItemHolder(view, false);
    }

    public MessageAdapter.MessageItemHolder createItemHolder(ViewGroup viewGroup) {
        // Kept for MessageItemClickListener to start ContentActivity; it is set only once an item
        // holder has been created.
        context = viewGroup.getContext();
        return new MessageAdapter.MessageItemHolder(LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false), true);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    /**
     * Positions past the item rows, and position 0 when customHeaderView is set, are left unbound; e.g. with
     * customHeaderView set, position 3 shows items.get(2).
     */
    public void bindItem(MessageAdapter.MessageItemHolder viewHolder, int position) {
        if (position < getItemCount()) {
            if (customHeaderView != null ? !(position > items.size()) : !(position >= items.size())) {
                if(customHeaderView == null || position > 0){
                    MessageListResponse.MessageItem messageItem = items.get(customHeaderView != null ? position - 1 : position);
                    viewHolder.messageItemTitle.setText(messageItem.title);
                    viewHolder.messageItemContent.setText(messageItem.content);
                    viewHolder.messageItemTime.setText(messageItem.timeStr);
                    viewHolder.messageItemCheck.setOnClickListener(new MessageItemClickListener(this, messageItem));
                }
            }
        }
    }

    public class MessageItemHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.message_item_title)
        TextView messageItemTitle;
        @Bind(R.id.message_item_time)
        TextView messageItemTime;
        @Bind(R.id.message_item_content)
        TextView messageItemContent;
        @Bind(R.id.message_item_check)
        TextView messageItemCheck;

        /**
         * bind false leaves all four TextView fields null.
         */
        public MessageItemHolder(View view, boolean bind) {
            super(view);
            if (bind) ButterKnife.bind(this, view);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            ButterKnife.unbind(this);
        }
    }
}
