/*
 * Shows the splash layout without an app bar for 2000 ms. It then opens MenuActivity if a user id
 * is stored, or LoginActivity otherwise, and finishes itself so Back does not return here.
 */
package com.pelvotro.nba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;

import unnamed.AnalyticsTracker;
import unnamed.PrefUtils;

public class SplashActivity extends ActivityBase {

	public int userId = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.trackScreen("SplashActivity");

		try {

			setContentLayout(R.layout.activity_splash);
			hideAppBar();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// 0 is both the default and the logged-out marker, so a missing user_id routes
					// to login.
					userId = PrefUtils.getInt("user_id", 0);

					AnalyticsTracker.setUserEmail(PrefUtils.getString("user_email",
							null));

					final Intent i = (userId != 0) ? new Intent(
							SplashActivity.this, MenuActivity.class)
							: new Intent(SplashActivity.this,
									LoginActivity.class);
					startActivity(i);
					finish();
				}
			}, 2000);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}
}
