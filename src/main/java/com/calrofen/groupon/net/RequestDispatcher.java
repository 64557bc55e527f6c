/*
 * Process-wide singleton that owns the networking threads. These are a HandlerThread whose
 * DispatchHandler receives request and response messages, and a worker pool of two to four threads
 * that runs Request.execute. It also owns the TaskQueue that performs the HTTP calls. The instance
 * is built when the class loads, so the thread is running before any caller can enqueue.
 */
package com.calrofen.groupon.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calrofen.groupon.common.xutils.TaskQueue;
import com.calrofen.groupon.net.pool.ExecutorPool;

public class RequestDispatcher {
    ExecutorPool threadPool;
    public final int corePoolSize = 2;
    public final int maxPoolSize = 4;
    HandlerThread dispatcherThread = new HandlerThread("DispatcherThread");
    public Handler handler = null;
    private static RequestDispatcher instance = new RequestDispatcher();
    private TaskQueue taskQueue = new TaskQueue();

    /**
     * Each instance starts its own thread and pool, while Request always posts replies to
     * getInstance().
     */
    public RequestDispatcher() {
        threadPool = new ExecutorPool(corePoolSize, maxPoolSize, "network deal pool");

        dispatcherThread.start();
        // The handler needs the thread's looper, so the thread must be started first; getLooper
        // waits until the looper exists.
        handler = new DispatchHandler(this, dispatcherThread.getLooper());
        taskQueue.configDefaultHttpCacheExpiry(-1L);
        taskQueue.configCurrentHttpCacheExpiry(-1L);
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    /**
     * Loads the class, which builds the instance and starts the dispatcher thread. Later calls
     * do nothing.
     */
    public static void init() {
        getInstance();
    }

    public final static int MSG_REQUEST = 1;
    public final static int MSG_RESPONSE = 2;

    /**
     * Returns at once; the dispatcher thread later hands the request to the pool.
     */
    public void enqueue(Request request) {
        Message msg = Message.obtain();
        msg.what = MSG_REQUEST;
        msg.obj = request;
        handler.sendMessage(msg);
    }
}
