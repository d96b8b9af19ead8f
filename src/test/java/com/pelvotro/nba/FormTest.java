/*
 * Drives the customer visit form end to end. Each test logs in against the back end that AppTest
 * sets up, opens FormActivity from the visits page and works CustomerVisitFormFragment through its
 * views. Helpers fill fields, pick spinner and drop-down entries, add contacts and take the
 * signature screen through a full round, passing its result back with receiveResult. Assertions
 * read the fragment's public fields, the errors of its TextInputLayouts, toasts, dialogs and the
 * data the back end recorded. openForm must run first in every test, because it sets activity,
 * form and root, which all the helpers use.
 */
package com.pelvotro.nba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelvotro.nba.activities.FormActivity;
import com.pelvotro.nba.activities.HomePageDetailsActivity;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.SignatureCapActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfirmationFragment;
import unnamed.CustomerVisitFormFragment;
import unnamed.FilePickerActivity;
import unnamed.HomeFragment;
import unnamed.PrefUtils;

public class FormTest extends AppTest {

    /**
     * Set by openForm and used by every helper below.
     */
    public FormActivity activity;
    public CustomerVisitFormFragment form;
    public View root;

    /**
     * Logs in, starts the day when asked, and opens the form from the visits page. Only a day
     * start grants the location beforehand; otherwise the form asks for it.
     */
    public void openForm(boolean startTheDay) {
        // Logs in and gets the HomeFragment whose customers list the later steps count.
        HomeFragment page = SessionTest.visits(login("EMP001", "welcome123"));
        // The customer list arrives over the network, so its size is polled rather than read at
        // once.
        waitFor(() -> page.customers.size() == 1);
        if (startTheDay) {
            // Starting the day needs the location permission before the button is tapped, then the
            // dialog with the location icon, a location fix and the success message.
            VisitsTest.grantLocation();
            click(page.rootView, R.id.login_day);
            VisitsTest.dialogWith(R.id.location_icon);
            VisitsTest.fix(17.41, 78.44, 20);
            VisitsTest.confirmSuccess("Logged in successfully");
        }
        // The floating button starts the form from the page's own activity, so next reads the
        // start from there.
        click(page.rootView, R.id.fab);
        activity = next(page.getActivity(), FormActivity.class);
        // The form is the fragment placed in frame_layout, and its view is the root that all field
        // lookups use.
        form = (CustomerVisitFormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        root = form.getView();
        // Employee names load after the form opens; waiting for them means later picks from the
        // employee field do not meet an empty list.
        waitFor(() -> form.employeeNames.size() == 1);
    }

    public void select(int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        // A condition that always holds makes waitFor idle the main looper exactly once for 10 ms,
        // which is enough for the spinner's posted selection callback to reach the form.
        waitFor(() -> true);
    }

    /** Picks the entry at position from the field's drop-down list. */
    public static void pick(AutoCompleteTextView field, int position) {
        // The list must be showing before setListSelection has an entry to select;
        // performCompletion then puts that entry's text in the field and fires the field's item
        // click, as a tap would.
        field.showDropDown();
        waitFor(field::isPopupShowing);
        field.setListSelection(position);
        field.performCompletion();
        // One idle lets the form handle the pick before the caller asserts.
        waitFor(() -> true);
    }

    public static String error(View root, int id) {
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        // getError gives null for a field without an error; converting it here lets tests compare
        // with plain strings or null.
        return error == null ? null : error.toString();
    }

    /** Adds a contact through the dialog. */
    public void addContact(String name, String email, String mobile) {
        click(root, R.id.add_cou_details);
        // Waits for the dialog that holds the mobile field, then types into that dialog's own
        // window, not the form's.
        Dialog dialog = VisitsTest.dialogWith(R.id.mobile_no);
        View content = dialog.getWindow().getDecorView();
        // Last name and designation are fixed; only first name, email and mobile vary between
        // callers.
        type(content, R.id.customer_contact_person_name, name);
        type(content, R.id.customer_contact_person_last_name, "Rao");
        type(content, R.id.email, email);
        type(content, R.id.designation, "Finance Manager");
        type(content, R.id.mobile_no, mobile);
        click(content, R.id.save);
    }

    /** Fills every field a New Business visit needs, the signature included. */
    public void fillNewBusinessVisit() {
        // In the back end's record these choices come out as category "New Business", visit type
        // "first_visit" and engagement "Consulting", as the submit test checks.
        select(R.id.android_material_design_spinner, 1);
        select(R.id.customer_segment, 2);
        type(root, R.id.customer_name, "Wayne Logistics");
        click(root, R.id.mail_yes);
        addContact("Sunil", "sunil@wayne.example.com", "9876543210");
        type(root, R.id.Discussion_Brief_With_Customer, "Presented the logistics offer");
        type(root, R.id.Agreed_Next_Steps, "Send the proposal");
        click(root, R.id.radio1);
        type(root, R.id.Outcome, "Interested");
        select(R.id.Service_Engagement_Type, 1);
        // Signing last completes the form, with its signature file set from the pad's result.
        signAndReturn(true);
    }

    /** Opens the signature screen from the form, signs (or not) and hands its result back. */
    public SignatureCapActivity signAndReturn(boolean sign) {
        // Both storage permissions are granted first, so the button starts the pad at once instead
        // of asking; the signature test grants only one so that it can see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root, R.id.Signature_btn);
        // Takes the intent the button started, so the pad can be built from it and its result
        // matched back to the same request.
        Intent started = shadowOf(activity).getNextStartedActivity();
        SignatureCapActivity pad = Robolectric.buildActivity(SignatureCapActivity.class, started).setup().get();
        if (sign) {
            // Down, move and up share one down time and come 10 ms apart, drawing a stroke from
            // (10,10) through (80,40) to (120,30).
            long now = SystemClock.uptimeMillis();
            pad.signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
            pad.signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 30, 0));
        }
        click(pad.getWindow().getDecorView(), R.id.save_button);
        // The pad finishes only when it saved; an unsigned pad stays open with a toast, so no
        // result is passed back in that case.
        if (pad.isFinishing()) {
            // The pad's result code and intent are delivered to the form's activity by hand,
            // matched to the started intent.
            shadowOf(activity).receiveResult(started, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        }
        return pad;
    }

