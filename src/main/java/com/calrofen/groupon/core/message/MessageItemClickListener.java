/*
 * Opens ContentActivity for one message row, passing the item in the "message" extra, which
 * ContentActivity reads back by that key.
 */
package com.calrofen.groupon.core.message;

import android.content.Intent;
import android.view.View;

import com.calrofen.groupon.core.model.MessageListResponse;

class MessageItemClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final MessageListResponse.MessageItem message;

    MessageItemClickListener(MessageAdapter messageAdapter, MessageListResponse.MessageItem messageItem) {
        adapter = messageAdapter;
        message = messageItem;
    }

    @Override
    public void onClick(View view) {
        // adapter.context is set when the adapter creates a row holder, so it is the recycler
        // view's context.
        Intent intent = new Intent(adapter.context, ContentActivity.class);
        intent.putExtra("message", message);
        adapter.context.startActivity(intent);
    }
}
