/*
 * Static helpers for screens: dialogs, form field errors, fragment swaps, the soft keyboard, MIME
 * lookups, logout and date picking. Some cast their Context to Activity or FragmentActivity, and
 * the dialogs need a Context that can host a window. The confirming buttons of several dialogs
 * report through EventLogger under the caller's event name instead of returning a result. The
 * session-expired dialog chains into logout. Several helpers catch Throwable and only print it, so
 * those failures never reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvotro.nba.R;
import com.pelvotro.nba.activities.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UiUtils {


    /**
     * All whitespace is removed before the extension is taken, so "my file.pdf" becomes
     * "myfile.pdf" and yields "pdf". The result is null when MimeTypeMap knows no type for the
     * extension, and a null url throws from replaceAll.
     */
    public static String getMimeType(String url) {

        String urlWithoutSpaces = url.replaceAll("\\s", "");

        String extension = MimeTypeMap.getFileExtensionFromUrl(urlWithoutSpaces);

        System.out.println("extension" + extension);

        String type = null;

        if (extension != null) {

            MimeTypeMap mime = MimeTypeMap.getSingleton();

            type = mime.getMimeTypeFromExtension(extension);

        }

        return type;

    }


    public static void hideKeyboard(Activity activity, View view) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flags of 0 hide the keyboard whether it was opened implicitly or explicitly. Any view
        // attached to the activity's window can supply the token.
        inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);


    }


    public static void logout(Context context) {

        try {

            PrefUtils.put("user_id", null);
            PrefUtils.put("user_email", null);
            PrefUtils.put("PREF_CUSTOMER_DATA", null);
            PrefUtils.put("ATHERIZATION_TOKEN", null);



            Intent intent = new Intent(context, LoginActivity.class);

            // NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task and removes
            // the other activities in it, so Back cannot return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // startActivity runs before the cast to Activity. A context that is not an Activity
            // therefore still opens the login screen, and the ClassCastException is only printed.
            context.startActivity(intent);
            ((Activity) context).finish();

        } catch (Throwable e) {
            e.printStackTrace();

        }

    }


    public static void replaceFragment(Context context, Fragment f, boolean addToBackStack, FragmentManager.OnBackStackChangedListener listener) {

        try {


            // A context that is not a FragmentActivity fails this cast; the error is printed and
            // no fragment is shown.
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

            // The listener is added on every call with a non-null one, and nothing here removes
            // it, so listeners from earlier calls stay attached.
            if (listener != null)
                fragmentManager.addOnBackStackChangedListener(listener);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // true replaces the page as a root screen, with nothing to go back to; false keeps the
            // page it replaces, and Back returns to it.
            if (addToBackStack)
                fragmentManager.popBackStack();
            else
                transaction.addToBackStack(null);

            transaction.replace(R.id.frame_layout, f);

            // commit is asynchronous, so the replace runs with the manager's pending transactions.
            // A commit after the activity has saved its state throws, and the catch only prints
            // that.
            transaction.commit();

        } catch (Throwable e) {
            e.printStackTrace();

        }
    }


    public static void showFieldError(TextInputLayout inputLayout, String errorMessage) {

        try {

            inputLayout.setError(errorMessage);

            // Only a layout with exactly two children has its second child shown; any other layout
            // gets the error text alone.
            if (inputLayout.getChildCount() == 2) {
                inputLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }

        } catch (Throwable e) {
            e.printStackTrace();

        }


    }


    public static void clearAutoCompleteError(AutoCompleteTextView autoComplete, Editable s, TextInputLayout textInputLayout) {

        try {

            // The error is cleared only when the field's text and s have equal hash codes and a
            // layout is given. Changes reported for other text leave the error in place.
            if (autoComplete.getText().hashCode() == s.hashCode() && textInputLayout != null) {

                textInputLayout.setError(null);
                if (textInputLayout.getChildCount() == 2) {
                    textInputLayout.getChildAt(1).setVisibility(View.GONE);
                }

            }

        } catch (Throwable e) {
            e.printStackTrace();

        }

    }


    public static void clearEditTextError(EditText editText, Editable s, TextInputLayout textInputLayout) {


        try {

            // Same check as clearAutoCompleteError, for a plain EditText; on a match the error is
            // removed and the second of two children is hidden.
            if (editText.getText().hashCode() == s.hashCode() && textInputLayout != null) {
                textInputLayout.setError(null);
                if (textInputLayout.getChildCount() == 2) {

                    textInputLayout.getChildAt(1).setVisibility(View.GONE);
                }

            }

        } catch (Throwable e) {
            e.printStackTrace();

        }

    }


    public static void showAlert(String message, Context context) {

        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        dialog.dismiss();

                    }
                })
                .show();

    }

    public static void showAlertWithAction(String message, Context context, final String eventName) {

        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        // The event is logged with an empty value after dismissal. With no
                        // negative button and cancelling off, the user can only confirm.
                        EventLogger.logEvent(eventName, "");

                    }
                })
                .show();

    }

    public static void showErrorDialog(String customMessage, String message, Context context) {

        final Dialog b = new Dialog(context);

        b.setCancelable(false);
        b.setCanceledOnTouchOutside(false);
        // A window feature must be requested before setContentView; the platform throws when it is
        // requested after content is added.
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setContentView(R.layout.errordailog);
        TextView errText = (TextView) b.findViewById(R.id.error_txt);
        TextView errorDesc = (TextView) b.findViewById(R.id.error_des);
        // message goes to error_txt and customMessage to error_des, the reverse of how
        // showSuccessDialog places its two texts.
        errText.setText(message);
        errorDesc.setText(customMessage);
        Button cancel = (Button) b.findViewById(R.id.error_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();

            }
        });

        b.show();


    }


    public static void showSuccessDialog(final String message, String customMessage, Context context, final String eventName) {

        final Dialog b = new Dialog(context);

        b.setCancelable(false);
        b.setCanceledOnTouchOutside(false);
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.setContentView(R.layout.dailogforsuccess);
        TextView errText = (TextView) b.findViewById(R.id.sucess_txt);
        TextView errorDesc = (TextView) b.findViewById(R.id.sucess_des);
        Button cancel = (Button) b.findViewById(R.id.succes_btn);

        errText.setText(customMessage);
        errorDesc.setText(message);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
                // message, the description text, is passed to both logEvent and dispatchEvent
                // under eventName.
                EventLogger.logEvent(eventName, message);
                EventLogger.dispatchEvent(eventName,message);
            }
        });


        b.show();

    }


    static public ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show runs before setContentView, so the inflated layout replaces the content the
            // dialog built on its first show. If the window token is gone, BadTokenException is
            // ignored and a configured but hidden dialog is still returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Neither Back nor outside touches close it, so the caller must dismiss the returned
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        // A transparent window background leaves only the inflated progress layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(inflater.inflate(R.layout.progressdialog, null, false));

        return dialog;
    }


    public static void showConfirmDialog(String msg, Context context, final String eventName) {

        new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Only Yes reports: it logs and dispatches eventName with an empty value,
                        // while No just dismisses.
                        dialog.dismiss();
                        EventLogger.logEvent(eventName, "");
                        EventLogger.dispatchEvent(eventName,"");

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();

                    }
                })
                .show();

    }


    public static void showSessionExpired(final Context context) {

        try {

            new AlertDialog.Builder(context)
                    .setTitle("Alert")
                    .setMessage("Session Exp")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();
                            // logout runs after the dialog closes and needs context to be an
                            // Activity to finish it. Failures in building or showing the alert are
                            // printed.
                            logout(context);

                        }
                    }).show();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    public static void showYesNoDialog(String message, Context context, final String eventName) {


        // Unlike showConfirmDialog, Yes only logs eventName without dispatching it, the labels are
        // literal strings, and there is no title.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        EventLogger.logEvent(eventName, "");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }).show();

    }


    /**
     * The picker opens on today. A points value not in dd/MM/yyyy form throws ParseException and a
     * null isFutureDate throws on unboxing; both happen before show, are caught and printed, and
     * no dialog appears.
     */
    public void showDatePicker(Context context, Boolean isFutureDate, String points, final DateSelectionListener listener) {

        try {

            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, so one is added, and values 1 to 9 get a leading
                    // zero. For monthOfYear 2 and dayOfMonth 7, month is "03" and day is "07", so
                    // the listener receives 07/03/ followed by the year.
                    String month = "" + (monthOfYear + 1);

                    if (monthOfYear + 1 > 0 && monthOfYear + 1 < 10)
                        month = "0" + (monthOfYear + 1);

                    if (monthOfYear + 1 >= 10)
                        month = "" + (monthOfYear + 1);


                    String day = "" + dayOfMonth;

                    if (dayOfMonth > 0 && dayOfMonth < 10)
                        day = "0" + dayOfMonth;

                    if (dayOfMonth >= 10)
                        day = "" + dayOfMonth;

                    String dateTime = day + "/" + month + "/" + year;

                    listener.onDateSelected(dateTime);

                }
            }, year, month, day);


            if (points != null && !points.equalsIgnoreCase("")) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = dateFormat.parse(points);
                // The parsed date is midnight in the default time zone, so that whole day stays
                // selectable.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
            }


            // true caps selection at now. false sets the minimum to now, or keeps the one taken
            // from points when that is later.
            if (isFutureDate) {

                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            } else {
                datePickerDialog.getDatePicker().setMinDate(Math.max(datePickerDialog.getDatePicker().getMinDate(), new Date().getTime()));
            }


            datePickerDialog.show();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }


    /**
     * Reverses showFieldError by clearing the error and hiding the second of exactly two children;
     * a null layout is skipped, and unlike most helpers this is an instance method.
     */
    public void clearFieldError(TextInputLayout inputLayout) {

        if (inputLayout != null) {

            try {

                inputLayout.setError(null);
                if (inputLayout.getChildCount() == 2) {
                    inputLayout.getChildAt(1).setVisibility(View.GONE);
                }

            } catch (Throwable e) {

                e.printStackTrace();

            }

        }

    }

}
