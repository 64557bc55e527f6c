/*
 * Lets the Robolectric tests drive the app like a user. server() starts a MerchantServer once and
 * points the JVM's http proxy properties at it, so tests must call it before anything sends a
 * request. loginAs then stores a session that the app's later requests carry. launch and follow
 * start activities, settle and settleUntil pump the main looper while real threads talk to the
 * server, and texts flattens a view tree into the newline-separated strings the tests compare. The
 * only state is the static server, shared by every test in one sandbox.
 */
package com.calrofen.groupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrofen.groupon.base.AppConfig;
import com.calrofen.groupon.common.download.model.UserInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.MerchantServer;

/**
 * Drives the app as a user would under Robolectric: the stand-in server behind the JVM's proxy setting,
 * activities started by intent, the main looper's timers and the network threads given time to finish.
 */
public final class Screens {
    /**
     * Created on first use and never stopped here, so every test class running in the same sandbox
     * talks to one server and sees the merchants, articles and calls the others added.
     */
    private static MerchantServer server;

    private Screens() {
    }

    /** The stand-in server, started once per sandbox on a free port, reached through the proxy setting. */
    public static synchronized MerchantServer server() {
        if (server == null) {
            try {
                // The port comes from the stub.port system property, else 0, which lets the
                // operating system pick a free one; getPort then reports the port actually bound,
                // which is what goes into the proxy setting below.
                server = new MerchantServer(Integer.getInteger("stub.port", 0)).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (e.g. another graphics mode) loads this class, and so a server, of its own.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The properties are set again on every call, not only on creation, so each test that asks
        // for the server also gets the proxy pointed back at it.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Keeps a fresh server session for the merchant with this phone, as a login does, and returns the user. */
    public static UserInfo loginAs(String phone) {
        UserInfo user = new UserInfo();
        // The same uid fills both userId and uid; merchant(phone) looks up an existing merchant,
        // so addMerchant for that phone has to come first.
        user.userId = user.uid = server().merchant(phone).uid;
        // The server issues the session before AppConfig saves it, so the id the app sends is one
        // the server already knows.
        user.sessionId = server().login(phone);
        AppConfig.getInstanceAndRefresh(RuntimeEnvironment.getApplication()).saveUserSession(user);
        return user;
    }

    /** What a pull on the list ends in: at the top of the list, its swipe layout shows the spinner and calls the screen's listener. */
    public static void pullToRefresh(UltimateRecyclerView list) {
        // Scrolled to the first row so the list is where a pull starts; the listener is read from
        // the swipe layout's mListener field by reflection and called directly, so no touch
        // gesture is simulated.
        list.mRecyclerView.scrollToPosition(0);
        list.mSwipeRefreshLayout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.mSwipeRefreshLayout, "mListener").onRefresh();
    }

    /** Runs the main looper's due tasks and timers for the given time, letting network replies arrive. */
    public static void settle(long millis) {
        // The loop runs at least once, even for 0 ms. Each pass moves looper time 50 ms but sleeps
        // only 20 ms of wall time, so settle(300) makes about 15 passes and runs looper work up to
        // roughly 750 ms ahead.
        long end = System.currentTimeMillis() + millis;
        do {
            // The real sleep after each idle gives background threads time to post their replies
            // to the main looper, which the next idle then runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds, for at most ten seconds; returns whether it held. */
    public static boolean settleUntil(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns true at
        // once; the ten-second limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        return true;
    }

    /** Creates, starts and resumes an activity for the intent, as the system would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // ButterKnife's static debounce flag is set back to true before every launch, so the first
        // click in a test is not dropped.
        enableClicks();
        // setup() takes the activity through create, start, postCreate, resume and visible in that
        // order before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Finishes a started activity and takes it through to onDestroy, as the system does. */
    public static void destroy(Activity activity) {
        // finish only marks the activity as finishing; the pause, stop and destroy callbacks then
        // run, in that order, through the Instrumentation the activity holds in mInstrumentation.
        activity.finish();
        Instrumentation system = ReflectionHelpers.getField(activity, "mInstrumentation");
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnDestroy(activity);
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent it returns off the shadow's queue, so successive calls give
        // successive starts and the tests read one intent per click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity the intent names. */
    public static Activity follow(Intent intent) {
        try {
            // Needs an explicit intent with a component; the named class is loaded and launched
            // with the same intent, extras included.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews (and their hints when empty) under a view, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so this check comes before the
        // recursion into its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint: an empty field with hint H gives the line H, and
            // an empty field with no hint adds no line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, which is the reading order the
            // tests' expected strings follow.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** ButterKnife turns clicks back on from the main looper, whose tasks Robolectric drops between tests. */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // enabled is a static field, hence the null receiver.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of throwing, so the settle loops carry on
            // until their own limits.
            Thread.currentThread().interrupt();
        }
    }
}
