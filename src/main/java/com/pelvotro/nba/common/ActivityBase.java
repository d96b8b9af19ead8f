/*
 * Gives subclasses a shared screen frame. They call setContentLayout to inflate their own layout
 * into a stub inside a common layout that holds a toolbar and an app bar. They then call
 * setupToolbar to show a centred white title and, if wanted, the up arrow. Only setContentLayout
 * fills toolbar, appBarLayout and actionBar, so hideAppBar and setupToolbar have no effect before
 * it runs. While the activity is resumed, a broadcast receiver passes each intent's type and
 * message extras to handleNotification, which subclasses can override. Each helper catches and
 * prints its own errors instead of throwing them.
 */
package com.pelvotro.nba.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvotro.nba.R;

public class ActivityBase extends AppCompatActivity {
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public ActionBar actionBar;
    /**
     * When true, the toolbar home/up item is consumed without going back. setContentLayout resets
     * it to false on every call.
     */
    public boolean homeBackDisabled = false;

    public void hideAppBar() {
        try {
            appBarLayout.setVisibility(View.GONE);
        }catch( Throwable  e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles nothing here, since the switch has only a default branch, so subclasses override it
     * to react to notifications. A null notification_type makes the String switch throw
     * NullPointerException, which the catch prints.
     */
    public void handleNotification(String notification_type, String msg) {
        try {
            switch (notification_type) {

                default:
                    break;
            }
        }catch( Throwable  e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both title and actionBar are non-null, so it must follow setContentLayout.
     * The up flag is set after setDisplayOptions because setDisplayOptions(DISPLAY_SHOW_CUSTOM)
     * replaces every display flag, including the standard title and home-as-up. Calling them in
     * the other order would clear the arrow.
     */
    public void setupToolbar(String title, boolean showUp, boolean hideToolbar) {
        try {
            if(title!=null) {
                if(actionBar!=null) {
                    actionBar.setTitle(title);
                    TextView tx = new TextView(this);
                    tx.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    );
                    tx.setText(title);
                    tx.setTextColor(Color.WHITE);
                    tx.setGravity(Gravity.CENTER);
                    // The single-argument setTextSize uses scaled pixels, so the size follows the
                    // user's font setting.
                    tx.setTextSize(22);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    actionBar.setCustomView(tx);
                    if(showUp) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }else{
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                    if(hideToolbar) {
                        // Only the toolbar is hidden, not the surrounding app bar; hideAppBar
                        // removes that separately.
                        toolbar.setVisibility(View.GONE);
                    }else{
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch( Throwable  e) {
            e.printStackTrace();
        }
    }
    public void setContentLayout(int resId) {
        try{
            // Use this instead of setContentView. The base layout must be set first so the stub,
            // toolbar and app bar can be found in it, and the toolbar must be installed as the
            // support action bar before actionBar is read.
            setContentView(R.layout.activity_base);
            findViewById(R.id.coordinator);
            homeBackDisabled = false;
            ViewStub stub = (ViewStub) findViewById(R.id.main_content);
            stub.setLayoutResource(resId);
            // The stub is replaced in the hierarchy by the inflated resId layout. This works once
            // per base layout, which is why the base layout is set again on every call.
            stub.inflate();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if(actionBar!=null) {
                // Keeps the action bar in place while the content scrolls.
                actionBar.setHideOnContentScrollEnabled(false);
            }
        }catch( Throwable  e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow acts as back unless disabled. It returns true either way so the item is
            // not passed to the superclass.
            if(!homeBackDisabled) {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both extras are read with getStringExtra, so either may arrive as null if the sender left it
     * out.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String notification_type = intent.getStringExtra("NOTIFICATION_TYPE");
            String msg = intent.getStringExtra("NOTIFICATION_MESSAGE");
            handleNotification(notification_type, msg);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try{
            // Pairs with the registration in onResume. If the receiver was never registered,
            // unregisterReceiver throws IllegalArgumentException, which is caught here.
            unregisterReceiver(notificationReceiver);
        }catch( Throwable e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // The receiver is registered only between onResume and onPause, so broadcasts sent
            // while the activity is paused never reach handleNotification.
            registerReceiver(notificationReceiver, new IntentFilter("com.karvy.runnerboys.NOTIFICATION_RECEIVER"));
        }catch( Throwable e ) {
            e.printStackTrace();
        }
    }
}
