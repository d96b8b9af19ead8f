/*
 * Tests the visits page: the day's customer list, the details screen, marking leave, and the day
 * start and day end flows. Those flows ask for location permission, may send the user to location
 * settings, wait for a GPS fix, and then post the position to the fake back end. The static
 * helpers are also used by other tests. fix pushes a simulated GPS location through the shadow
 * LocationManager and runs the main looper so listeners receive it. Idling the looper for 60
 * seconds is how the tests hit the locating timeout: an accurate fix is sent at once, a rough fix
 * or a last known position only after the timeout, and with neither nothing is sent.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvotro.nba.activities.FormActivity;
import com.pelvotro.nba.activities.HomeActivity;
import com.pelvotro.nba.activities.HomePageDetailsActivity;
import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.MenuActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeFragment;

public class VisitsTest extends AppTest {

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with this id is not a TextView, and
        // NullPointerException if no view has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void grantLocation() {
        // Grants both fine and coarse location, because the page asks for both. The permission
        // test leaves them out so the request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // The fix is stamped with the current time, so code that checks the fix's age sees a new
        // one.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = locationManager();
        shadowOf(manager).simulateLocation(location);
        // The simulated location is delivered through the main looper, so idling is what makes
        // listeners receive it before fix returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the dialog that has view id to show. */
    public static Dialog dialogWith(int id) {
        return shown(Dialog.class, id);
    }

    /** Waits for the success dialog, checks its message and presses its button. */
    public static void confirmSuccess(String message) {
        // The dialog is found by its button id succes_btn, and the message is read from
        // sucess_des.
        Dialog success = dialogWith(R.id.succes_btn);
        assertEquals(message, ((TextView) success.findViewById(R.id.sucess_des)).getText().toString());
        success.findViewById(R.id.succes_btn).performClick();
    }

    public static HomeFragment visits(MenuActivity menu) {
        return SessionTest.visits(menu);
    }

    @Test
    public void theListShowsTodayTheVisitsAndOpensTheirDetails() {
        HomeFragment page = visits(login("EMP001", "welcome123"));
        waitFor(() -> page.customers.size() == 1);
        // The header shows today's date in the dd-MMM-yyyy pattern, so the expected text is built
        // from the current date, not fixed.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(page.rootView, R.id.current_date));
        // Before a day login, no office location is set.
        assertEquals("Office is not allocated", text(page.rootView, R.id.location));
        assertEquals(View.GONE, page.noDataLayout.getVisibility());

        View row = page.recyclerView.getChildAt(0);
        assertEquals("Customer Name: Acme Industries", text(row, R.id.customer_name));
        row.findViewById(R.id.rootLayout).performClick();
        HomePageDetailsActivity details = next(page.getActivity(), HomePageDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // The expected contact name keeps a trailing space, which matches the screen's text
        // exactly.
        assertEquals("Mr Sunil Rao ", text(screen, R.id.contact_person_name));
        assertEquals("INV-204", text(screen, R.id.invoice_number));
        // An invoice with no value shows "NA".
        assertEquals("NA", text(screen, R.id.invoice_value));
        // A visit with no signature hides the signature section.
        assertEquals(View.GONE, screen.findViewById(R.id.signature_layout).getVisibility());
    }

    @Test
    public void anEmployeeWithoutVisitsSeesTheEmptyLayout() {
        // The fake back end has no visits for EMP002.
        HomeFragment page = visits(login("EMP002", "welcome123"));
        waitFor(() -> page.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, page.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowNaForEmptyAndNullText() {
        // The customer JSON is passed straight in as the BUNDLE_CUSTOMER_DATA extra, so no login
        // or back end is needed. Each field holds an empty string, the text "null" or a real
        // value.
        String customer = "{\"customer_name\":\"Initech\",\"invoice_number\":\"null\",\"invoice_date\":\"\",\"invoice_submission_date\":\"05/12/2026\","
                + "\"aggreed_payment_term\":\"\",\"age_of_the_outstanding\":\"null\",\"total_sum_as_outstanding\":\"\",\"agreed_resolution_date\":\"null\","
                + "\"invoice_value\":\"\",\"status_ofsubmitted_invoice\":\"\",\"total_previous_outstanding\":\"null\",\"age_of_previous_outstanding\":\"4 Days\"}";
        // Only the intent extra feeds the details screen here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageDetailsActivity.class).putExtra("BUNDLE_CUSTOMER_DATA", customer);
        View screen = Robolectric.buildActivity(HomePageDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("NA", text(screen, R.id.invoice_number));
        assertEquals("NA", text(screen, R.id.invoice_date));
        assertEquals("05/12/2026", text(screen, R.id.invoice_submission_date));
        assertEquals("NA", text(screen, R.id.age_of_the_outstanding));
        assertEquals("NA", text(screen, R.id.total_sum_as_outstanding_data));
        // The resolution date and the invoice value show "NA" only for a missing or empty value.
        assertEquals("null", text(screen, R.id.agreed_resolution_date));
        assertEquals("NA", text(screen, R.id.invoice_value));
        assertEquals("NA", text(screen, R.id.total_previous_outstanding));
        // A real value such as "4 Days" is shown as it is.
        assertEquals("4 Days", text(screen, R.id.age_of_previous_outstanding));
    }

    @Test
    public void dayLoginSendsTheFixThenDayEndClosesTheDay() {
        grantLocation();
        HomeFragment page = visits(login("EMP001", "welcome123"));
        waitFor(() -> page.customers.size() == 1);
        click(page.rootView, R.id.login_day);
        // Starting the day opens the locating dialog, marked by location_icon, until a position is
        // found.
        assertTrue(dialogWith(R.id.location_icon).isShowing());
        // An accuracy of 25 is precise enough to send the position at once, unlike the 500 used in
        // the timeout test.
        fix(17.41, 78.44, 25);
        confirmSuccess("Logged in successfully");
        // After a day login, the location label shows the office the back end returns for this
        // position.
        waitFor(() -> "Hyderabad - Banjara Hills".equals(text(page.rootView, R.id.location)));
        // The add button appears only once the day has started.
        assertEquals(View.VISIBLE, page.fabButton.getVisibility());

        click(page.rootView, R.id.login_day);
        dialogWith(R.id.location_icon);
        fix(17.41, 78.44, 25);
        Dialog refused = dialogWith(R.id.error_btn);
        // A second day login on the same day still locates the user, then shows the back end's
        // refusal in an error dialog.
        assertEquals("You have already started your day", text(refused.getWindow().getDecorView(), R.id.error_des));
        refused.findViewById(R.id.error_btn).performClick();

        click(page.rootView, R.id.day_end);
        // Ending the day asks for confirmation before locating.
        assertEquals("Are you sure want to end the day?", alertMessage());
        SessionTest.pressDialogButton(Dialog.BUTTON_POSITIVE);
        dialogWith(R.id.location_icon);
        fix(17.42, 78.45, 30);
        confirmSuccess("Your day has ended");
        // Ending the day resets the label to its state before login.
        waitFor(() -> "Office is not allocated".equals(text(page.rootView, R.id.location)));
    }

    @Test
    public void dayEndWithoutAPositionShowsTheServersError() {
        grantLocation();
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.login_day);
        dialogWith(R.id.location_icon);
        fix(17.41, 78.44, 25);
        confirmSuccess("Logged in successfully");

        // A later start of the app has no fix yet: day end has no fallback and the back end refuses.
        HomeFragment later = visits(Robolectric.buildActivity(MenuActivity.class).setup().get());
        click(later.rootView, R.id.day_end);
        // The confirmation's text is not checked here.
        alertMessage();
        SessionTest.pressDialogButton(Dialog.BUTTON_POSITIVE);
        dialogWith(R.id.location_icon);
        // Sixty seconds with no fix lets the locating timeout run out, and then the day end
        // request goes out with no position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Your location is required", alertMessage());
    }

    @Test
    public void withoutAnAccurateFixTheTimeoutSendsTheLastPosition() {
        grantLocation();
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.login_day);
        Dialog locating = dialogWith(R.id.location_icon);
        // An accuracy of 500 is not enough, so the dialog stays open and the fix is held.
        fix(17.41, 78.44, 500);
        assertTrue(locating.isShowing());
        // When the timeout runs out, the held rough fix is sent as the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        confirmSuccess("Logged in successfully");
    }

    @Test
    public void withoutAnyPositionDayLoginIsNotSent() {
        grantLocation();
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.login_day);
        Dialog locating = dialogWith(R.id.location_icon);
        // With no fix and no last known position, the timeout ends locating and no request is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The toast text is checked exactly as the app shows it.
        assertEquals("Your device unable to get current location lat and long values for end your day", ShadowToast.getTextOfLatestToast());
        assertFalse(locating.isShowing());
    }

    @Test
    public void withoutAFixDayLoginTakesTheLastKnownPosition() {
        grantLocation();
        Location known = new Location(LocationManager.NETWORK_PROVIDER);
        known.setLatitude(17.4);
        known.setLongitude(78.5);
        LocationManager manager = locationManager();
        // A last known network position is set before login, so the timeout can fall back to it.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, known);
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.login_day);
        dialogWith(R.id.location_icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        confirmSuccess("Logged in successfully");
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsOrTheRationaleDialog() {
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.login_day);
        // Location is not granted here, so clicking day login requests it; the test reads back
        // what was asked.
        String[] asked = shadowOf(page.getActivity()).getLastRequestedPermission().requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The denial is passed straight into the page's callback with request code 107, together
        // with the permissions that were actually requested.
        page.onRequestPermissionsResult(107, asked, denied);
        Dialog settings = dialogWith(R.id.allow);
        // Without a rationale flag, the dialog cannot be cancelled and only leads to the app's
        // settings.
        assertFalse(shadowOf(settings).isCancelable());
        settings.findViewById(R.id.allow).performClick();
        // Allowing in that dialog opens this app's details page in the system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page.getActivity()).getNextStartedActivity().getAction());

        // Once the system reports that a rationale should be shown, the same denial leads to a
        // different dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        page.onRequestPermissionsResult(107, asked, denied);
        Dialog rationale = dialogWith(R.id.allow);
        // This dialog can be cancelled, and its allow button asks for the permissions again.
        assertTrue(shadowOf(rationale).isCancelable());
        rationale.findViewById(R.id.allow).performClick();
        // The repeated request asks for both location permissions.
        assertEquals(2, shadowOf(page.getActivity()).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void theAnswerToTheLocationSettingsRequestReachesTheVisitsPage() {
        grantLocation();
        LocationManager manager = locationManager();
        // With GPS switched off, day login first sends the user to the location settings screen.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeFragment page = visits(login("EMP001", "welcome123"));
        MenuActivity menu = (MenuActivity) page.getActivity();
        click(page.rootView, R.id.login_day);
        Dialog locating = dialogWith(R.id.location_icon);
        Intent request = shadowOf(menu).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.getAction());
        // The result is delivered to the menu activity, and from there it reaches the visits
        // fragment.
        shadowOf(menu).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(locating.isShowing());
        // A cancelled settings request closes the locating dialog and asks the user to turn
        // location on.
        assertEquals("Please turn on your location to continue.", alertMessage());

        click(page.rootView, R.id.login_day);
        dialogWith(R.id.location_icon);
        request = shadowOf(menu).getNextStartedActivity();
        // GPS is switched on before the result comes back, so the OK result lets locating go on to
        // a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(menu).receiveResult(request, android.app.Activity.RESULT_OK, null);
        fix(17.41, 78.44, 25);
        confirmSuccess("Logged in successfully");
    }

    @Test
    public void onLeaveRecordsTheLeaveOnceAndTheAddButtonOpensTheForm() {
        HomeFragment page = visits(login("EMP001", "welcome123"));
        click(page.rootView, R.id.on_leave);
        // Marking leave is a server call, so the test waits for its toast.
        waitFor(() -> "Your leave for today is recorded".equals(ShadowToast.getTextOfLatestToast()));
        click(page.rootView, R.id.on_leave);
        // A second leave on the same day is reported as already recorded, not recorded twice.
        waitFor(() -> "Your leave for today is already recorded".equals(ShadowToast.getTextOfLatestToast()));
        click(page.rootView, R.id.fab);
        assertEquals(FormActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeActivityListsTheVisitsAndLogsOut() {
        login("EMP001", "welcome123");
        // HomeActivity shows the same visits and actions as the visits page, but as an activity of
        // its own.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.customers.size() == 1);
        click(home.getWindow().getDecorView(), R.id.on_leave);
        waitFor(() -> "Your leave for today is recorded".equals(ShadowToast.getTextOfLatestToast()));
        click(home.getWindow().getDecorView(), R.id.fab);
        assertEquals(FormActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Choosing the log_Out menu item returns the user to the login screen.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.log_Out));
        next(home, LoginActivity.class);
    }
}
