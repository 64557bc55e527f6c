/*
 * Drives the app under Robolectric through the Screens helper: it launches, lets timers run,
 * follows each started activity in turn and prints each screen's class and texts.
 */
package com.calrofen.groupon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrofen.groupon.core.common.SplashActivity;
import com.calrofen.merchant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the manifest's application, then the launcher SplashActivity with its
 * timers, following each screen the app opens, and prints the screen it reached. With -Dstart.login=phone/password
 * it then logs in from the guide's login button as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Set before any screen starts, so it holds for the whole run.
        Screens.server().verbose = true;
    }

    @Test
    public void start() {
        Activity screen = followAll(Screens.launch(SplashActivity.class, new Intent()));
        String login = System.getProperty("start.login");
        // Logs in only when the property is given and the reached screen has the login button;
        // otherwise the run ends on that screen.
        if (login != null && screen.findViewById(R.id.login_button) != null) {
            screen.findViewById(R.id.login_button).performClick();
            Activity loginScreen = followAll(screen);
            ((EditText) loginScreen.findViewById(R.id.login_name)).setText(login.split("/")[0]);
            ((EditText) loginScreen.findViewById(R.id.login_password)).setText(login.split("/")[1]);
            loginScreen.findViewById(R.id.login_but).performClick();
            followAll(loginScreen);
        }
    }

    private static Activity followAll(Activity screen) {
        print(screen);
        // Settling after each arrival lets timer-driven starts fire before nextStarted is polled.
        Screens.settle(2000);
        Intent next;
        // Loops until no start is pending and returns the last screen; a chain that keeps starting
        // activities never ends.
        while ((next = Screens.nextStarted()) != null) {
            screen = Screens.follow(next);
            Screens.settle(2000);
            print(screen);
        }
        return screen;
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        System.out.print(Screens.texts(screen.getWindow().getDecorView()));
    }
}
