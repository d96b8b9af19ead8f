/*
 * Opens on today; once a date is set it formats it and calls the target fragment's
 * onActivityResult directly, with the request code given through setTargetFragment.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that returns the date, as "dd/MM/yyyy" in "BUNDLE_SERVER_RESPONSE", to its target
 * fragment's onActivityResult. The argument "Date" = "Past" keeps past days out of reach.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so today stays selectable and only earlier days are
        // blocked.
        if (getArguments() != null && "Past".equals(getArguments().getString("Date"))) {
            dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is 0-based, hence the +1; e.g. day 5 and month 0 give "05/01/" followed by the
        // year, and Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, month + 1, year);
        // A target fragment must be set by the caller; without one this call throws.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_SERVER_RESPONSE", date));
    }
}
