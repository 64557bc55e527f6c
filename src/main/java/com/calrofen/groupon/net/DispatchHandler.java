/*
 * Runs on the dispatcher's HandlerThread and moves each queued Request onto the shared worker
 * pool. Both message kinds do the same thing; the Request's own state decides whether that
 * execution sends the HTTP call or delivers the reply.
 */
package com.calrofen.groupon.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {
    final RequestDispatcher dispatcher;

    DispatchHandler(RequestDispatcher dispatcher, Looper loop) {
        super(loop);
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        Request req = (Request) msg.obj;
        switch (msg.what) {
            case RequestDispatcher.MSG_REQUEST:
                if (req != null) {
                    dispatcher.threadPool.execute(req);
                }
                break;
            case RequestDispatcher.MSG_RESPONSE:
                // A response message re-executes the same Request, which by then is in its
                // delivery state.
                dispatcher.threadPool.execute(req);//对req再加工
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
