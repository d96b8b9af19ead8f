/*
 * Shows the set-password screen. onCreate sets the layout and a toolbar titled "Set Password",
 * then startSetPassword puts SetPasswordPage into the content area and prints any error instead of
 * throwing it.
 */
package com.pelvotro.nba.activities;

import android.os.Bundle;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;

import unnamed.SetPasswordPage;
import unnamed.UiUtils;

public class SetPasswordActivity extends ActivityBase {

	public final void startSetPassword() {
		try {
			UiUtils.replaceFragment(this,
					new SetPasswordPage(), true, null);

		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_set_password_layout);
		setupToolbar("Set Password", true, false);
		startSetPassword();
	}
}
