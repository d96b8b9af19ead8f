/*
 * Drives the leave-request screen that is reached from the menu drawer. openLeave logs in, opens
 * the leaves item and waits for a LeaveRequestFragment with its types loaded, then keeps the
 * fragment and its view in fields. pickDate and fillAndSubmit work on that root, so every test
 * calls openLeave first. The tests cover a submit that resets the form, per-field errors, the
 * to-date minimum following the from date, and a refused overlapping request.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvotro.nba.activities.MenuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.LeaveRequestFragment;

public class LeaveTest extends AppTest {

    /**
     * Set by openLeave; page and root stay null until it has run.
     */
    public LeaveRequestFragment page;
    public View root;

    public void openLeave() {
        MenuActivity menu = login("EMP001", "welcome123");
        menu.navigationView.getMenu().performIdentifierAction(R.id.leaves_cal, 0);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof LeaveRequestFragment);
        page = (LeaveRequestFragment) menu.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        root = page.getView();
        // The types load asynchronously, so the test waits for all four. Index 0 is the
        // placeholder and index 2 is the type that fillAndSubmit picks.
        waitFor(() -> page.leaveTypes.size() == 4);
        assertEquals("Leave Apply", menu.getSupportActionBar().getTitle());
    }

    /** Picks day (days from today) in the picker that the date layout opens; returns that picker. */
    public DatePickerDialog pickDate(int layoutId, int days) {
        // Moves the picker to the chosen day and confirms it with the positive button, so the
        // fragment's date-set handling runs as it would for a user.
        click(root, layoutId);
        DatePickerDialog picker = shown(DatePickerDialog.class, 0);
        // Calendar.add rolls the month and year over, so adding 10 days on the 25th lands on the
        // 4th or 5th of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return picker;
    }

    public void fillAndSubmit(int fromDays, int toDays) {
        ((Spinner) root.findViewById(R.id.leave_type_spinner)).setSelection(2);
        waitFor(() -> true);
        pickDate(R.id.from_date_layout, fromDays);
        pickDate(R.id.to_date_layout, toDays);
        type(root, R.id.reasonforleave, "Family function");
        click(root, R.id.submit);
    }

    @Test
    public void aLeaveIsAppliedForAndTheFormReset() {
        openLeave();
        assertEquals("Please Select", page.leaveTypes.get(0));
        assertEquals("Sick Leave", page.leaveTypes.get(2));
        fillAndSubmit(10, 12);
        Dialog success = VisitsTest.dialogWith(R.id.succes_btn);
        assertEquals("Your leave request has been submitted", ((TextView) success.findViewById(R.id.sucess_des)).getText().toString());
        // The reset is waited for rather than asserted at once, because it comes after the success
        // dialog.
        waitFor(() -> ((Spinner) root.findViewById(R.id.leave_type_spinner)).getSelectedItemPosition() == 0);
        assertEquals("", VisitsTest.text(root, R.id.from_date));
        assertEquals("", VisitsTest.text(root, R.id.reasonforleave));
    }

    @Test
    public void eachMissingFieldShowsItsError() {
        openLeave();
        // Submits with every field empty, so all four validations fire together.
        click(root, R.id.submit);
        assertEquals("Leave type is required", FormTest.error(root, R.id.leave_type));
        assertEquals("Description is required", FormTest.error(root, R.id.resoneInput));
        assertEquals("From date is required", FormTest.error(root, R.id.from_date_input));
        assertEquals("To date is required", FormTest.error(root, R.id.to_date_input));
        // The to-date field stays visible while it shows its error, even though no from date has
        // been set.
        assertEquals(View.VISIBLE, root.findViewById(R.id.to_date_input).getVisibility());
    }

    @Test
    public void theToDateFollowsTheFromDate() throws Exception {
        openLeave();
        // With no from date set, the to-date layout shows a toast instead of opening a picker.
        click(root, R.id.to_date_layout);
        assertEquals("please select the from date", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.from_date_layout, 20);
        click(root, R.id.to_date_layout);
        DatePickerDialog to = shown(DatePickerDialog.class, 0);
        // The from date is parsed back at midnight in the default zone, and the picker's minimum
        // must equal that exact instant. Because it lies 20 days ahead, it is also later than now.
        long from = new SimpleDateFormat("dd/MM/yyyy").parse(VisitsTest.text(root, R.id.from_date)).getTime();
        assertEquals(from, to.getDatePicker().getMinDate());
        assertTrue(to.getDatePicker().getMinDate() > System.currentTimeMillis());
    }

    @Test
    public void aRefusedLeaveShowsTheErrorDialog() {
        openLeave();
        fillAndSubmit(5, 6);
        VisitsTest.confirmSuccess("Your leave request has been submitted");
        // Days 6 to 8 overlap day 6 of the accepted 5 to 6 request, so the second submit is
        // refused.
        fillAndSubmit(6, 8);
        Dialog error = VisitsTest.dialogWith(R.id.error_btn);
        assertEquals("You have already applied for leave on some of these dates", ((TextView) error.findViewById(R.id.error_des)).getText().toString());
    }
}
