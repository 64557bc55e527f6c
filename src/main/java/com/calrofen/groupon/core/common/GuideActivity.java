/*
 * Hosts GuideFragment in the base container and asks for a second back press before leaving. The
 * first back press shows a hint toast, sets backPressedOnce and posts GuideActivityResetRunnable
 * to run 2000 ms later. A further back press while the flag is still set goes to the default key
 * handling.
 */
package com.calrofen.groupon.core.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calrofen.groupon.base.BaseActivity;
import com.calrofen.merchant.R;

public class GuideActivity extends BaseActivity {
    boolean backPressedOnce = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().beginTransaction().add(R.id.base_container, new GuideFragment()).commit();
        // Runs the add at once, so the fragment is attached by the end of onCreate rather than on
        // a later pass.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressedOnce) {
                Handler handler = new Handler();
                handler.postDelayed(new GuideActivityResetRunnable(this), 2000);
                backPressedOnce = true;
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            } else {
                consume = super.onKeyDown(keyCode, event);
            }
        } else {
            // Keys other than back return false without calling the superclass, so they are left
            // unhandled here.
            consume = false;
        }
        return consume;
    }
}
