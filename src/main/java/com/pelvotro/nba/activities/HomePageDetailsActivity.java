/*
 * Shows one customer's visit details, read from a JSON string passed in the launching intent under
 * BUNDLE_CUSTOMER_DATA. onCreate sets the layout and toolbar and then calls loadCustomerDetails.
 * That method parses the extra into a Customers object, binds each field to its TextView, and
 * loads the signature image through a Volley ImageLoader. If there is no signature, it hides the
 * signature block instead. Invoice and outstanding fields fall back to the text "NA" when their
 * value is absent.
 */
package com.pelvotro.nba.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pelvotro.nba.R;
import com.pelvotro.nba.common.ActivityBase;
import com.pelvotro.nba.models.Customers;

import unnamed.ImageLoaderFactory;
import unnamed.JsonUtils;

public class HomePageDetailsActivity extends ActivityBase{

    /**
     * Built fresh on each loadCustomerDetails call from ImageLoaderFactory.
     */
    public ImageLoader imageLoader;
    /**
     * Stays null when the intent carries no BUNDLE_CUSTOMER_DATA extra.
     */
    public Customers customer;
    /**
     * Each view is looked up inside loadCustomerDetails, so these fields are null until it runs.
     */
    public TextView customerName,customerSegment, customerCategory,contactNumber,contactPersonName,userAccompanied,description,agreedNextSteps,followUpDate,outcome;
    public TextView pursuedAcvInLakhs,zone,region,serviceEngagementType,meetingAgendaResult,visitType;
    public NetworkImageView signatureImage;
    public LinearLayout signatureLayout;
    public TextView invoiceNumber,invoiceDate,invoiceSubmissionDate,agreedPaymentTerm,invoiceValue,agreedResolutionDate,statusOfSubmittedInvoice;
    public TextView ageOfOutstanding,totalOutstanding,totalPreviousOutstanding,ageOfPreviousOutstanding;
    /**
     * init views
     */
    public final void loadCustomerDetails(){
        // One try covers the whole method. If the extra is absent, customer is null and the first
        // getter throws, so no field is filled. A throw partway through leaves the remaining views
        // at their layout defaults.
        try{

            imageLoader = new ImageLoaderFactory(this).create();
            // The key must match the one the launching screen put into the intent.
            String jsondata = getIntent().getStringExtra("BUNDLE_CUSTOMER_DATA");
            System.out.println("cus_details"+jsondata);
            if(jsondata != null){
                customer = JsonUtils.fromJson(jsondata, Customers.class);
            }
                customerName = (TextView)findViewById(R.id.customer_name);
                customerName.setText(customer.getCustomer_name());
                customerCategory = (TextView)findViewById(R.id.customer_category);
                customerCategory.setText(customer.getCustomer_category());
                contactNumber = (TextView)findViewById(R.id.contact_number);
                contactNumber.setText(customer.getContact_number());
                contactPersonName = (TextView)findViewById(R.id.contact_person_name);
                // Each present part gets a trailing space. For example, salutation "Dr", name "X"
                // and last name "Y" give "Dr X Y ", and a missing last name gives "Dr X ". With
                // all three null the text is empty.
                String fullName = "";
                if(customer.getSalutation() != null){
                    fullName = fullName + customer.getSalutation()+ " ";
                }
                if(customer.getContact_person_name() != null){
                    fullName = fullName + customer.getContact_person_name()+ " ";
                }
                if(customer.getLast_name() != null){
                    fullName = fullName + customer.getLast_name()+ " ";
                }

                contactPersonName.setText(fullName);
                userAccompanied = (TextView)findViewById(R.id.user_accompanied);
                userAccompanied.setText(customer.getUser_accompanied());
                description = (TextView)findViewById(R.id.description);
                description.setText(customer.getDescription());
                agreedNextSteps = (TextView)findViewById(R.id.agreed_next_steps);
                agreedNextSteps.setText(customer.getAgreed_next_steps());
                followUpDate = (TextView)findViewById(R.id.follow_up_date);
                followUpDate.setText(customer.getFollow_up_date());
                outcome = (TextView)findViewById(R.id.outcome);
                outcome.setText(customer.getOutcome());
                pursuedAcvInLakhs = (TextView)findViewById(R.id.pursued_acv_in_lakhs);
                pursuedAcvInLakhs.setText(customer.getPursued_acv_in_lakhs());
                zone = (TextView)findViewById(R.id.zone);
                zone.setText(customer.getZone());
                region = (TextView)findViewById(R.id.region);
                region.setText(customer.getRegion());
                serviceEngagementType = (TextView)findViewById(R.id.service_engagement_type);
                serviceEngagementType.setText(customer.getService_engagement_type());
                meetingAgendaResult = (TextView)findViewById(R.id.meeting_agenda_result);
                meetingAgendaResult.setText(customer.getMeeting_agenda_result());
                visitType = (TextView)findViewById(R.id.visit_type);
                visitType.setText(customer.getVisit_type());
                signatureImage = (NetworkImageView)findViewById(R.id.imageView);
                signatureLayout=(LinearLayout) findViewById(R.id.signature_layout);
                customerSegment = (TextView)findViewById(R.id.customer_segment);
                // These two views are found here but filled only at the end of the method.
                totalPreviousOutstanding = (TextView)findViewById(R.id.total_previous_outstanding);
                ageOfPreviousOutstanding= (TextView)findViewById(R.id.age_of_previous_outstanding);
                customerSegment.setText(customer.getCustomer_segment());

                // A null or empty URL hides the whole signature block. Otherwise the listener from
                // getImageListener shows the launcher icon while loading and on error, and
                // setImageUrl binds the URL to the NetworkImageView.
                if (customer.getSignature_url() != null && !customer.getSignature_url().equalsIgnoreCase("")) {
                imageLoader.get(customer.getSignature_url(), ImageLoader.getImageListener(signatureImage,R.mipmap.ic_launcher, R.mipmap.ic_launcher));
                signatureImage.setImageUrl(customer.getSignature_url(),imageLoader);
            }
                else {
                    signatureLayout.setVisibility(View.GONE);
                }
            // The invoice views are looked up first and filled in the checks below, each with its
            // own "NA" fallback.
            invoiceNumber = (TextView)findViewById(R.id.invoice_number);

            invoiceDate = (TextView)findViewById(R.id.invoice_date);
            invoiceSubmissionDate =  (TextView)findViewById(R.id.invoice_submission_date);

            agreedPaymentTerm =  (TextView)findViewById(R.id.aggreed_payment_term);
            invoiceValue =  (TextView)findViewById(R.id.invoice_value);


            ageOfOutstanding =  (TextView)findViewById(R.id.age_of_the_outstanding);

            agreedResolutionDate =(TextView)findViewById(R.id.agreed_resolution_date);

            statusOfSubmittedInvoice=(TextView)findViewById(R.id.status_ofsubmitted_invoice);

            totalOutstanding =(TextView)findViewById(R.id.total_sum_as_outstanding_data);

            // For these fields, a missing value, an empty string and the literal text "null" show
            // "NA".
            if(customer.getInvoice_number()!=null && !customer.getInvoice_number().equals("") &&!customer.getInvoice_number().equals("null") )
            {
                invoiceNumber.setText(String.valueOf(customer.getInvoice_number()));
            }
            else{
                invoiceNumber.setText("NA");
            }

            if(customer.getInvoice_date()!=null && !customer.getInvoice_date().equals("") &&!customer.getInvoice_date().equals("null") ) {
                invoiceDate.setText(customer.getInvoice_date());
            }
            else{
                invoiceDate.setText("NA");
            }

            if(customer.getInvoice_submission_date()!=null && !customer.getInvoice_submission_date().equals("") &&!customer.getInvoice_submission_date().equals("null")) {
                invoiceSubmissionDate.setText(customer.getInvoice_submission_date());
            }
            else{
                invoiceSubmissionDate.setText("NA");
            }

            if(customer.getAggreed_payment_term()!=null && !customer.getAggreed_payment_term().equals("") &&!customer.getAggreed_payment_term().equals("null")) {
                agreedPaymentTerm.setText(customer.getAggreed_payment_term());
            }
            else{
                agreedPaymentTerm.setText("NA");

            }

            if(customer.getAge_of_the_outstanding()!=null && !customer.getAge_of_the_outstanding().equals("") &&!customer.getAge_of_the_outstanding().equals("null")) {
                ageOfOutstanding.setText(customer.getAge_of_the_outstanding());
            }
            else{
                ageOfOutstanding.setText("NA");

            }
            // Logs the raw total to standard output before it is checked.
            System.out.println("sum of out Stainding"+customer.getTotal_sum_as_outstanding());
            if(customer.getTotal_sum_as_outstanding()!=null && !customer.getTotal_sum_as_outstanding().equals("") &&!customer.getTotal_sum_as_outstanding().equals("null")) {
                totalOutstanding.setText(customer.getTotal_sum_as_outstanding());
            }
            else{
                totalOutstanding.setText("NA");
            }
            // Only null and empty fall back here; unlike the fields above, the literal text "null"
            // is shown as it is.
            if(customer.getAgreed_resolution_date()!=null && !customer.getAgreed_resolution_date().equals("")) {
                agreedResolutionDate.setText(customer.getAgreed_resolution_date());
            }
            else{
                agreedResolutionDate.setText("NA");

            }
            // Same as the resolution date: only null or empty shows "NA".
            if(customer.getInvoice_value()!=null && !customer.getInvoice_value().equals("")) {
                invoiceValue.setText(customer.getInvoice_value());
            }
            else{
                invoiceValue.setText("NA");
            }
            // Uses the full rule again, so "null" also shows "NA".
            if(customer.getStatus_ofsubmitted_invoice()!=null && !customer.getStatus_ofsubmitted_invoice().equals("") &&!customer.getStatus_ofsubmitted_invoice().equals("null")) {
                statusOfSubmittedInvoice.setText(String.valueOf(customer.getStatus_ofsubmitted_invoice()));
            }
            else{
                statusOfSubmittedInvoice.setText("NA");
            }

        // Uses the same missing, empty or "null" rule as the invoice fields above.
        if(customer.getTotal_previous_outstanding()!=null && !customer.getTotal_previous_outstanding().equals("") &&!customer.getTotal_previous_outstanding().equals("null")) {
            totalPreviousOutstanding.setText(String.valueOf(customer.getTotal_previous_outstanding()));
        }
        else{
            totalPreviousOutstanding.setText("NA");
        }

        // With "null" as the value, this shows "NA" rather than the word.
        if(customer.getAge_of_previous_outstanding()!=null && !customer.getAge_of_previous_outstanding().equals("") &&!customer.getAge_of_previous_outstanding().equals("null")) {
            ageOfPreviousOutstanding.setText(String.valueOf(customer.getAge_of_previous_outstanding()));
        }
        else{
           ageOfPreviousOutstanding.setText("NA");
        }

        }
        catch (Throwable e){e.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before loadCustomerDetails, because its view lookups need it.
        setContentLayout(R.layout.activity_home_details_layout);
        setupToolbar("Customer Details",true,false);
        loadCustomerDetails();
    }
}