    @Test
    public void aVisitIsSubmittedWithItsSignatureAndListed() throws Exception {
        // The day is started first; the refused-visit test shows the back end turns a visit away
        // without it.
        openForm(true);
        fillNewBusinessVisit();
        // The upload also survives an expired token: it is sent again with the new one.
        PrefUtils.put("ATHERIZATION_TOKEN", "expired");
        click(root, R.id.submit);
        // A successful submit leads to a new menu and shows a confirming toast.
        MenuActivity menu = next(activity, MenuActivity.class);
        assertEquals("The customer visit has been submitted", ShadowToast.getTextOfLatestToast());

        // The back end keeps what it received in data, and the last entry of "visits" is the one
        // just sent.
        JSONArray visits = backEnd.data.getJSONArray("visits");
        JSONObject visit = visits.getJSONObject(visits.length() - 1);
        assertEquals("Wayne Logistics", visit.getString("customer_name"));
        assertEquals("New Business", visit.getString("customer_category"));
        assertEquals("9876543210", visit.getString("contact_number"));
        assertEquals("first_visit", visit.getString("visit_type"));
        assertEquals("Consulting", visit.getString("service_engagement_type"));

        HomeFragment page = SessionTest.visits(menu);
        // The visits page of the new menu now lists a second customer.
        waitFor(() -> page.customers.size() == 2);
        // Measuring and laying out the list with a real size makes it create row views; 1000
        // pixels of height leaves room for the second row.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 320, 1000);
        // Clicking the second row's root layout opens the details screen for that row.
        page.recyclerView.getChildAt(1).findViewById(R.id.rootLayout).performClick();
        HomePageDetailsActivity details = next(menu, HomePageDetailsActivity.class);
        // The signature image arrives after the screen opens, so the test polls until the image
        // view holds a bitmap wider than 48 pixels.
        waitFor(() -> details.signatureImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) details.signatureImage.getDrawable()).getBitmap().getWidth() > 48);
        assertEquals(View.VISIBLE, details.signatureLayout.getVisibility());
    }

    @Test
    public void aRefusedVisitShowsTheServersMessageAndCanBeSentAgain() {
        openForm(false);
        // The location the form asks for, once granted, gives the visit its coordinates.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        VisitsTest.grantLocation();
        form.onRequestPermissionsResult(107, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        VisitsTest.fix(17.41, 78.44, 20);
        // The fix reaches the form object as text: latitude 17.41 is stored as "17.41".
        assertEquals("17.41", form.formObject.getLat());

        fillNewBusinessVisit();
        click(root, R.id.submit);
        // Without a started day the submit is refused, and the refusal's message appears in an
        // alert.
        assertEquals("Please start your day before you submit a visit", alertMessage());
        // The submit button is clickable again after the refusal, so the same filled form can be
        // sent once more.
        assertTrue(form.submitButton.isClickable());
    }

    @Test
    public void theActionPathShowsTheVisitBeforeSendingIt() throws Exception {
        openForm(true);
        fillNewBusinessVisit();
        // With the action option chosen, submit shows a ConfirmationFragment in the frame instead
        // of going back to the menu.
        click(root, R.id.eog_action);
        click(root, R.id.submit);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ConfirmationFragment);
        View confirmation = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        // The confirmation repeats the form's values; the discussion brief appears in the
        // task_name view.
        assertEquals("Wayne Logistics", VisitsTest.text(confirmation, R.id.customer_name));
        assertEquals("New Business", VisitsTest.text(confirmation, R.id.customer_category));
        assertEquals("first_visit", VisitsTest.text(confirmation, R.id.visit_type));
        assertEquals("Presented the logistics offer", VisitsTest.text(confirmation, R.id.task_name));

        // Back returns to the form as it was left.
        activity.onBackPressed();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ConfirmationFragment));
        // Back pops the confirmation and resumes the same fragment instance; its view is taken
        // again as root in case it was recreated.
        assertTrue(form.isResumed());
        root = form.getView();
        // The category spinner clears the name as its selection comes back; the rest is kept.
        type(root, R.id.customer_name, "Wayne Logistics");
        click(root, R.id.submit);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ConfirmationFragment);
        // The confirmation's own submit sends the visit and opens the menu.
        click(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView(), R.id.submit);
        next(activity, MenuActivity.class);
        // Each test's back end starts again from the same data file, so index 1 is the visit sent
        // here, placed after the entry already in that data.
        JSONObject visit = backEnd.data.getJSONArray("visits").getJSONObject(1);
        assertEquals("Wayne Logistics", visit.getString("customer_name"));
        assertEquals("9876543210", visit.getString("contact_number"));
        // The signature was uploaded and stored under a name ending in visit-2-signature-1.png.
        assertTrue(visit.getString("signature_url").endsWith("visit-2-signature-1.png"));
    }

    @Test
    public void theCategoryDecidesTheSectionsShown() {
        openForm(false);
        // Position 1 shows the email section and the typed name, and hides the collection section.
        select(R.id.android_material_design_spinner, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.email_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_name_input_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.kit_collection_layout).getVisibility());

        // Position 2 swaps the typed name for the drop-down name, shows the collection section
        // with its age of outstanding, and requires an accompanying employee.
        select(R.id.android_material_design_spinner, 2);
        assertEquals(View.GONE, root.findViewById(R.id.email_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_name_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.customer_name_input_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.kit_collection_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.age_of_outstanding_input).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.invoice_value_input).getVisibility());
        // The drop-down names for this category come to three entries.
        assertEquals(3, form.customerNameAuto.getAdapter().getCount());
        assertTrue(form.requiresEmployee);

        // Position 3 asks for an invoice value instead of the age of outstanding.
        select(R.id.android_material_design_spinner, 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.invoice_value_input).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.age_of_outstanding_input).getVisibility());

        // "Others" opens the typed name, whose salutation comes from the contact dialog.
        pick(form.customerNameAuto, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_name_input_layout).getVisibility());

        // Position 4 hides the collection section and shows the typed name again.
        select(R.id.android_material_design_spinner, 4);
        assertEquals(View.GONE, root.findViewById(R.id.kit_collection_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_name_input_layout).getVisibility());

        Spinner verticals = root.findViewById(R.id.business_vertical_design_spinner);
        // The business vertical entries drop down as CheckedTextView rows.
        assertTrue(verticals.getAdapter().getDropDownView(1, null, verticals) instanceof CheckedTextView);
    }

    @Test
    public void validationShowsEachMissingField() {
        openForm(false);
        // An empty submit shows the error of every required field at once, not only the first.
        click(root, R.id.submit);
        assertEquals("Please select the customer visit category", error(root, R.id.android_material_design_spinner_input));
        assertEquals("Please select the customer segment", error(root, R.id.customer_segment_spinner_input));
        assertEquals("Customer name is required", error(root, R.id.customer_name_input));
        assertEquals("Please add at least one customer contact", error(root, R.id.customer_contact_detatils_input));
        assertEquals("Discussion brief with customer is required", error(root, R.id.Discussion_Brief_With_Customer_input));
        assertEquals("Agreed next steps are required", error(root, R.id.Agreed_Next_Steps_input));
        assertEquals("Please select the visit type", error(root, R.id.visit_type_input));
        assertEquals("Outcome is required", error(root, R.id.Outcome_input));

        // Category position 1 adds the question of whether to trigger the mail.
        select(R.id.android_material_design_spinner, 1);
        click(root, R.id.submit);
        assertEquals("Please choose whether to trigger the mail", error(root, R.id.mail_tringring_type_input));

        select(R.id.android_material_design_spinner, 2);
        // Text typed into the drop-down fields without picking an entry is rejected, and so are
        // the empty follow-up date and the empty collection fields.
        form.customerNameAuto.setText("Unknown Ltd");
        form.kitEmployeeAuto.setText("Nobody");
        click(root, R.id.submit);
        assertEquals("Please select a customer name from the list", error(root, R.id.customer_name_auto_input));
        assertEquals("Please select a valid KIT employee from the list", error(root, R.id.KIT_employee_accompanied_input));
        assertEquals("Follow-up date is required", error(root, R.id.Follow_up_date_input));
        assertEquals("Invoice number is required", error(root, R.id.invoice_number_input));
        assertEquals("Age of outstanding is required", error(root, R.id.age_of_outstanding_input));
        assertEquals("Agreed resolution date is required", error(root, R.id.agreed_resolution_date_input));

        // Category 12 needs neither a name nor contacts.
        select(R.id.android_material_design_spinner, 4);
        click(root, R.id.submit);
        // The contact error from the earlier submit is gone after this one, so the errors are
        // worked out again on each submit.
        assertEquals(null, error(root, R.id.customer_contact_detatils_input));
    }

    @Test
    public void submitChecksFollowTheCategoryAndTheOthersName() {
        openForm(false);
        // New Business after Collections hides the invoice section and drops its checks.
        select(R.id.android_material_design_spinner, 2);
        select(R.id.android_material_design_spinner, 1);
        click(root, R.id.submit);
        assertEquals(View.GONE, root.findViewById(R.id.kit_collection_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.email_layout).getVisibility());
        assertEquals(null, error(root, R.id.invoice_number_input));

        // "Others" before the contact dialog was ever opened: the form's errors show.
        select(R.id.android_material_design_spinner, 2);
        pick(form.customerNameAuto, 2);
        type(root, R.id.customer_name, "Wayne Logistics");
        click(root, R.id.submit);
        // Typing a name into the Others field does not count as a contact, so the contact error
        // still shows.
        assertEquals("Please add at least one customer contact", error(root, R.id.customer_contact_detatils_input));
    }

    @Test
    public void contactsAreCheckedAddedEditedAndRemoved() {
        openForm(false);
        click(root, R.id.add_cou_details);
        View dialog = VisitsTest.dialogWith(R.id.mobile_no).getWindow().getDecorView();
        // Saving an empty dialog flags the four required fields together.
        click(dialog, R.id.save);
        assertEquals("First name is required", error(dialog, R.id.customer_contact_person_name_input));
        assertEquals("Email is required", error(dialog, R.id.email_input));
        assertEquals("Designation is required", error(dialog, R.id.designation_input));
        assertEquals("Mobile number is required", error(dialog, R.id.mobile_no_input));
        type(dialog, R.id.email, "not-an-email");
        // A text that is not an email address and a five-digit mobile number fail the format
        // checks, while addContact's ten-digit number passes.
        type(dialog, R.id.mobile_no, "98765");
        click(dialog, R.id.save);
        assertEquals("Please enter a valid email address", error(dialog, R.id.email_input));
        assertEquals("Please enter valid Mobile number", error(dialog, R.id.mobile_no_input));
        click(dialog, R.id.cancel);
        // Cancel discards the dialog's input, so no contact is added.
        assertEquals(0, form.contactList.size());

        addContact("Sunil", "sunil@wayne.example.com", "9876543210");
        RecyclerView contacts = root.findViewById(R.id.recyclerView);
        waitFor(() -> contacts.getChildCount() == 1);
        // Edit opens the dialog filled with the contact's stored values.
        contacts.getChildAt(0).findViewById(R.id.edit).performClick();
        View edit = VisitsTest.dialogWith(R.id.mobile_no).getWindow().getDecorView();
        assertEquals("sunil@wayne.example.com", VisitsTest.text(edit, R.id.email));
        type(edit, R.id.customer_contact_person_name, "Sunita");
        click(edit, R.id.save);
        // Saving the edit replaces the contact in place: there is still one entry, now with the
        // edited first name.
        assertEquals(1, form.contactList.size());
        assertEquals("Sunita", form.contactList.get(0).getName());

        // The row rebinds after the change, so the test waits until it shows the new name.
        waitFor(() -> "Sunita".equals(VisitsTest.text(contacts.getChildAt(0), R.id.name)));
        // The contact prompt hides while there is a contact and shows again after the last goes.
        assertEquals(View.GONE, form.contactDetailsInput.getVisibility());
        // Removing the only contact empties the list.
        contacts.getChildAt(0).findViewById(R.id.cancel).performClick();
        waitFor(() -> form.contactList.isEmpty());
        assertEquals(View.VISIBLE, form.contactDetailsInput.getVisibility());
    }

    @Test
    public void accompanyingEmployeesArePickedOnceAndRemoved() {
        openForm(false);
        pick(form.kitEmployeeAuto, 0);
        // Picking the same employee a second time is refused with a toast and adds nothing.
        pick(form.kitEmployeeAuto, 0);
        assertEquals("Already selected", ShadowToast.getTextOfLatestToast());
        assertEquals(1, form.accompaniedList.size());
        assertEquals("Priya Sharma", form.accompaniedList.get(0).getAccompanied());
        // The row view appears only after a layout pass, hence the wait before its cancel button
        // is tapped.
        RecyclerView accompanied = root.findViewById(R.id.recyclerView_accompanied);
        waitFor(() -> accompanied.getChildCount() == 1);
        accompanied.getChildAt(0).findViewById(R.id.cancel).performClick();
        waitFor(() -> form.accompaniedList.isEmpty());
    }

    @Test
    public void datesFillTheirFieldsAndTheDaysSinceTheInvoice() {
        openForm(false);
        click(root, R.id.Follow_up_date);
        DatePickerDialog followUp = shown(DatePickerDialog.class, 0);
        Calendar today = Calendar.getInstance();
        // The picker's minimum date is no earlier than one minute before now, so past days cannot
        // be chosen; the minute covers the time passed since the picker was set up.
        assertTrue(followUp.getDatePicker().getMinDate() > today.getTimeInMillis() - 60000);
        // DatePicker months start at 0, so month 11 is December and the field shows 24/12/2026.
        followUp.updateDate(2026, 11, 24);
        followUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "24/12/2026".equals(VisitsTest.text(root, R.id.Follow_up_date)));

        // The invoice date field belongs to the collection section that category position 2 shows.
        select(R.id.android_material_design_spinner, 2);
        click(root, R.id.invoice_date_submission_edt);
        DatePickerDialog submission = shown(DatePickerDialog.class, 0);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        submission.updateDate(tenDaysAgo.get(Calendar.YEAR), tenDaysAgo.get(Calendar.MONTH), tenDaysAgo.get(Calendar.DAY_OF_MONTH));
        submission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A submission date ten days back gives an age of outstanding of "10 Days".
        waitFor(() -> "10 Days".equals(VisitsTest.text(root, R.id.age_of_outstanding)));
    }

    @Test
    public void theSignatureIsRequiredDrawnAndSaved() {
        openForm(false);
        // Only the missing permission is asked for, and its single answer opens the pad.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(root, R.id.Signature_btn);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, asked.length);
        // Answering with code 201 and one grant makes the form start the signature screen, which
        // is then the next started activity.
        form.onRequestPermissionsResult(201, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SignatureCapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving without a stroke keeps the pad open and shows a toast, and signAndReturn then
        // passes nothing back.
        SignatureCapActivity empty = signAndReturn(false);
        assertFalse(empty.isFinishing());
        assertEquals("Signature is required ", ShadowToast.getTextOfLatestToast());

        SignatureCapActivity signed = signAndReturn(true);
        // The result's MESSAGE extra is the saved PNG's path; the file is not empty and is the
        // same file the form object now holds.
        File png = new File(shadowOf(signed).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(png.length() > 0);
        assertEquals(png, form.formObject.getSing());
    }

    /** The list decodes the picture, which needs Robolectric's native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void attachmentsComeFromThePickerAndAreRemoved() throws Exception {
        openForm(false);
        // MIME types for png and pdf are added to the map so that lookups by extension find them.
        MimeTypeMap types = MimeTypeMap.getSingleton();
        shadowOf(types).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(types).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Three files: a PDF holding only its header, and two copies of the launcher icon, one of
        // whose names also contains .pdf.
        Files.write(new File(downloads, "brochure.pdf").toPath(), "%PDF-1.4".getBytes());
        Files.copy(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath(), new File(downloads, "plan.pdf.png").toPath());
        Files.copy(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath(), new File(downloads, "site.png").toPath());

        // Each time the picker shows the last pick ticked: it is unticked and the next one ticked.
        int[][] taps = {{0}, {0, 1}, {1, 2}};
        for (int[] tap : taps) {
            click(root, R.id.Signature_btn1);
            // Each round reads the form's latest permission request and answers it with code 300
            // and two grants, which starts the picker.
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            form.onRequestPermissionsResult(300, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Intent started = shadowOf(activity).getNextStartedActivity();
            FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started).setup().get();
            ListView list = picker.list;
            // The picker lists the three files of the downloads directory every time.
            assertEquals(3, list.getCount());
            for (int position : tap) {
                // performItemClick is given the row view, its position and the position as id, as
                // a tap would give them.
                list.performItemClick(list.getChildAt(position), position, position);
            }
            ((ViewGroup) list.getParent()).getChildAt(0).performClick();
            // The picker's result is handed to the form's activity as RESULT_OK by hand, matched
            // to the started intent.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            if (tap.length == 1) {
                // The first round's single pick is refused with a toast and leaves no document on
                // the form object.
                assertEquals("You can't select other than xls/xlsx files", ShadowToast.getTextOfLatestToast());
                assertNull(form.formObject.getDoc());
            }
        }
        // The PDF is refused, the pictures are listed; a name with ".pdf" shows the PDF icon.
        assertEquals(2, form.attachedFiles.size());
        // The filename view shows site.png.
        assertEquals("site.png", VisitsTest.text(root, R.id.filename));
        RecyclerView attachments = root.findViewById(R.id.recyclerview);
        waitFor(() -> attachments.getChildCount() == 2);
        // The first row holds the file with .pdf in its name, and its image has a background set.
        assertNotNull(((ImageView) attachments.getChildAt(0).findViewById(R.id.grid_image)).getBackground());
        // The remaining row takes the removed row's holder without its PDF icon.
        attachments.getChildAt(0).findViewById(R.id.close).performClick();
        waitFor(() -> attachments.getChildCount() == 1);
        assertNull(((ImageView) attachments.getChildAt(0).findViewById(R.id.grid_image)).getBackground());
        attachments.getChildAt(0).findViewById(R.id.close).performClick();
        assertTrue(form.attachedFiles.isEmpty());
        // Removing every attachment empties the list but leaves the form object's document as the
        // last file picked.
        assertEquals("site.png", form.formObject.getDoc().getName());
    }
}
