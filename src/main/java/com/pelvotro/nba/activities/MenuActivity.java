/*
 * Hosts the main screen, a navigation drawer whose items swap the fragment in the content area and
 * set a matching toolbar title, starting on HomeFragment under "Customer Visits". onCreate finds
 * the views, shows the stored user name in the drawer header, makes the toolbar's home button open
 * the drawer and calls setupNavigation. Logout and forced-update requests arrive as string keys in
 * handleNotification. Activity results are passed on to the fragment currently in frame_layout.
 */
package com.pelvotro.nba.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;

import unnamed.BaseFragment;
import unnamed.HomeFragment;
import unnamed.LeaveRequestFragment;
import unnamed.PrefUtils;
import unnamed.TasksPage;
import unnamed.UiUtils;

public class MenuActivity extends ActivityBase {

	/**
	 * Assigned in onCreate; the navigation listener and the home button both depend on it having
	 * been found there.
	 */
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;

	/**
	 * Installs one listener that maps each menu id to a title and a fragment. An id matching no
	 * branch still closes the drawer and returns true, which marks the item as selected.
	 */
	public final void setupNavigation(NavigationView navigationView) {

		try {
			navigationView
					.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
						@Override
						public boolean onNavigationItemSelected(final MenuItem menuItem) {
							BaseFragment fragment;
							if (menuItem.getItemId() == R.id.cous) {
								// actionBar is taken from getSupportActionBar in onCreate and may
								// be null, hence the check in each branch.
								if (actionBar != null) {
									actionBar.setTitle("Customer Visits");
								}
								fragment = new HomeFragment();
								UiUtils.replaceFragment(MenuActivity.this,
										fragment, true, null);
							} else if (menuItem.getItemId() == R.id.task) {
								if (actionBar != null) {
									actionBar.setTitle("Tasks");
								}
								fragment = new TasksPage();
								UiUtils.replaceFragment(MenuActivity.this,
										fragment, true, null);
							} else if (menuItem.getItemId() == R.id.leaves_cal) {
								if (actionBar != null) {
									actionBar.setTitle("Leave Apply");
								}
								fragment = new LeaveRequestFragment();
								UiUtils.replaceFragment(MenuActivity.this,
										fragment, true, null);
							} else if (menuItem.getItemId() == R.id.logout) {

								// Nothing is logged out here. The key given to the dialog is the
								// same string that handleNotification matches before calling
								// UiUtils.logout.
								UiUtils.showYesNoDialog(
										"Are you sure you want to Logout?",
										MenuActivity.this,
										"NOTIFICATION_SUBMIT_CUSTOMERS_LOG_OUT");

							}

							// close the drawer after any selection
							drawerLayout.closeDrawers();
							return true;
						}
					});
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleNotification(final String notification,
			final String message) {
		super.handleNotification(notification, message);

		switch (notification) {
		case "NOTIFICATION_SUBMIT_CUSTOMERS_LOG_OUT":
			UiUtils.logout(MenuActivity.this);

			break;
		case "NOTIFICATION_FOURCE_UPDATE_REQUEST": {
			openPlayStore();
			break;
		}
		}
	}

	/**
	 * The market: link is tried first so an installed store app can take it. If no activity
	 * handles it, startActivity throws ActivityNotFoundException and the same package id is opened
	 * as an https link instead. The activity finishes either way.
	 */
	public final void openPlayStore() {
		final String appPackageName = getPackageName(); // getPackageName() from
														// Context or Activity
														// object
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
			finish();
		} catch (final ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
			finish();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for a request started from a fragment reaches the activity first. Passing it to
		// the fragment in frame_layout lets that fragment handle its own result. With no fragment
		// there, nothing is passed on.
		final Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
		if (fm != null) {
			fm.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu_list_layout);
		try {
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			navigationView = (NavigationView) findViewById(R.id.nav_view);

			// Header view 0 is the drawer header. A missing user_name pref gives null, which
			// leaves the name empty.
			final LinearLayout lnrHeader = (LinearLayout) navigationView
					.getHeaderView(0);
			final TextView txtName = (TextView) lnrHeader
					.findViewById(R.id.person_name);
			final String userName = PrefUtils.getString(
					"user_name", null);
			txtName.setText(userName);

			setSupportActionBar(toolbar);

			actionBar = getSupportActionBar();
			if (actionBar != null) {
				// The menu icon replaces the up arrow, so home acts as the drawer toggle handled
				// in onOptionsItemSelected.
				actionBar.setHomeAsUpIndicator(R.drawable.ic_action_menu);

				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar
						.setHideOnContentScrollEnabled(false);

			}

			// The listener is installed before the first fragment is shown. That fragment and its
			// title match the Customer Visits item.
			this.setupNavigation(navigationView);
			UiUtils.replaceFragment(this,
					new HomeFragment(), true, null);

			actionBar.setTitle("Customer Visits");

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		switch (id) {
		case android.R.id.home:

			// open the navigation drawer from the start edge
			drawerLayout.openDrawer(GravityCompat.START);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
