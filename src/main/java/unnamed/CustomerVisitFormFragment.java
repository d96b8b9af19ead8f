/*
 * Runs a customer visit form on Android. It builds the form's fields and dropdowns from customer
 * data cached in preferences, and it collects contacts, accompanying employees, a signature and a
 * document. It also tracks the device location, then validates the inputs and either uploads the
 * visit or hands it to a confirmation screen. One shared FormObject holds the answers: the spinner
 * and radio listeners write part of it as the user chooses, and validateForm copies the remaining
 * text fields into it. Because submitForm and the hand-off read what validateForm stored,
 * validation must pass first. Network replies, adapter actions, picker results and date picks come
 * back through onNotificationReceived, onActivityResult and onDateSelected, which update the same
 * shared lists, fields and formObject.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.location.Location;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.pelvotro.nba.R;
import com.pelvotro.nba.activities.MenuActivity;
import com.pelvotro.nba.activities.SignatureCapActivity;
import com.pelvotro.nba.common.InstantAutoComplete;
import com.pelvotro.nba.models.AccompaniedTextObjects;
import com.pelvotro.nba.models.CustomerCategories;
import com.pelvotro.nba.models.CustomerContactDetatilsObject;
import com.pelvotro.nba.models.CustomersObj;
import com.pelvotro.nba.models.FormObject;
import com.pelvotro.nba.models.KITEmployee;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own TextWatcher, click listener, location listener, connection callback and
 * date-selection listener. Callbacks from all of them therefore land on the fields below, and a
 * single afterTextChanged serves every watched text field.
 */
