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
                Request input = (Request) msg.obj;
                if (input != null) {
                    dispatcher.threadPool.execute(input);
                }
                break;
            case RequestDispatcher.MSG_RESPONSE:
                Request callbackReq = req != null ? (Request) msg.obj : req;
                dispatcher.threadPool.execute(callbackReq);//对callbackReq再加工
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
