/*
 * Checks how RequestDispatcher hands a request to its TaskQueue and a reply back. Each test puts
 * its own TaskQueue into the dispatcher's private taskQueue field and answers only the
 * RequestParams instances it owns. It passes every other request to the real queue and restores
 * that queue in finally, so later tests see it. The first test answers before submit returns and
 * counts sends and parses; the second returns a body that is not JSON and records what reaches a
 * ResponseListener and on which thread.
 */
package com.calrofen.groupon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calrofen.groupon.Screens;
import com.calrofen.groupon.common.xutils.TaskQueue;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.ResponseInfo;
import com.calrofen.groupon.common.xutils.http.callback.ResponseCallback;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest.HttpMethod;
import com.calrofen.groupon.core.message.MessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /** A reply that is back before submit returns is parsed once, and the request is sent once. */
    @Test
    public void fastReplyIsNotSentAgain() {
        Screens.server();
        final AtomicInteger sent = new AtomicInteger();
        final AtomicInteger parsed = new AtomicInteger();
        final RequestParams ours = new RequestParams();
        final RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        final TaskQueue real = dispatcher.getTaskQueue();
        TaskQueue queue = new TaskQueue() {
            @Override
            public void submit(HttpMethod method, String url, RequestParams params, ResponseCallback<String> callback) {
                // Params are matched by identity, so only the request made below is answered here.
                if (params != ours) {
                    real.submit(method, url, params, callback); // the application's own start-up requests
                    return;
                }
                sent.incrementAndGet();
                // The reply is delivered synchronously inside submit, then submit blocks for 300
                // ms, so the reply is parsed while the send has not yet returned; a resend would
                // raise sent above 1.
                callback.onSuccess(new ResponseInfo<String>("{\"result\":0}"));
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        ReflectionHelpers.setField(dispatcher, "taskQueue", queue);
        try {
            // Request id 1 with no listener; only its parse callback is counted.
            dispatcher.enqueue(new Request(1, ApiConfig.BASE_URL, ours, null, new RequestCallback() {
                @Override
                public void parse(String response, Request request) {
                    parsed.incrementAndGet();
                }
            }));
            assertTrue(Screens.settleUntil(() -> parsed.get() > 0));
            // Waits another 300 ms after the first parse, covering the sleep in submit, so a
            // second send or parse would be seen.
            Screens.settle(300);
            assertEquals(1, sent.get());
            assertEquals(1, parsed.get());
        } finally {
            ReflectionHelpers.setField(dispatcher, "taskQueue", real);
        }
    }

    /** A reply that is not JSON, and a reply its parser hands nothing back for, each reach the screen as an error, on the main thread. */
    @Test
    public void unreadableOrUnansweredReplyReachesTheListenerAsErrorOnMainThread() {
        Screens.server();
        final RequestParams unreadable = new RequestParams(), unanswered = new RequestParams();
        final RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        final TaskQueue real = dispatcher.getTaskQueue();
        ReflectionHelpers.setField(dispatcher, "taskQueue", new TaskQueue() {
            @Override
            public void submit(HttpMethod method, String url, RequestParams params, ResponseCallback<String> callback) {
                if (params == unreadable || params == unanswered) {
                    // An HTML error page, not JSON, answers both requests.
                    callback.onSuccess(new ResponseInfo<String>("<html>502 Bad Gateway</html>"));
                } else {
                    real.submit(method, url, params, callback);
                }
            }
        });
        final List<String> got = new ArrayList<>();
        // Each reply is recorded as id, code and whether it ran on the main looper, for example
        // "2:-1:true".
        ResponseListener listener = r -> got.add(r.requestId + ":" + r.code + ":" + (Looper.myLooper() == Looper.getMainLooper()));
        try {
            // Request 5121 is parsed by MessageManager, request 2 by a parser whose body is empty.
            dispatcher.enqueue(new Request(5121, ApiConfig.BASE_URL, unreadable, listener, MessageManager.getInstance()));
            dispatcher.enqueue(new Request(2, ApiConfig.BASE_URL, unanswered, listener, (response, request) -> { }));
            assertTrue(Screens.settleUntil(() -> got.size() == 2));
            // Sorted because the two replies may arrive in either order; in string order "2:"
            // comes before "5121:".
            Collections.sort(got);
            assertEquals("[2:-1:true, 5121:-1:true]", got.toString());
        } finally {
            ReflectionHelpers.setField(dispatcher, "taskQueue", real);
        }
    }
}
