/*
 * Tests the two-step password reset: step 1 sends an employee ID, and step 2 takes the OTP the
 * fake back end issued, a new password and its confirmation. The helpers drive one activity at a
 * time: askForOtp builds a fresh SetPasswordActivity and stores it in the activity field, and
 * step2 and submit then work on that activity's current fragment. So within a test, askForOtp must
 * run before step2, and each call to it replaces the activity the later helpers use.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import com.pelvotro.nba.activities.LoginActivity;
import com.pelvotro.nba.activities.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.SetPasswordStep2Fragment;

public class SetPasswordTest extends AppTest {

    /**
     * The activity built by the latest askForOtp call; step2 reads its fragment manager.
     */
    public SetPasswordActivity activity;

    /** Step 1 with employeeId; returns the page shown after the server's answer. */
    public View askForOtp(String employeeId) {
        // Each call builds a new activity, so an error or dialog left by an earlier call does not
        // carry over.
        activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        View step1 = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        type(step1, R.id.emp_id, employeeId);
        click(step1, R.id.submit);
        // The view returned is step 1's, taken before the submit, so a test can read field errors
        // from it when the ID never reaches the server.
        return step1;
    }

    public View step2() {
        // The frame only switches to step 2 after the back end answers, so the test must wait
        // before reading the fragment's view.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof SetPasswordStep2Fragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
    }

    public void submit(View step2, String otp, String password, String confirmation) {
        type(step2, R.id.otp, otp);
        type(step2, R.id.password, password);
        type(step2, R.id.confirm_password, confirmation);
        click(step2, R.id.submit);
    }

    @Test
    public void anOtpSetsTheNewPasswordWhichThenLogsIn() {
        askForOtp("EMP001");
        View step2 = step2();
        // Step 2 shows the ID that was entered in step 1.
        assertEquals("EMP001", VisitsTest.text(step2, R.id.emp_id));
        // backEnd.otps holds the OTP the fake back end issued for each ID, so the test submits the
        // real code.
        submit(step2, backEnd.otps.get("EMP001"), "newsecret1", "newsecret1");
        LoginActivity again = next(activity, LoginActivity.class);
        assertNoMore(LoginActivity.class);
        assertEquals("Your password has been set. Please log in.", ShadowToast.getTextOfLatestToast());
        login(again, "EMP001", "newsecret1");
    }

    @Test
    public void anUnknownIdOrAWrongOtpShowsTheServersMessage() {
        askForOtp("EMP999");
        assertEquals("No employee has the ID EMP999", alertMessage());
        // The alert is dismissed before the next attempt starts.
        SessionTest.pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // An empty ID is rejected on the form itself, and the error appears on the input layout
        // around emp_id.
        View step1 = askForOtp("");
        assertEquals("Employee ID is required", FormTest.error(step1, R.id.emp_id_input));

        askForOtp("EMP002");
        // The code is picked so it never matches the real one: "000000" is sent unless that is the
        // issued OTP, in which case "111111" is sent.
        submit(step2(), "000000".equals(backEnd.otps.get("EMP002")) ? "111111" : "000000", "newsecret1", "newsecret1");
        assertEquals("The OTP is not valid", alertMessage());
    }

    @Test
    public void thePasswordRulesAreChecked() {
        askForOtp("EMP001");
        View step2 = step2();
        // One submit with every field wrong shows all three errors at once; "short" has 5
        // characters, which is under the minimum of 8.
        submit(step2, "", "short", "other");
        assertEquals("OTP is required", FormTest.error(step2, R.id.otp_input));
        assertEquals("Password must be at least 8 characters", FormTest.error(step2, R.id.password_input));
        assertEquals("Password and confirm password should be the same", FormTest.error(step2, R.id.confirm_password_input));
        // A non-empty OTP with empty passwords shows the "required" errors rather than the length
        // and match errors.
        submit(step2, "123456", "", "");
        assertEquals("Password is required", FormTest.error(step2, R.id.password_input));
        assertEquals("Confirm password is required", FormTest.error(step2, R.id.confirm_password_input));
    }
}