public class CustomerVisitFormFragment extends BaseFragment implements
        View.OnClickListener, TextWatcher, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, DateSelectionListener {

    /**
     * Written by onLocationChanged. latitude and longitude stay null until the first update
     * arrives. lastLocation may also be filled earlier from the fused provider's last known fix in
     * requestLocationUpdates.
     */
    public Location lastLocation;
    public Double longitude;
    public Double latitude;

    /**
     * The contact fields below, down to the salutation spinner, point into the most recently shown
     * contact dialog. Each showAddContactDialog call rebinds them to a new dialog, so they are
     * null until the dialog first opens.
     */
    public EditText mobileEdt;
    public TextInputLayout mobileInput;
    public EditText emailEdt;
    public TextInputLayout emailInput;
    public EditText designationEdt;
    public TextInputLayout designationInput;
    public TextInputLayout contactPersonNameInput;
    public TextInputLayout kitEmployeeInput;
    public TextInputLayout discussionBriefInput;
    public TextInputLayout agreedNextStepsInput;
    public EditText followUpDate;
    public TextInputLayout outcomeInput, customerSegmentInput;
    public EditText outcome;
    public ImageView addContactButton;
    public TextInputLayout contactDetailsInput;
    public TextInputLayout visitCategoryInput;
    public TextInputLayout customerNameInput, visitTypeInput, mailTriggerInput;
    public TextView fileNameText;
    public TextInputLayout followUpDateInput;
    public EditText contactFirstName;
    public EditText contactLastName;
    public Spinner salutationSpinner, customerSegmentSpinner;
    /**
     * Created together with formObject in onCreateView and kept when the view is made again. The
     * contact adapter wraps this very list, validateForm stores it as JSON in formObject, and
     * onNotificationReceived removes or edits entries by position.
     */
    public ArrayList<CustomerContactDetatilsObject> contactList;
    /**
     * Null until a SELECT category has been chosen, and left empty when that category has no
     * options.
     */
    public ArrayList<String> customerNameOptions;
    /**
     * Names picked from the employee dropdown. setupEmployeeDropdown refuses a name already
     * present, and onNotificationReceived removes one by position.
     */
    public ArrayList<AccompaniedTextObjects> accompaniedList;

    public CustomerContactAdapter contactAdapter;
    public RecyclerView contactRecycler;
    public RecyclerView accompaniedRecycler;
    public InstantAutoComplete kitEmployeeAuto;
    public AccompaniedAdapter accompaniedAdapter;
    public EditText discussionBrief;
    public EditText agreedNextSteps;
    public Spinner visitCategorySpinner, meetingAgendaSpinner, serviceEngagementSpinner;
    public Spinner businessVerticalSpinner;
    /**
     * Both lists are read from the cached customer data in initViews. Spinner position p maps to
     * index p - 1 because position 0 is the "Select" placeholder.
     */
    public ArrayList<CustomerCategories> customerCategories, verticals;
    public CustomerContactDetatilsObject newContact;
    /**
     * Position of the contact the dialog edits, which Save replaces; -1 while it adds one.
     */
    public int editedContact = -1;
    /**
     * Id of the chosen visit category, or null until one is chosen. validateForm and submitForm
     * compare it with "1" to require and send the mail trigger choice.
     */
    public String categoryId = null;
    public String businessVerticalId;
    public Button submitButton;
    public AccompaniedTextObjects newAccompanied;
    public InstantAutoComplete customerNameAuto;
    public EditText customerNameEdt, invoiceNumber, invoiceDate, invoiceSubmissionDate, paymentTerms,
            outstandingAge, outstandingSum, resolutionDate, submittedInvoiceStatusEdt;
    public TextInputLayout customerNameAutoInput, invoiceNumberInput, invoiceDateInput, invoiceSubmissionDateInput, paymentTermsInput, outstandingAgeInput, outstandingSumInput,
            resolutionDateInput, invoiceStatusInput, previousOutstandingInput, previousAgeInput, invoiceValueInput;
    public EditText invoiceValueEdt, totalPreviousOutstandingEdt, agePreviousOutstandingEdt;
    public EditText pursuedAcv;
    /**
     * Parsed in initViews. The engagement and agenda listeners later read it to turn a spinner
     * position into an id.
     */
    public CustomersObj customersData;
    /**
     * Both are set by the radio group listeners in initViews, and null means not yet chosen.
     * validateForm reports a null visitType as an error, and a null mailTrigger only when the
     * category id is "1".
     */
    public String visitType = null;
    public String mailTrigger = null;
    public ArrayList<String> employeeNames = new ArrayList<>();
    /**
     * Filled with employeeNames entry by entry in loadKitEmployees. The dropdown and the
     * validation use only the names.
     */
    public ArrayList<KITEmployee> employees = new ArrayList<>();
    public RecyclerView attachmentRecycler;
    public FileAdapter attachmentAdapter;
    public LinearLayout kitCollectionLayout, customerNameLayout, customerNameInputLayout, emailLayout;
    /**
     * Set by the visit category listener. The two invoice flags pick which invoice block
     * validateForm checks: id "2" sets the first, id "7" sets the second, and each selection
     * leaves at most one of them true. requiresEmployee mirrors the category's
     * require_employee_accompanied value.
     */
    public boolean requiresEmployee;
    public boolean invoiceFieldsEnabled;
    public boolean otherInvoiceFieldsEnabled;
    public RadioGroup visitTypeGroup, mailGroup;
    public RadioButton actionRadio, noActionRadio;
    /**
     * Set by openCamera to the current time in milliseconds followed by ".jpg".
     */
    public String imageFileName = "";
    public File signatureFile;

    /**
     * selectedFiles holds the paths returned by the file picker and is handed back to the picker
     * on its next launch. pdfFile is the first of those paths. attachedFiles backs the attachment
     * strip's adapter.
     */
    public ArrayList<String> selectedFiles;
    public File pdfFile = null;
    public ArrayList<File> attachedFiles = new ArrayList<>();

    /**
     * Tells onDateSelected which field to fill: 1 the invoice date, 2 the submission date (which
     * also recomputes the outstanding age) and 3 the resolution date. It stays 0 until one of
     * those fields is tapped.
     */
    public int pendingPickTarget = 0;
    /**
     * Records which storage request ran last: 1 for the camera, 2 for the gallery and 3 for the
     * file picker. The Allow button of showPermissionDialog repeats the request according to this
     * value.
     */
    public int permissionRequestCode;
    /**
     * Holds the visit's answers. onCreateView creates it only when it is null, so returning to
     * this fragment keeps what was entered.
     */
    public FormObject formObject;
    /**
     * Built once in buildGoogleApiClient, connected again in onStart and disconnected in onStop.
     */
    public GoogleApiClient googleApiClient;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every watched field reports here, and s is the text of whichever field changed, so each
     * clear call receives that same s along with its own field and layout. When the changed text
     * is empty, no errors are cleared.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equals("")) {

            UiUtils.clearEditTextError(customerNameEdt, s, customerNameInput);
            UiUtils.clearEditTextError(emailEdt, s, emailInput);
            UiUtils.clearEditTextError(designationEdt, s, designationInput);
            UiUtils.clearEditTextError(mobileEdt, s, mobileInput);
            UiUtils.clearEditTextError(contactFirstName, s, contactPersonNameInput);

            UiUtils.clearAutoCompleteError(kitEmployeeAuto, s, kitEmployeeInput);

            UiUtils.clearEditTextError(discussionBrief, s, discussionBriefInput);

            UiUtils.clearEditTextError(agreedNextSteps, s, agreedNextStepsInput);

            UiUtils.clearEditTextError(outcome, s, outcomeInput);
            UiUtils.clearEditTextError(invoiceNumber, s, invoiceNumberInput);
            UiUtils.clearEditTextError(paymentTerms, s, paymentTermsInput);
            UiUtils.clearEditTextError(outstandingAge, s, outstandingAgeInput);
            UiUtils.clearEditTextError(outstandingSum, s, outstandingSumInput);
            UiUtils.clearEditTextError(resolutionDate, s, resolutionDateInput);
            UiUtils.clearEditTextError(submittedInvoiceStatusEdt, s, invoiceStatusInput);
            UiUtils.clearEditTextError(invoiceDate, s, invoiceDateInput);
            UiUtils.clearEditTextError(invoiceSubmissionDate, s, invoiceSubmissionDateInput);
            UiUtils.clearEditTextError(invoiceValueEdt, s, invoiceValueInput);

            UiUtils.clearEditTextError(totalPreviousOutstandingEdt, s, previousOutstandingInput);
            UiUtils.clearEditTextError(agePreviousOutstandingEdt, s, previousAgeInput);

        }
        // Category id 12 does not need contacts (see isVisitCategoryRequired), so any edit lifts a
        // leftover contact error. Integer.parseInt throws NumberFormatException if the category id
        // is not numeric.
        if (formObject.getCustomerVisitCategory() != null && (Integer.parseInt(formObject.getCustomerVisitCategory().getId()) == 12)) {
            new UiUtils().clearFieldError(contactDetailsInput);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // buildGoogleApiClient already called connect from onCreateView. Connecting here as
            // well covers restarts after onStop has disconnected the client. Any failure is
            // printed rather than thrown.
            connectGoogleApi();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        disconnectGoogleApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment_step1, container, false);
        // The view is made again on Back from the confirmation page; the form's data is kept.
        if (formObject == null) {
            formObject = new FormObject();
            contactList = new ArrayList<>();
            accompaniedList = new ArrayList<>();
        }
        // initViews has to follow the null check because the adapters it creates wrap contactList
        // and accompaniedList. initLocation then builds the location client and asks for
        // permission.
        initViews(v);
        initLocation();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the form comes to the front, the same event is logged and then dispatched.
        EventLogger.logEvent("NOTIFICATION_TASK", "DAP Form");
        EventLogger.dispatchEvent("NOTIFICATION_TASK", "DAP Form");

        if (contactList.size() != 0) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds every view, wires the listeners, fills the spinners from the cached customer data and
     * finally requests the employee list. All of this sits in one try, so an exception at any step
     * is printed and every later step stays undone. Missing or unparsable PREF_CUSTOMER_DATA would
     * leave the later spinners and listeners without wiring.
     */
    public final void initViews(View v) {
        try {
            attachmentRecycler = (RecyclerView) v.findViewById(R.id.recyclerview);
            // Horizontal strip over attachedFiles. onActivityResult adds to that list and then
            // notifies this adapter.
            attachmentAdapter = new FileAdapter(getActivity(), attachedFiles);
            attachmentRecycler.setHasFixedSize(true);
            attachmentRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            attachmentRecycler.setAdapter(attachmentAdapter);
            attachmentRecycler.setNestedScrollingEnabled(false);

            addContactButton = v.findViewById(R.id.add_cou_details);
            fileNameText = v.findViewById(R.id.filename);
            emailLayout = v.findViewById(R.id.email_layout);

            addContactButton.setOnClickListener(this);
            // There are two customer name fields. customerNameAuto is the dropdown used for SELECT
            // categories. customerNameEdt is the free text field used for other categories and
            // after the "Others" option is picked. Both report to afterTextChanged.
            customerNameAuto = v.findViewById(R.id.customer_name1);
            contactDetailsInput = v.findViewById(R.id.customer_contact_detatils_input);
            customerNameAuto.addTextChangedListener(this);
            customerNameAutoInput = v.findViewById(R.id.customer_name_auto_input);
            customerNameEdt = v.findViewById(R.id.customer_name);
            customerNameEdt.addTextChangedListener(this);

            customerNameInput = v.findViewById(R.id.customer_name_input);
            customerNameInputLayout = v.findViewById(R.id.customer_name_input_layout);

            contactRecycler = v.findViewById(R.id.recyclerView);
            contactRecycler.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            contactRecycler.setLayoutManager(layoutManager);

            // The adapter holds contactList itself, so adds, replacements and removals made
            // elsewhere show up after notifyDataSetChanged.
            contactAdapter = new CustomerContactAdapter(getActivity(), contactList);
            contactRecycler.setAdapter(contactAdapter);

            accompaniedRecycler = v.findViewById(R.id.recyclerView_accompanied);
            accompaniedRecycler.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            accompaniedRecycler.setLayoutManager(layoutManager1);

            accompaniedAdapter = new AccompaniedAdapter(getActivity(), accompaniedList);
            accompaniedRecycler.setAdapter(accompaniedAdapter);

            kitEmployeeInput = v.findViewById(R.id.KIT_employee_accompanied_input);
            kitEmployeeAuto = v.findViewById(R.id.KIT_employee_accompanied);
            kitEmployeeAuto.addTextChangedListener(this);

            discussionBriefInput = v.findViewById(R.id.Discussion_Brief_With_Customer_input);
            discussionBrief = v.findViewById(R.id.Discussion_Brief_With_Customer);
            discussionBrief.addTextChangedListener(this);

            visitCategoryInput = v.findViewById(R.id.android_material_design_spinner_input);
            customerSegmentInput = v.findViewById(R.id.customer_segment_spinner_input);

            customerNameLayout = v.findViewById(R.id.customer_name_layout);
            submitButton = (Button) v.findViewById(R.id.submit);
            submitButton.setOnClickListener(this);

            visitCategorySpinner = v.findViewById(R.id.android_material_design_spinner);
            businessVerticalSpinner = v.findViewById(R.id.business_vertical_design_spinner);

            agreedNextStepsInput = v.findViewById(R.id.Agreed_Next_Steps_input);
            agreedNextSteps = v.findViewById(R.id.Agreed_Next_Steps);
            agreedNextSteps.addTextChangedListener(this);

            followUpDateInput = v.findViewById(R.id.Follow_up_date_input);
            visitTypeInput = v.findViewById(R.id.visit_type_input);
            mailTriggerInput = v.findViewById(R.id.mail_tringring_type_input);

            followUpDate = v.findViewById(R.id.Follow_up_date);

            outcomeInput = v.findViewById(R.id.Outcome_input);
            outcome = v.findViewById(R.id.Outcome);
            outcome.addTextChangedListener(this);

            invoiceNumberInput = v.findViewById(R.id.invoice_number_input);
            invoiceDateInput = v.findViewById(R.id.invoice_date_input);
            invoiceSubmissionDateInput = v.findViewById(R.id.date_of_submission_of_invoice_input);
            paymentTermsInput = v.findViewById(R.id.agreed_payment_terms_input);
            outstandingAgeInput = v.findViewById(R.id.age_of_outstanding_input);
            outstandingSumInput = v.findViewById(R.id.the_total_sum_as_outstanding_input);
            resolutionDateInput = v.findViewById(R.id.agreed_resolution_date_input);
            invoiceStatusInput = v.findViewById(R.id.status_of_the_submitted_invoice_input);

            kitCollectionLayout = v.findViewById(R.id.kit_collection_layout);

            invoiceNumber = v.findViewById(R.id.invoice_number);
            invoiceNumber.addTextChangedListener(this);

            invoiceDate = v.findViewById(R.id.invoice_date);
            // The date fields are filled through a picker on click. They are still watched so that
            // a picked date clears their error.
            invoiceDate.setOnClickListener(this);
            invoiceDate.addTextChangedListener(this);

            invoiceSubmissionDate = v.findViewById(R.id.invoice_date_submission_edt);
            invoiceSubmissionDate.setOnClickListener(this);
            invoiceSubmissionDate.addTextChangedListener(this);

            paymentTerms = v.findViewById(R.id.agreed_payment_terms);
            paymentTerms.addTextChangedListener(this);

            outstandingAge = v.findViewById(R.id.age_of_outstanding);
            outstandingAge.addTextChangedListener(this);

            outstandingSum = v.findViewById(R.id.the_total_sum_as_outstanding);
            outstandingSum.addTextChangedListener(this);

            resolutionDate = v.findViewById(R.id.agreed_resolution_date);
            resolutionDate.addTextChangedListener(this);
            resolutionDate.setOnClickListener(this);

            submittedInvoiceStatusEdt = v.findViewById(R.id.status_of_the_submitted_invoice);
            submittedInvoiceStatusEdt.addTextChangedListener(this);

            previousOutstandingInput = v.findViewById(R.id.total_previous_outstanding_input);
            agePreviousOutstandingEdt = v.findViewById(R.id.age_of_previous_outstanding);
            agePreviousOutstandingEdt.addTextChangedListener(this);
            totalPreviousOutstandingEdt = v.findViewById(R.id.total_previous_outstanding);
            totalPreviousOutstandingEdt.addTextChangedListener(this);
            previousAgeInput = v.findViewById(R.id.age_of_previous_outstanding_input);
            invoiceValueInput = v.findViewById(R.id.invoice_value_input);
            invoiceValueEdt = v.findViewById(R.id.invoice_value);
            invoiceValueEdt.addTextChangedListener(this);
            pursuedAcv = v.findViewById(R.id.pursed_acv);
            pursuedAcv.addTextChangedListener(this);


            serviceEngagementSpinner = v.findViewById(R.id.Service_Engagement_Type);
            meetingAgendaSpinner = v.findViewById(R.id.Meeting_Agenda_Result);
            customerSegmentSpinner = v.findViewById(R.id.customer_segment);

            actionRadio = v.findViewById(R.id.eog_action);
            noActionRadio = v.findViewById(R.id.eog_no_action);

            // Signature_btn opens the signature screen and Signature_btn1 the file picker. Both
            // are handled in onClick, as is the follow-up date field.
            v.findViewById(R.id.Signature_btn).setOnClickListener(this);
            v.findViewById(R.id.Signature_btn1).setOnClickListener(this);
            v.findViewById(R.id.Follow_up_date).setOnClickListener(this);

            visitTypeGroup = (RadioGroup) v.findViewById(R.id.radio_group);
            visitTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    new UiUtils().clearFieldError(visitTypeInput);
                    // radio1 stores "first_visit" and radio2 stores "follow_up". validateForm
                    // copies the value into formObject as the visit type.
                    if (checkedId == R.id.radio1) {
                        visitType = "first_visit";
                    } else if (checkedId == R.id.radio2) {
                        visitType = "follow_up";
                    }
                }
            });

            mailGroup = (RadioGroup) v.findViewById(R.id.radio_group_mail);
            mailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    new UiUtils().clearFieldError(mailTriggerInput);
                    // mail_yes stores "1" and mail_no stores "2". submitForm sends this as
                    // ismailenable only for category id "1".
                    if (checkedId == R.id.mail_yes) {
                        mailTrigger = "1";
                    } else if (checkedId == R.id.mail_no) {
                        mailTrigger = "2";
                    }
                }
            });

            // The customer data cached as JSON in preferences supplies the categories, service
            // engagements, meeting agendas and verticals for the spinners below.
            customersData = JsonUtils.fromJson(PrefUtils.getString("PREF_CUSTOMER_DATA", null), CustomersObj.class);
            System.out.println("customersObj" + PrefUtils.getString("PREF_CUSTOMER_DATA", null));
            customerCategories = customersData.getCustomer_categories();
            List<String> list = new ArrayList<String>();
            // Slot 0 of each spinner is the "Select" placeholder, so item i of the source list
            // sits at position i + 1. Every listener below subtracts one.
            list.add("Select");
            for (int i = 0; i < customerCategories.size(); i++) {
                list.add(customerCategories.get(i).getName());
                System.out.println("catID" + customerCategories.get(i).getName());
            }


            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            visitCategorySpinner.setAdapter(dataAdapter);
            visitCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any selection, the placeholder included, empties both name fields, so a name
                    // picked for one category is discarded. Choosing the placeholder leaves
                    // formObject's category and the layout as they were.
                    customerNameAuto.setText("");
                    customerNameEdt.setText("");
                    if (position > 0) {
                        Log.e("idRey", "" + customerCategories.get(position - 1).getId());
                        new UiUtils().clearFieldError(visitCategoryInput);
                        categoryId = customerCategories.get(position - 1).getId();
                        formObject.setCustomerVisitCategory(customerCategories.get(position - 1));
                        // The category id decides which invoice block shows and which one
                        // validateForm enforces. Id "1" hides the invoice block and shows the
                        // email layout. Id "2" shows the outstanding sum and age. Id "7" shows the
                        // invoice value and previous-outstanding fields. Any other id hides the
                        // block.
                        if (customerCategories.get(position - 1).getId().equals("1")) {
                            kitCollectionLayout.setVisibility(View.GONE);
                            invoiceFieldsEnabled = false;
                            otherInvoiceFieldsEnabled = false;
                            emailLayout.setVisibility(View.VISIBLE);
                        } else if (customerCategories.get(position - 1).getId().equals("2")) {
                            kitCollectionLayout.setVisibility(View.VISIBLE);
                            outstandingSumInput.setVisibility(View.VISIBLE);
                            outstandingAgeInput.setVisibility(View.VISIBLE);
                            invoiceValueInput.setVisibility(View.GONE);
                            previousOutstandingInput.setVisibility(View.GONE);
                            previousAgeInput.setVisibility(View.GONE);
                            invoiceFieldsEnabled = true;
                            otherInvoiceFieldsEnabled = false;
                            emailLayout.setVisibility(View.GONE);
                        } else if (customerCategories.get(position - 1).getId().equals("7")) {
                            kitCollectionLayout.setVisibility(View.VISIBLE);
                            invoiceValueInput.setVisibility(View.VISIBLE);
                            previousOutstandingInput.setVisibility(View.VISIBLE);
                            previousAgeInput.setVisibility(View.VISIBLE);
                            outstandingAgeInput.setVisibility(View.GONE);
                            otherInvoiceFieldsEnabled = true;
                            invoiceFieldsEnabled = false;
                            emailLayout.setVisibility(View.GONE);
                            outstandingSumInput.setVisibility(View.GONE);
                        } else {
                            kitCollectionLayout.setVisibility(View.GONE);
                            invoiceValueInput.setVisibility(View.GONE);
                            previousOutstandingInput.setVisibility(View.GONE);
                            previousAgeInput.setVisibility(View.GONE);
                            invoiceFieldsEnabled = false;
                            otherInvoiceFieldsEnabled = false;
                            emailLayout.setVisibility(View.GONE);
                        }
                        System.out.println("catID_clicked" + customerCategories.get(position - 1).getId() + customerCategories.get(position - 1).getName());
                        System.out.println("staus_req" + " " + customerCategories.get(position - 1).getRequire_employee_accompanied()+" "+customerCategories.get(position - 1).getName());


                        // The category's require_employee_accompanied text is compared with "true"
                        // ignoring case. Any other value also clears an existing employee error.
                        if (customerCategories.get(position - 1).getRequire_employee_accompanied().equalsIgnoreCase("true")) {
                            requiresEmployee = true;
                        } else {
                            requiresEmployee = false;
                            new UiUtils().clearFieldError(kitEmployeeInput);
                        }

                        // SELECT categories show a dropdown of the category's option names.
                        // customerNameOptions is rebuilt here, and validateForm later accepts
                        // only a name from this list.
                        if (customerCategories.get(position - 1).getOptions_type().equalsIgnoreCase("SELECT")) {
                            customerNameLayout.setVisibility(View.VISIBLE);
                            customerNameInputLayout.setVisibility(View.GONE);
                            customerNameOptions = new ArrayList<>();
                            if (customerCategories.get(position - 1).getOptions() != null && customerCategories.get(position - 1).getOptions().size() > 0) {
                                for (int i = 0; i < customerCategories.get(position - 1).getOptions().size(); i++) {
                                    customerNameOptions.add(customerCategories.get(position - 1).getOptions().get(i).getName());
                                }
                                setupCustomerNameDropdown(customerNameOptions);
                            } else {
                                // customerNameOptions stays empty and the dropdown keeps its
                                // previous adapter. validateForm will then reject any customer
                                // name until another category is chosen.
                                UiUtils.showAlert("Customers are not available for selected category", getActivity());
                            }
                        } else {
                            customerNameLayout.setVisibility(View.GONE);
                            customerNameInputLayout.setVisibility(View.VISIBLE);
                        }
                        // The same id 12 rule as in afterTextChanged: choosing that category lifts
                        // a contact error at once.
                        if (Integer.parseInt(formObject.getCustomerVisitCategory().getId()) == 12) {
                            new UiUtils().clearFieldError(contactDetailsInput);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            List<String> list1 = new ArrayList<String>();
            list1.add("Select");
            for (int i = 0; i < customersData.getService_enagegements().size(); i++) {
                list1.add(customersData.getService_enagegements().get(i).getName());
            }
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, list1);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serviceEngagementSpinner.setAdapter(dataAdapter1);
            serviceEngagementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen id, or null for the placeholder. submitForm leaves out a
                    // null service engagement, and the agenda spinner below works the same way.
                    formObject.setServiceEngagementType(position > 0 ? customersData.getService_enagegements().get(position - 1).getId() : null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            List<String> list2 = new ArrayList<String>();
            list2.add("Select");
            for (int i = 0; i < customersData.getMeetings_agenda().size(); i++) {
                list2.add(customersData.getMeetings_agenda().get(i).getName());
            }
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, list2);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            meetingAgendaSpinner.setAdapter(dataAdapter2);
            meetingAgendaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    formObject.setMeetingAgendaResult(position > 0 ? customersData.getMeetings_agenda().get(position - 1).getId() : null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            List<String> list3 = new ArrayList<String>();
            list3.add("Select");
            list3.add("Government");
            list3.add("Enterprise");

            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, list3);
            dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            customerSegmentSpinner.setAdapter(dataAdapter3);
            customerSegmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map to fixed labels. Position 0 sets the segment to null, which
                    // validateForm reports as missing. Positions 1 and 2 store the label text
                    // itself and clear the segment error.
                    if (position == 0) {
                        formObject.setCustomerSegment(null);
                    } else if (position == 1) {
                        new UiUtils().clearFieldError(customerSegmentInput);
                        formObject.setCustomerSegment("Government");
                    } else if (position == 2) {
                        new UiUtils().clearFieldError(customerSegmentInput);
                        formObject.setCustomerSegment("Enterprise");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            // Starts the employee list request. The reply arrives in onNotificationReceived as
            // NOTIFICATION_EMPLOYEE_REQUEST and fills the employee dropdown.
            loadEmployees();


            // These radio listeners only relabel the button. On submit, onClick reads actionRadio
            // again to choose between the confirmation screen and a direct upload.
            actionRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitButton.setText("Continue");

                }
            });

            noActionRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitButton.setText("Submit");

                }
            });


            verticals = customersData.getVerticals_data();
            List<String> list4 = new ArrayList<String>();
            list4.add("Select");
            for (int i = 0; i < verticals.size(); i++) {
                list4.add(verticals.get(i).getName());
                System.out.println("catID" + verticals.get(i).getName());
            }
            ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getActivity(),
                    R.layout.sample_layout_spiner, list4);
            dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            businessVerticalSpinner.setAdapter(dataAdapter4);
            businessVerticalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Choosing the placeholder keeps any vertical id chosen earlier in
                    // businessVerticalId and formObject.
                    if (position > 0) {
                        Log.e("idRey", "" + verticals.get(position - 1).getId());
                        businessVerticalId = verticals.get(position - 1).getId();
                        formObject.setBusinessVartivalID(businessVerticalId);

                    }

                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only for category id 12. That category lets validateForm pass without contacts
     * and with an empty typed name. It returns false while no category is chosen.
     */
    public final boolean isVisitCategoryRequired(FormObject formObject) {
        return (formObject.getCustomerVisitCategory() != null) && (Integer.parseInt(formObject.getCustomerVisitCategory().getId()) == 12);
    }

    /**
     * With threshold 1, typing a single character already filters the list. On a touch while text
     * is present, the touch listener resets the filter with null so every option shows, then opens
     * the dropdown. Returning false leaves the touch to the field's normal handling.
     */
    public final void setupCustomerNameDropdown(final ArrayList<String> names) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_dropdown_item_1line, names);
        customerNameAuto.setThreshold(1);
        customerNameAuto.setAdapter(adapter);

        customerNameAuto.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (names.size() > 0) {
                    if (!customerNameAuto.getText().toString().equals("")) {
                        adapter.getFilter().filter(null);
                    }
                    customerNameAuto.showDropDown();
                }
                return false;
            }
        });
        // A pick stores the name in formObject at once and empties the free text field. "Others",
        // in any case, reveals the free text field for the real name, which validateForm then uses
        // instead.
        customerNameAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                customerNameEdt.setText("");
                formObject.setCustomerName(text);
                new UiUtils().clearFieldError(customerNameAutoInput);
                if (text.equalsIgnoreCase("Others")) {
                    customerNameInputLayout.setVisibility(View.VISIBLE);

                } else {
                    customerNameInputLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Called once the employee list has arrived, with the same touch behaviour as the customer
     * dropdown. The adapter wraps employeeNames.
     */
    public final void setupEmployeeDropdown() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_dropdown_item_1line, employeeNames);
        kitEmployeeAuto.setThreshold(1);
        kitEmployeeAuto.setAdapter(adapter);

        kitEmployeeAuto.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (employeeNames.size() > 0) {
                    if (!kitEmployeeAuto.getText().toString().equals("")) {
                        adapter.getFilter().filter(null);
                    }
                    kitEmployeeAuto.showDropDown();
                }
                return false;
            }
        });
        // A pick is added to accompaniedList unless an equal name is already there, in which case
        // a toast appears and nothing is added. Either way the field is emptied, so validateForm
        // sees no leftover text from a pick.
        kitEmployeeAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                newAccompanied = new AccompaniedTextObjects();
                boolean existing = false;
                if (accompaniedList.size() > 0) {
                    for (int j = 0; j < accompaniedList.size(); j++) {
                        if (accompaniedList.get(j).getAccompanied().equals(text)) {
                            existing = true;
                            break;
                        }
                    }
                    if (existing) {
                        Toast.makeText(getActivity(), "Already selected", Toast.LENGTH_LONG).show();
                        kitEmployeeAuto.setText("");
                        return;
                    }
                }

                newAccompanied.setAccompanied(text);
                accompaniedList.add(newAccompanied);
                accompaniedAdapter.notifyDataSetChanged();
                kitEmployeeAuto.setText("");
            }
        });
    }


    public final void loadEmployees() {
        try {
            // The user id comes from preferences, or 0 when absent, and is appended as the user_id
            // query parameter.
            String employeesListUrl = ApiUrls.employeeListUrl + "user_id=" + PrefUtils.getInt("user_id", 0);
            System.out.println("URL" + employeesListUrl);
            ApiGetTask apiGetTask = new ApiGetTask();
            apiGetTask.sendGetRequest(employeesListUrl, null, "NOTIFICATION_EMPLOYEE_REQUEST", getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks only for the location permissions not yet granted, under code 107. When both are
     * already held, it starts location updates at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestLocationPermissions() {
        int permissionCheckFineLoc = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckCoarseLoc = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> reqPermissions = new ArrayList<>();
        if (permissionCheckFineLoc != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissionCheckCoarseLoc != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!reqPermissions.isEmpty()) {
            String[] permissionsToCheck = new String[reqPermissions.size()];
            permissionsToCheck = reqPermissions.toArray(permissionsToCheck);
            requestPermissions(permissionsToCheck, 107);
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Setting permissionRequestCode first lets the retry in showPermissionDialog repeat this
     * request. The camera and both storage permissions are requested under code 7, and their
     * results come back in the order they were listed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestCameraPermissions() {
        permissionRequestCode = 1;
        List<String> reqPermissions = new ArrayList<>();
        reqPermissions.add(Manifest.permission.CAMERA);
        reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!reqPermissions.isEmpty()) {
            String[] permissionsToCheck = new String[reqPermissions.size()];
            permissionsToCheck = reqPermissions.toArray(permissionsToCheck);
            requestPermissions(permissionsToCheck, 7);
        } else {
            openCamera();
        }
    }

    /**
     * Marks the gallery as the last request (2) and asks for both storage permissions under code
     * 200. The result leads to openFileChooser.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestGalleryPermissions() {
        permissionRequestCode = 2;
        List<String> reqPermissions = new ArrayList<>();
        reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!reqPermissions.isEmpty()) {
            String[] permissionsToCheck = new String[reqPermissions.size()];
            permissionsToCheck = reqPermissions.toArray(permissionsToCheck);
            requestPermissions(permissionsToCheck, 200);
        } else {
            openFileChooser();
        }
    }

    /**
     * Marks the file picker as the last request (3) and asks for both storage permissions under
     * code 300. The result leads to openFilePickerDialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestFilePickPermissions() {
        permissionRequestCode = 3;
        List<String> reqPermissions = new ArrayList<>();
        reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!reqPermissions.isEmpty()) {
            String[] permissionsToCheck = new String[reqPermissions.size()];
            permissionsToCheck = reqPermissions.toArray(permissionsToCheck);
            requestPermissions(permissionsToCheck, 300);
        } else {
            openFilePickerDialog();
        }
    }

    /**
     * Requests only the storage permissions that are missing, under code 201. When both are held,
     * the signature screen opens at once with request code 2, and onActivityResult stores its
     * returned path as the signature file.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestSignaturePermissions() {
        int permissionRS = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWS = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> reqPermissions = new ArrayList<>();
        if (permissionRS != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionWS != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!reqPermissions.isEmpty()) {
            String[] permissionsToCheck = new String[reqPermissions.size()];
            permissionsToCheck = reqPermissions.toArray(permissionsToCheck);
            requestPermissions(permissionsToCheck, 201);
        } else {
            Intent i = new Intent(getActivity(),SignatureCapActivity.class);
            startActivityForResult(i,2);
        }
    }

    /**
     * Codes match the request methods above: 7 camera, 107 location, 200 gallery, 201 signature,
     * 300 file picker. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // All three grants open the camera. On a denial where none of the three may show a
            // rationale any more, which is the case after the user chose not to be asked again,
            // the settings dialog is offered. Otherwise the in-app dialog offers to ask again.
            case 7: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showSettingsDialog();
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            }
            // A granted location starts the updates that fill the visit's coordinates; a denial
            // leaves them unset. Only the missing permissions may have been requested.
            case 107: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocationUpdates();
                }
                break;
            }
            // Both storage grants open the chooser. A denial follows the same settings-or-retry
            // rule as the camera case.
            case 200: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openFileChooser();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showSettingsDialog();
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            }
            // A denial here does nothing, and the signature screen simply does not open. Only the
            // missing permissions may have been requested, so there can be a single result.
            case 201: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(getActivity(),SignatureCapActivity.class);
                    startActivityForResult(i,2);
                }
                break;
            }
            // Both storage grants open the multi-file picker. A denial offers settings or the
            // in-app retry dialog.
            case 300:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openFilePickerDialog();
                }else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showSettingsDialog();
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Fixed salutation list for the contact dialog. editContact selects a stored salutation by
     * finding its text in this adapter.
     */
    public final void setupSalutationSpinner() {
        List<String> list = new ArrayList<String>();
        list.add("Mr");
        list.add("Ms");
        list.add("Mrs");
        list.add("Shri");
        list.add("Smt");
        list.add("Dr");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salutationSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.Signature_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestSignaturePermissions();
                } else {
                    Intent i = new Intent(getActivity(), SignatureCapActivity.class);
                    startActivityForResult(i, 2);
                }


                break;
            case R.id.Signature_btn1:
                openFilePicker();

                break;
            case R.id.Follow_up_date:

                // The follow-up date uses a DatePickerFragment that targets this fragment with
                // request code 100, and its date comes back through onActivityResult. The "Date"
                // argument "Past" is handed to that picker.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setTargetFragment(CustomerVisitFormFragment.this, 100);
                Bundle bundle = new Bundle();
                bundle.putString("Date", "Past");
                newFragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                newFragment.show(fragmentManager, "datePickerDialogFragment");
                break;
            case R.id.invoice_date:
                // The invoice dates use the picker from UiUtils, with this fragment as the
                // listener. pendingPickTarget records which field onDateSelected fills. The two
                // invoice dates pass TRUE and the resolution date passes FALSE.
                pendingPickTarget = 1;
                new UiUtils().showDatePicker(getActivity(), Boolean.TRUE, null, this);
                break;
            case R.id.invoice_date_submission_edt:
                pendingPickTarget =2;
                new UiUtils().showDatePicker(getActivity(), Boolean.TRUE, null, this);
                break;
            case R.id.agreed_resolution_date:
                pendingPickTarget = 3;
                new UiUtils().showDatePicker(getActivity(), Boolean.FALSE, null, this);
                break;

            case R.id.add_cou_details:
                showAddContactDialog();

                break;

            case R.id.submit:
                UiUtils.hideKeyboard(getActivity(), v);
                // Only a valid form continues. With actionRadio checked, the serialized formObject
                // goes to the confirmation screen. Otherwise the form is uploaded here and the
                // button is made unclickable until a refusal, so a second tap cannot send the visit
                // twice.
                if (validateForm()) {
                    if (actionRadio.isChecked()) {
                        ConfirmationFragment mFragment = new ConfirmationFragment();
                        Bundle bund = new Bundle();
                        bund.putString("FORM_OBJECT", JsonUtils.toJson(formObject));
                        // TASK_NAME carries the discussion brief that validateForm has just
                        // stored.
                        bund.putString("TASK_NAME", formObject.getDiscussionBriefWithCustomer());
                        mFragment.setArguments(bund);
                        UiUtils.replaceFragment(getActivity(), mFragment, false, null);
                    } else {
                        submitForm();
                        submitButton.setClickable(false);

                    }
                }
                break;

        }
    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. Each
     * value that passes is copied into formObject on the spot. A check that fails leaves in
     * formObject whatever an earlier attempt stored for that field.
     */
    public final boolean validateForm() {
        boolean isFormValid = true;

        // Spinner listeners set both values. The category is null only until a category is first
        // chosen. The segment is null whenever the placeholder is showing.
        if (formObject.getCustomerVisitCategory() == null) {
            isFormValid = false;
            UiUtils.showFieldError(visitCategoryInput, getString(R.string.Customer_Visit_Category_error));
        }

        if (formObject.getCustomerSegment() == null) {
            isFormValid = false;
            UiUtils.showFieldError(customerSegmentInput, getString(R.string.customer_segment_error));
        }

        // For SELECT categories the name must exactly match one of the category's option names.
        // Choosing "Others" takes the typed name and, once the contact dialog has been opened, its
        // salutation. Any other category takes the typed name, which may stay empty only for
        // category id 12.
        if ((formObject.getCustomerVisitCategory() != null) && formObject.getCustomerVisitCategory().getOptions_type().equalsIgnoreCase("SELECT")) {
            if (customerNameAuto.getText().toString().length() > 0) {
                if (customerNameOptions.contains(customerNameAuto.getText().toString())) {
                    if (customerNameAuto.getText().toString().equalsIgnoreCase("Others")) {
                        if (customerNameEdt.getText().toString().length() > 0) {
                            formObject.setCustomerName(customerNameEdt.getText().toString());
                            if (salutationSpinner != null) {
                                formObject.setSalutation(salutationSpinner.getSelectedItem().toString());
                            }
                        } else {
                            isFormValid = false;
                            UiUtils.showFieldError(customerNameInput, getString(R.string.customer_name_error));
                        }
                    } else {
                        formObject.setCustomerName(customerNameAuto.getText().toString());
                    }
                } else {
                    isFormValid = false;
                    UiUtils.showFieldError(customerNameAutoInput, getString(R.string.customer_name_list_error));
                }

            } else {
                isFormValid = false;
                UiUtils.showFieldError(customerNameAutoInput, getString(R.string.customer_name_error));
            }
        } else if (isVisitCategoryRequired(formObject) || (customerNameEdt.getText().toString().length() > 0)) {
            formObject.setCustomerName(customerNameEdt.getText().toString());
        } else {
            isFormValid = false;
            UiUtils.showFieldError(customerNameInput, getString(R.string.customer_name_error));
        }

        // Contacts are required unless the category is id 12. When this check passes, the whole
        // list is stored as one JSON string, which submitForm sends as contact_details.
        if (!isVisitCategoryRequired(formObject) && (contactList.size() <= 0)) {
            isFormValid = false;
            UiUtils.showFieldError(contactDetailsInput, getString(R.string.customer_contact_details));
        } else {
            String contactObjectString = JsonUtils.toJson(contactList);
            formObject.setCustomerContactDetails(contactObjectString);
        }

        // Text left in the employee field must match a loaded name exactly. Names already in
        // accompaniedList are not checked again. The list is stored as JSON whatever the outcome.
        if ((kitEmployeeAuto.getText().toString().length() > 0) &&
                (!employeeNames.contains(kitEmployeeAuto.getText().toString()))) {
            isFormValid = false;
            UiUtils.showFieldError(kitEmployeeInput, getString(R.string.KITEmployeeAccompanied_error));
        }
        String accompaniedObjectString = JsonUtils.toJson(accompaniedList);
        formObject.setkITEmployeeAccompanied(accompaniedObjectString);
        System.out.println("size" + formObject.getkITEmployeeAccompanied());

        if (discussionBrief.getText().toString().length() > 0) {
            formObject.setDiscussionBriefWithCustomer(discussionBrief.getText().toString());
        } else {
            isFormValid = false;
            UiUtils.showFieldError(discussionBriefInput, getString(R.string.Discussion_Brief_With_Customer_error));
        }

        if (agreedNextSteps.getText().toString().length() > 0) {
            formObject.setAgreedNextSteps(agreedNextSteps.getText().toString());
        } else {
            isFormValid = false;
            UiUtils.showFieldError(agreedNextStepsInput, getString(R.string.AgreedNextSteps_error));
        }

        // The follow-up date is required only for SELECT categories. For others, an empty date is
        // stored as "" and any earlier error is cleared.
        if (followUpDate.getText().toString().length() > 0) {

            formObject.setFollowUpDate(followUpDate.getText().toString());
        } else {
            if ((formObject.getCustomerVisitCategory() != null) && formObject.getCustomerVisitCategory().getOptions_type().equalsIgnoreCase("SELECT")) {
                isFormValid = false;
                UiUtils.showFieldError(followUpDateInput, getString(R.string.FollowUpDate_error));
            } else {
                formObject.setFollowUpDate("");
                new UiUtils().clearFieldError(followUpDateInput);
            }

        }


        // An unchosen visit type fails here. The value otherwise stored is "first_visit" or
        // "follow_up".
        if (visitType == null || visitType.equalsIgnoreCase("")) {
            isFormValid = false;
            UiUtils.showFieldError(visitTypeInput, getString(R.string.visit_type_error));
        } else {
            formObject.setVisitType(visitType);
        }

        // The mail choice is checked only for category id "1". When categoryId is null this check
        // is skipped, but the category check above has already failed the form.
        if (categoryId != null) {
            if (categoryId.equals("1")) {
                if (mailTrigger == null) {
                    isFormValid = false;
                    UiUtils.showFieldError(mailTriggerInput, getString(R.string.mail_trigar_type_error));
                } else {
                    formObject.setMailTrigarinig(mailTrigger);
                }
            }

        }

        if (outcome.getText().toString().length() > 0) {
            formObject.setOutcome(outcome.getText().toString());
        } else {
            isFormValid = false;
            UiUtils.showFieldError(outcomeInput, getString(R.string.Outcome_error));
        }
        // This field is optional. An empty value is stored as "" rather than null, so once
        // validation has run, submitForm always sends pursued_acv_in_lakhs.
        if (pursuedAcv.getText().toString().length() > 0) {
            formObject.setPursuedACV(pursuedAcv.getText().toString());
        } else {

            formObject.setPursuedACV("");

        }
        // At most one invoice block runs. Both require the number, both dates, the payment terms,
        // the resolution date and the status. This id "2" block also requires the outstanding age
        // and sum.
        if (invoiceFieldsEnabled) {
            if (invoiceNumber.getText().toString().length() > 0) {
                formObject.setInvoice_number(invoiceNumber.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceNumberInput, "Invoice number is required");
            }
            if (invoiceDate.getText().toString().length() > 0) {
                formObject.setInvoice_date(invoiceDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceDateInput, "Invoice Date is required");

            }
            if (invoiceSubmissionDate.getText().toString().length() > 0) {
                formObject.setInvoice_submission_date(invoiceSubmissionDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceSubmissionDateInput, "Invoice Submission Date is required");

            }

            if (paymentTerms.getText().toString().length() > 0) {
                formObject.setAggreed_payment_term(paymentTerms.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(paymentTermsInput, "Agreed payment terms is required");

            }

            // updateDaysSinceInvoice fills this field with text such as "15 Days" when a
            // submission date is picked, so it passes once that date is chosen.
            if (outstandingAge.getText().toString().length() > 0) {
                formObject.setAge_of_the_outstanding(outstandingAge.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(outstandingAgeInput, "Age of outstanding is required");

            }

            if (outstandingSum.getText().toString().length() > 0) {
                formObject.setTotal_sum_as_outstanding(outstandingSum.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(outstandingSumInput, "The total sum as outstanding is required");

            }

            if (resolutionDate.getText().toString().length() > 0) {
                formObject.setAgreed_resolution_date(resolutionDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(resolutionDateInput, "Agreed resolution date is required");

            }

            if (submittedInvoiceStatusEdt.getText().toString().length() > 0) {
                formObject.setStatus_ofsubmitted_invoice(submittedInvoiceStatusEdt.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceStatusInput, "Status of the submitted invoice is required");

            }

        } else if (otherInvoiceFieldsEnabled) {
            if (invoiceNumber.getText().toString().length() > 0) {
                formObject.setInvoice_number(invoiceNumber.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceNumberInput, "Invoice number is required");
            }

            if (invoiceDate.getText().toString().length() > 0) {
                formObject.setInvoice_date(invoiceDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceDateInput, "Invoice Date is required");

            }

            if (invoiceSubmissionDate.getText().toString().length() > 0) {
                formObject.setInvoice_submission_date(invoiceSubmissionDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceSubmissionDateInput, "Invoice Submission Date is required");

            }

            if (paymentTerms.getText().toString().length() > 0) {
                formObject.setAggreed_payment_term(paymentTerms.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(paymentTermsInput, "Agreed payment terms is required");

            }

            // In the id "7" block, the invoice value and the previous-outstanding total and age
            // take the place of the outstanding age and sum.
            if (invoiceValueEdt.getText().toString().length() > 0) {
                formObject.setInvoice_value(invoiceValueEdt.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceValueInput, "Invoice Value is required");

            }


            if (totalPreviousOutstandingEdt.getText().toString().length() > 0) {
                formObject.setTotal_previous_outstanding(totalPreviousOutstandingEdt.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(previousOutstandingInput, "Total Previous Outstanding is required");

            }

            if (agePreviousOutstandingEdt.getText().toString().length() > 0) {
                formObject.setAge_of_previous_outstanding(agePreviousOutstandingEdt.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(previousAgeInput, "Age of  Previous Outstanding is required");

            }

            if (resolutionDate.getText().toString().length() > 0) {
                formObject.setAgreed_resolution_date(resolutionDate.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(resolutionDateInput, "Agreed resolution date is required");

            }

            if (submittedInvoiceStatusEdt.getText().toString().length() > 0) {
                formObject.setStatus_ofsubmitted_invoice(submittedInvoiceStatusEdt.getText().toString());
            } else {
                isFormValid = false;
                UiUtils.showFieldError(invoiceStatusInput, "Status of the submitted invoice is required");

            }

        }


        return isFormValid;
    }

    /**
     * Reads the dialog fields into newContact, which the Save handler creates just before calling
     * this. Like validateForm, it reports every failure at once. The salutation and last name are
     * always copied, the last name even when empty.
     */
    public final boolean validateContactForm() {
        boolean isContactFormValid = true;

        newContact.setSalutation(salutationSpinner.getSelectedItem().toString());
        newContact.setLast_name(contactLastName.getText().toString());

        if (contactFirstName.getText().toString().length() > 0) {
            newContact.setName(contactFirstName.getText().toString());
        } else {
            isContactFormValid = false;
            UiUtils.showFieldError(contactPersonNameInput, "First name is required");
        }
        // An empty email and a malformed one get different messages. Only an address that
        // EmailValidator accepts is stored.
        if (emailEdt.getText().toString().length() == 0) {
            UiUtils.showFieldError(emailInput, "Email is required");
            isContactFormValid = false;
        } else if (!EmailValidator.isValid(emailEdt.getText().toString())) {
            isContactFormValid = false;
            UiUtils.showFieldError(emailInput, getString(R.string.please_enter_valid_email));
        } else {
            newContact.setEmail(emailEdt.getText().toString());
        }
        if (designationEdt.getText().toString().length() > 0) {
            newContact.setDesignation(designationEdt.getText().toString());
        } else {
            isContactFormValid = false;
            UiUtils.showFieldError(designationInput, "Designation is required");
        }
        // The mobile check counts characters only: 10 characters pass, while 9 or 11 fail with the
        // "valid Mobile number" message.
        if (mobileEdt.getText().toString().length() == 0) {
            UiUtils.showFieldError(mobileInput, "Mobile number is required");
            isContactFormValid = false;
        } else if (mobileEdt.getText().toString().length() != 10) {
            UiUtils.showFieldError(mobileInput, "Please enter valid Mobile number");
            isContactFormValid = false;

        } else {
            newContact.setMobile(mobileEdt.getText().toString());
        }
        return isContactFormValid;
    }

    /**
     * Builds a new dialog on each call and rebinds the fragment's contact fields to it, so the
     * watchers and validateContactForm act on the newest dialog. Resetting editedContact here
     * makes Save add a contact. editContact sets a position only after this call returns.
     */
    public final void showAddContactDialog() {
        editedContact = -1;
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.coustmer_contact_details_dailog);
        // Back presses and outside taps do not close the dialog. Only a successful Save or Cancel
        // does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        emailEdt = (EditText) dialog.findViewById(R.id.email);
        mobileEdt = (EditText) dialog.findViewById(R.id.mobile_no);
        designationEdt = (EditText) dialog.findViewById(R.id.designation);
        designationEdt.addTextChangedListener(this);
        contactPersonNameInput = dialog.findViewById(R.id.customer_contact_person_name_input);
        emailEdt.addTextChangedListener(this);
        emailInput = (TextInputLayout) dialog.findViewById(R.id.email_input);
        mobileEdt.addTextChangedListener(this);
        designationInput = (TextInputLayout) dialog.findViewById(R.id.designation_input);
        mobileInput = (TextInputLayout) dialog.findViewById(R.id.mobile_no_input);

        contactFirstName = dialog.findViewById(R.id.customer_contact_person_name);
        contactFirstName.addTextChangedListener(this);

        contactLastName = dialog.findViewById(R.id.customer_contact_person_last_name);
        salutationSpinner = dialog.findViewById(R.id.salutation_spinner);

        Button addDetailsButton = (Button) dialog.findViewById(R.id.save);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

        setupSalutationSpinner();

        addDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity(), contactLastName);
                // A new object is made for each Save attempt, so a rejected attempt puts nothing
                // in the list. On success, the contact error is cleared and its layout hidden; it
                // reappears only when the last contact is removed.
                newContact = new CustomerContactDetatilsObject();
                if (validateContactForm()) {
                    if (editedContact >= 0) {
                        contactList.set(editedContact, newContact);
                    } else {
                        contactList.add(newContact);
                    }
                    contactAdapter.notifyDataSetChanged();
                    new UiUtils().clearFieldError(contactDetailsInput);
                    contactDetailsInput.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Allow repeats the camera or gallery request according to permissionRequestCode. Exit
     * finishes the whole activity, not just the dialog.
     */
    public final void showPermissionDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.permisiondailog);
        TextView allow = (TextView) dialog.findViewById(R.id.allow);
        TextView exit = (TextView) dialog.findViewById(R.id.exit);
        dialog.show();
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (permissionRequestCode == 1) {
                    requestCameraPermissions();
                } else if (permissionRequestCode == 2) {
                    requestGalleryPermissions();
                }

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    // navigating user to app settings
    public final void showSettingsDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // Not cancelable, so the user must either open the settings or leave the activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permisiondailog);
        TextView allow = (TextView) dialog.findViewById(R.id.allow);
        TextView exit = (TextView) dialog.findViewById(R.id.exit);
        dialog.show();
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI opens this app's own details page in the system settings.
                // Nothing here asks for the permission again on return.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }


    /**
     * Builds the client, which also starts connecting, and then handles permissions.
     * requestLocationUpdates needs a connected client, so if the connection is not ready yet the
     * call here does nothing and onConnected makes it again.
     */
    public final void initLocation() {
        try {
            buildGoogleApiClient();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermissions();
            } else {
                requestLocationUpdates();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the client is connected and fine location is granted, so each caller can
     * use it without checking first: initLocation, the code 107 result and onConnected.
     */
    public final void requestLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                // Takes the last known fix first, then asks for high-accuracy updates every 2000
                // ms, both as the normal and the fastest interval. Each update arrives in
                // onLocationChanged.
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(2000);
                mLocationRequest.setFastestInterval(2000);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);

                builder.setAlwaysShow(true);

                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);

                // The settings check runs alongside the updates. Only a SUCCESS status is handled,
                // by reading the last known fix again; every other status is ignored.
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {
                        final Status status = locationSettingsResult.getStatus();

                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the client only once per fragment instance, so a view made again reuses it. The
     * client reports to this fragment's onConnected, onConnectionSuspended and onConnectionFailed.
     */
    public final void buildGoogleApiClient() {
        try {
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                connectGoogleApi();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void connectGoogleApi() {
        try {
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects only a connected client, so an onStop before the connection is ready does
     * nothing.
     */
    public final void disconnectGoogleApi() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            requestLocationUpdates();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reconnected right away. onConnected then requests updates
        // again.
        googleApiClient.connect();
    }

    /**
     * Each update overwrites the coordinates in formObject as text, so 10.5 and 20.25 become
     * "10.5" and "20.25". submitForm sends the values of the latest update, and they stay unset if
     * no update has arrived.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        System.out.println("latitude_formfrgment" + latitude);
        formObject.setLat(String.valueOf(latitude));
        formObject.setLang(String.valueOf(longitude));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Only RESULT_OK results are handled. The file picker returns paths under SELECTED_PHOTOS,
     * request code 2 brings the signature path in MESSAGE, and request code 100 brings the
     * follow-up date in BUNDLE_SERVER_RESPONSE. Everything runs inside a try, so a missing extra
     * is printed rather than thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if(requestCode == FilePickerLauncher.REQUEST_CODE){
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        selectedFiles = new ArrayList<>();
                        selectedFiles = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first picked path becomes formObject's document, although up to
                        // 10 may be picked, and only when it is accepted.
                        pdfFile = new File(selectedFiles.get(0));
                        String mimeType =    UiUtils.getMimeType(pdfFile.toString().trim());

                        // A file whose MIME type is application/pdf gets a toast and is not
                        // attached. Any other file is shown by name, set as formObject's document
                        // and added to the attachment strip.
                        if(mimeType.equalsIgnoreCase("application/pdf")) {
                            System.out.println("If block");
                            Toast.makeText(getActivity(),"You can't select other than xls/xlsx files",Toast.LENGTH_SHORT).show();
                        }else{
                            // The shown name is the text after the last '/', so
                            // /storage/docs/report.xlsx shows as report.xlsx.
                            String fileName = selectedFiles.get(0).substring(selectedFiles.get(0).lastIndexOf("/") + 1);
                            System.out.println("FileName "+ fileNameText);

                            fileNameText.setText(fileName);
                            formObject.setDoc(pdfFile);
                            attachedFiles.add(pdfFile);
                            attachmentAdapter.notifyDataSetChanged();
                        }

                    } else {
                        attachedFiles.add(pdfFile);
                        attachmentAdapter.notifyDataSetChanged();
                    }
                }
                // The request codes differ from the picker's, so only one branch handles a given
                // result.
                if (requestCode == 2) {
                    String path = data.getStringExtra("MESSAGE");
                    signatureFile = new File(path);
                    formObject.setSing(signatureFile);
                } else if (requestCode == 100) {
                    // An empty or missing date leaves the field and its error unchanged.
                    String serverResponse = data.getStringExtra("BUNDLE_SERVER_RESPONSE");
                    if ((serverResponse != null) && (!serverResponse.equalsIgnoreCase(""))) {
                        new UiUtils().clearFieldError(followUpDateInput);
                        followUpDate.setText(serverResponse);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a hidden image folder on external storage when needed, then passes the output file
     * to the camera as EXTRA_OUTPUT under request code 104.
     */
    public final void openCamera() {
        try {

            File file = new File(Environment.getExternalStorageDirectory(), ".NBAImages");

            if (!file.exists()) {

                file.mkdirs();
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Naming the file after the current milliseconds gives each capture a new name.
            this.imageFileName = System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/.NBAImages/" + imageFileName)));


            startActivityForResult(cameraIntent, 104);


        } catch (Throwable e) {
            e.printStackTrace();

        }
    }


    /**
     * Below Android M permissions are granted at install, so the picker opens directly there.
     */
    public final void openFilePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestFilePickPermissions();
        } else {
            openFilePickerDialog();
        }
    }

    /**
     * Allows up to 10 files and preselects the previous selection. Results are read in
     * onActivityResult under FilePickerLauncher.REQUEST_CODE.
     */
    public final void openFilePickerDialog() {
        try {
            FilePickerLauncher filePickerLauncher = FilePickerLauncher.getInstance();
            filePickerLauncher.setMaxCount(10);
            filePickerLauncher.setSelectedFiles(selectedFiles);
            filePickerLauncher.setTheme(R.style.FilePickerTheme);
            filePickerLauncher.launch(getActivity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick any type through a system chooser, under request code 105.
     */
    public final void openFileChooser() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType("*/*");

            startActivityForResult(
                    Intent.createChooser(intent, "Select File"),
                    105);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the validated formObject as a map of named fields plus a map of files. The reply
     * returns through onNotificationReceived and reaches handleSubmitResponse. All values come
     * from what validateForm stored, so this must run only after a passing validateForm, as
     * onClick does.
     */
    public final void submitForm() {

        System.out.println("datas....yes");
        try {
            Map<String, String> headers = new HashMap<>();

            headers.put("customer_category_id", formObject.getCustomerVisitCategory().getId());
            headers.put("customer_name", formObject.getCustomerName());
            headers.put("contact_details", formObject.getCustomerContactDetails());
            // categoryId is not null here, because a passing validateForm needs a chosen category,
            // and choosing one sets it.
            if (categoryId.equals("1")){
                headers.put("ismailenable", formObject.getMailTrigarinig());
            }


            // Optional values go only when non-null. The invoice fields set depend on which block
            // validateForm checked.
            if (formObject.getkITEmployeeAccompanied() != null) {
                headers.put("user_accompanied", formObject.getkITEmployeeAccompanied());
            }

            headers.put("description", formObject.getDiscussionBriefWithCustomer());
            headers.put("agreed_next_steps", formObject.getAgreedNextSteps());
            headers.put("follow_up_date", formObject.getFollowUpDate());
            headers.put("visit_type", formObject.getVisitType());
            headers.put("outcome", formObject.getOutcome());

            if (formObject.getPursuedACV() != null) {
                headers.put("pursued_acv_in_lakhs", formObject.getPursuedACV());
            }
            if (formObject.getServiceEngagementType() != null) {
                headers.put("service_engagement_id", formObject.getServiceEngagementType());
            }
            if (formObject.getMeetingAgendaResult() != null) {
                headers.put("meeting_agenda_id", formObject.getMeetingAgendaResult());
            }
            if (formObject.getCustomerSegment() != null) {
                headers.put("customer_segment", formObject.getCustomerSegment());
            }

            if (formObject.getInvoice_number() != null) {
                headers.put("invoice_number", formObject.getInvoice_number());
            }
            if (formObject.getInvoice_date() != null) {
                headers.put("invoice_date", formObject.getInvoice_date());
            }
            if (formObject.getInvoice_submission_date() != null) {
                headers.put("invoice_submission_date", formObject.getInvoice_submission_date());
            }
            if (formObject.getAggreed_payment_term() != null) {
                headers.put("aggreed_payment_term", formObject.getAggreed_payment_term());
            }
            if (formObject.getInvoice_value() != null) {
                headers.put("invoice_value", formObject.getInvoice_value());
            }

            if (formObject.getTotal_previous_outstanding() != null) {
                headers.put("total_previous_outstanding", formObject.getTotal_previous_outstanding());
            }
            if (formObject.getAge_of_previous_outstanding() != null) {
                headers.put("age_of_previous_outstanding", formObject.getAge_of_previous_outstanding());
            }
            if (formObject.getAgreed_resolution_date() != null) {
                headers.put("agreed_resolution_date", formObject.getAgreed_resolution_date());
            }
            if (formObject.getStatus_ofsubmitted_invoice() != null) {
                headers.put("status_ofsubmitted_invoice", formObject.getStatus_ofsubmitted_invoice());
            }

            if (formObject.getAge_of_the_outstanding() != null) {
                headers.put("age_of_the_outstanding", formObject.getAge_of_the_outstanding());
            }
            if (formObject.getTotal_sum_as_outstanding() != null) {
                headers.put("total_sum_as_outstanding", formObject.getTotal_sum_as_outstanding());
            }
            // The coordinates are the text from the latest onLocationChanged. The longitude is
            // turned into text by concatenation.
            headers.put("latitude", formObject.getLat());
            headers.put("longitude", formObject.getLang() + "");

            // The current time in milliseconds, so each submission carries a new reference_id.
            headers.put("reference_id", System.currentTimeMillis() + "");
            headers.put("user_id", PrefUtils.getInt("user_id", 0) + "");
            headers.put("business_verticals_id", formObject.getBusinessVartivalID() + "");

            // Both file keys are always present, each holding an empty list when no signature or
            // document was chosen.
            Map<String, List<File>> fileMap = new HashMap<>();
            List<File> photos = new ArrayList<>();
            if (formObject.getSing() != null) {
                photos.add(formObject.getSing());
            }
            fileMap.put("signature", photos);

            List<File> types = new ArrayList<>();
            if (formObject.getDoc() != null) {
                types.add(formObject.getDoc());
            }
            fileMap.put("attachment_csv", types);



            System.out.println("req headers are--->" + headers);
            System.out.println("req filemap are--->" + fileMap);
            // The last argument is the action name that onNotificationReceived routes to
            // handleSubmitResponse.
            new MultipartUploadTask().upload(getActivity(), ApiUrls.visitSubmitUrl, headers, Request.Method.POST, null, fileMap, "NOTIFICATION_SUBMIT_CUSTOMERS_DETAILS_REQUEST");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the action string to a code and then acts on it. An unknown action keeps -1 and does
     * nothing. For the adapter actions the message is a list position as text, so "2" acts on the
     * third entry; Integer.valueOf throws on text that is not a number.
     */
    @Override
    public void onNotificationReceived(String action, String message) {
        super.onNotificationReceived(action, message);

        int actionCode = -1;
        switch (action) {

            case "NOTIFICATION_SUBMIT_CUSTOMERS_DETAILS_REQUEST":
                actionCode = 0;
                break;
            case "NOTIFICATION_EMPLOYEE_REQUEST":
                actionCode = 1;
                break;
            case "NOTIFICATION_CANCEL_ADAPTER_FRAGMENT":
                actionCode = 2;
                break;

            case "NOTIFICATION_CANCEL_ADAPTER_FRAGMENT_ACCOUPAID":
                actionCode = 3;
                break;
            case "NOTIFICATION_EDIT_ADAPTER_FRAGMENT":
                actionCode = 4;
                break;
        }


        switch (actionCode) {
            case 0:
                handleSubmitResponse(message);
                break;
            case 1:
                loadKitEmployees(message);
                break;
            case 2:
                // Removing the last contact shows the contact error layout again, which Save had
                // hidden.
                int pos = Integer.valueOf(message);
                contactList.remove(pos);
                contactAdapter.notifyDataSetChanged();
                if (contactList.isEmpty()) {
                    contactDetailsInput.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                int pos1 = Integer.valueOf(message);
                accompaniedList.remove(pos1);
                accompaniedAdapter.notifyDataSetChanged();
                break;
            case 4:
                // The adapter's edit action opens the dialog prefilled with that contact.
                editContact(Integer.valueOf(message));
                break;
        }
    }

    /**
     * Opens the contact dialog filled with the contact at position; Save replaces that contact.
     */
    public final void editContact(int position) {
        CustomerContactDetatilsObject contact = contactList.get(position);
        showAddContactDialog();
        // editedContact is set after showAddContactDialog, which resets it to -1. In the other
        // order, Save would add a copy instead of replacing the contact.
        editedContact = position;
        // getPosition finds the stored salutation text in the fixed list that
        // setupSalutationSpinner has just loaded.
        salutationSpinner.setSelection(((ArrayAdapter) salutationSpinner.getAdapter()).getPosition(contact.getSalutation()));
        contactFirstName.setText(contact.getName());
        contactLastName.setText(contact.getLast_name());
        emailEdt.setText(contact.getEmail());
        designationEdt.setText(contact.getDesignation());
        mobileEdt.setText(contact.getMobile());
    }

    /**
     * On success, the message is toasted and the menu starts as a fresh task that clears this
     * screen. Otherwise the server message is shown and Submit can be tapped again. Malformed JSON
     * is only printed.
     */
    public final void handleSubmitResponse(String result) {
        if (result != null) {
            try {
                JSONObject res = new JSONObject(result);
                boolean status = res.getBoolean("status");
                if (status) {
                    Toast.makeText(getActivity(), res.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getActivity(), MenuActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    // The visit was not taken: it can be corrected and sent again.
                    submitButton.setClickable(true);
                    UiUtils.showAlert(res.getString("message"), getActivity());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends each id and name from the data array to employees and employeeNames. A null result
     * or a false status leaves the list empty, so validateForm then rejects any typed employee
     * name. Parse errors are printed.
     */
    public final void loadKitEmployees(String result) {
        try {
            System.out.println("KIT employee list--->" + result);
            if (result != null) {
                JSONObject res = new JSONObject(result);
                boolean status = res.getBoolean("status");
                if (status) {
                    JSONArray resArr = res.getJSONArray("data");
                    for (int i = 0; i < resArr.length(); i++) {
                        JSONObject obj = resArr.getJSONObject(i);
                        KITEmployee emp = new KITEmployee();
                        emp.setId(obj.getInt("id"));
                        emp.setName(obj.getString("name"));
                        employees.add(emp);
                        employeeNames.add(obj.getString("name"));
                    }
                    // The dropdown is built only now, after the names exist, since its adapter
                    // wraps employeeNames.
                    setupEmployeeDropdown();

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes the date to the field recorded in pendingPickTarget; with 0 nothing is filled. Only
     * the submission date also updates the outstanding age.
     */
    @Override
    public void onDateSelected(String formattedDate) {
        if(pendingPickTarget == 1){
            invoiceDate.setText(formattedDate);
        }else if(pendingPickTarget == 2){
            invoiceSubmissionDate.setText(formattedDate);
            updateDaysSinceInvoice(formattedDate);
        }else if(pendingPickTarget == 3){
            resolutionDate.setText(formattedDate);
        }
    }

    /**
     * Parses the picked date and today's date, both as dd/MM/yyyy, and counts whole days between
     * them. Formatting today first removes the time of day. A date picked 15 days ago gives "15
     * Days", today gives "0 Days", and a future date gives a negative count.
     */
    public final void updateDaysSinceInvoice(String formattedDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        String formattedDateEnd = df.format(currentTime);

        try {
            Date selectedDate = null;
            // The picked date must follow the same dd/MM/yyyy pattern. If it fails to parse, the
            // error is printed and the age is left unchanged.
            selectedDate = myFormat.parse(formattedDate);
            Date endDate = myFormat.parse(formattedDateEnd);
            // The difference is in milliseconds, and TimeUnit.DAYS.convert truncates it to whole
            // days.
            long diff = endDate.getTime() - selectedDate.getTime();
            String daysCount = String.valueOf((TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));

            outstandingAge.setText(daysCount + " Days");
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

}
