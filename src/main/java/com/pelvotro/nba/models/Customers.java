/*
 * Holds one customer entry, as found in CustomersObj.customers. It covers identity and location,
 * contact and employee details, outstanding amounts and their ages, invoice data, visit outcome
 * and agreed follow-up fields, plus a signature URL. Every field is a public String with a plain
 * getter and setter, so numbers and dates are kept exactly as given and any parsing, validation or
 * formatting falls to the caller. Fields start out null, setters accept null, and nothing requires
 * related fields to be set together.
 */
package com.pelvotro.nba.models;

public class Customers {

    /**
     * id is a String, not a number, so comparing two customers' ids needs equals rather than ==.
     */
    public String id;
    public String customer_name;
    public String region;
    public String zone;
    public String customer_segment;
    /**
     * The age of the current outstanding amount is kept as text with no fixed unit or format here.
     * A caller must parse it before any numeric comparison.
     */
    public String age_of_the_outstanding;
    public String service_engagement_type;
    public String visit_type;
    public String email;
    public String contact_number;
    public String contact_person_name;
    public String employee_name;
    public String employee_email;
    public String employee_karvy_id;
    public String employee_hcl_id;
    /**
     * Current and previous outstanding totals are strings. Summing or comparing them means parsing
     * first, and a null or non-numeric value makes a standard parse such as Double.parseDouble
     * throw.
     */
    public String total_sum_as_outstanding;
    public String total_previous_outstanding;
    public String age_of_previous_outstanding;
    /**
     * Invoice number, date, value and submission date are independent strings. Nothing checks that
     * a date is valid or that the submission date falls after the invoice date.
     */
    public String invoice_number;
    public String invoice_date;
    public String invoice_value;
    public String invoice_submission_date;
    public String outcome;
    public String description;
    /**
     * The category is kept as text only. This class does not look it up among the
     * CustomerCategories entries held in CustomersObj.
     */
    public String customer_category;
    public String user_accompanied;
    /**
     * These are separate from the salutation and last_name fields of
     * CustomerContactDetatilsObject. Nothing here copies values between the two classes.
     */
    public String salutation;
    public String last_name;
    public String status_ofsubmitted_invoice;
    public String agreed_next_steps;
    /**
     * The payment-term field and its accessors keep the spelling aggreed_payment_term, unlike
     * agreed_next_steps and agreed_resolution_date, so code looking it up by name must use that
     * spelling.
     */
    public String aggreed_payment_term;
    public String agreed_resolution_date;
    /**
     * The follow-up and resolution dates are unparsed strings, so ordering them requires the
     * caller to parse a known format first.
     */
    public String follow_up_date;
    public String meeting_agenda_result;
    /**
     * The signature location is stored as a URL string. This class neither fetches nor validates
     * it.
     */
    public String signature_url;
    /**
     * Stored as text like the other amounts, so any arithmetic needs parsing first.
     */
    public String pursued_acv_in_lakhs;


    /**
     * The getters and the setters below are each listed alphabetically rather than in field order.
     * Each one reads or writes exactly its same-named field with no conversion.
     */
    public String getAge_of_previous_outstanding() {
        return age_of_previous_outstanding;
    }

    public String getAge_of_the_outstanding() {
        return age_of_the_outstanding;
    }

    public String getAggreed_payment_term() {
        return aggreed_payment_term;
    }

    public String getAgreed_next_steps() {
        return agreed_next_steps;
    }

    public String getAgreed_resolution_date() {
        return agreed_resolution_date;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getContact_person_name() {
        return contact_person_name;
    }

    public String getCustomer_category() {
        return customer_category;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_segment() {
        return customer_segment;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployee_email() {
        return employee_email;
    }

    public String getEmployee_hcl_id() {
        return employee_hcl_id;
    }

    public String getEmployee_karvy_id() {
        return employee_karvy_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public String getFollow_up_date() {
        return follow_up_date;
    }

    public String getId() {
        return id;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public String getInvoice_submission_date() {
        return invoice_submission_date;
    }

    public String getInvoice_value() {
        return invoice_value;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMeeting_agenda_result() {
        return meeting_agenda_result;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPursued_acv_in_lakhs() {
        return pursued_acv_in_lakhs;
    }

    public String getRegion() {
        return region;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getService_engagement_type() {
        return service_engagement_type;
    }

    public String getSignature_url() {
        return signature_url;
    }

    public String getStatus_ofsubmitted_invoice() {
        return status_ofsubmitted_invoice;
    }

    public String getTotal_previous_outstanding() {
        return total_previous_outstanding;
    }

    public String getTotal_sum_as_outstanding() {
        return total_sum_as_outstanding;
    }

    public String getUser_accompanied() {
        return user_accompanied;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Every setter stores its argument as given, including null or an empty string, with no
     * trimming or checks.
     */
    public void setAge_of_previous_outstanding(String age_of_previous_outstanding) {
        this.age_of_previous_outstanding = age_of_previous_outstanding;
    }

    public void setAge_of_the_outstanding(String age_of_the_outstanding) {
        this.age_of_the_outstanding = age_of_the_outstanding;
    }

    public void setAggreed_payment_term(String aggreed_payment_term) {
        this.aggreed_payment_term = aggreed_payment_term;
    }

    public void setAgreed_next_steps(String agreed_next_steps) {
        this.agreed_next_steps = agreed_next_steps;
    }

    public void setAgreed_resolution_date(String agreed_resolution_date) {
        this.agreed_resolution_date = agreed_resolution_date;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setContact_person_name(String contact_person_name) {
        this.contact_person_name = contact_person_name;
    }

    public void setCustomer_category(String customer_category) {
        this.customer_category = customer_category;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_segment(String customer_segment) {
        this.customer_segment = customer_segment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployee_email(String employee_email) {
        this.employee_email = employee_email;
    }

    public void setEmployee_hcl_id(String employee_hcl_id) {
        this.employee_hcl_id = employee_hcl_id;
    }

    public void setEmployee_karvy_id(String employee_karvy_id) {
        this.employee_karvy_id = employee_karvy_id;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public void setFollow_up_date(String follow_up_date) {
        this.follow_up_date = follow_up_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setInvoice_submission_date(String invoice_submission_date) {
        this.invoice_submission_date = invoice_submission_date;
    }

    public void setInvoice_value(String invoice_value) {
        this.invoice_value = invoice_value;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMeeting_agenda_result(String meeting_agenda_result) {
        this.meeting_agenda_result = meeting_agenda_result;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public void setPursued_acv_in_lakhs(String pursued_acv_in_lakhs) {
        this.pursued_acv_in_lakhs = pursued_acv_in_lakhs;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setService_engagement_type(String service_engagement_type) {
        this.service_engagement_type = service_engagement_type;
    }

    public void setSignature_url(String signature_url) {
        this.signature_url = signature_url;
    }

    public void setStatus_ofsubmitted_invoice(String status_ofsubmitted_invoice) {
        this.status_ofsubmitted_invoice = status_ofsubmitted_invoice;
    }

    public void setTotal_previous_outstanding(String total_previous_outstanding) {
        this.total_previous_outstanding = total_previous_outstanding;
    }

    public void setTotal_sum_as_outstanding(String total_sum_as_outstanding) {
        this.total_sum_as_outstanding = total_sum_as_outstanding;
    }

    public void setUser_accompanied(String user_accompanied) {
        this.user_accompanied = user_accompanied;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
