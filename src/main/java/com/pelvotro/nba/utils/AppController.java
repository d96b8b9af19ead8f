/*
 * Registers itself in onCreate as the static instance that the rest of the app reaches through
 * getInstance and getAppContext; the request queue is built lazily and then reused by every
 * caller.
 */
package com.pelvotro.nba.utils;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: it holds the app context and the one Volley queue that the requesters share.
 */
public class AppController extends Application {

    public static AppController instance;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null and getAppContext throws, so nothing may use
        // them before the application is created.
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Built on first use, on the application context, so no screen is held by it.
     */
    public RequestQueue getRequestQueue() {
        // Every later call returns the same queue, so all requests share one set of network
        // threads and one cache.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
