/*
 * Holds the values of a form as public fields: customer contact, employee, invoice and
 * outstanding-amount entries, a visit category and two files. Almost all of them are Strings, and
 * every field has a matching getter and setter. Nothing here parses, validates or converts input,
 * so amounts, dates, ages of outstanding sums and coordinates are kept as text exactly as passed
 * in. Each field stays null until it is set. Because the fields are public, callers can also read
 * or write them directly, which has the same effect as going through the accessors.
 */
package com.pelvotro.nba.models;

import java.io.File;

public class FormObject{

    /**
     * These eleven Strings are declared in one statement, so they share the public modifier and
     * type; like every reference field in this class, each starts as null.
     */
    public String kITEmployeeAccompanied,kITEmployeeName,customerEmailId,customerContactPersonName,customerContactPersonLastName,customerContactNo,customerContactDetails,visitType,
            mailTrigarinig,aggreed_payment_term,agreed_resolution_date;
    /**
     * This declaration of seventeen Strings runs over several lines. The invoice and outstanding
     * fields are text too, so a value such as 1500.00 or a date is stored as given, and any
     * arithmetic or date handling is left to the caller.
     */
    public String BusinessVartivalID,outcome,serviceEngagementType,followUpDate,pursuedACV,employeeContactNumber,employeeEmailId,

    total_sum_as_outstanding,total_previous_outstanding,invoice_number,invoice_value,invoice_date,agreedNextSteps,invoice_submission_date,status_ofsubmitted_invoice,
    age_of_the_outstanding,age_of_previous_outstanding;

    public String meetingAgendaResult;
    public String discussionBriefWithCustomer;
    /**
     * This String is kept apart from the Sing File field; the two are set and read through
     * different accessors, and nothing in this class links them.
     */
    public String signatureFromCustomer;
    /**
     * This is the only field of type CustomerCategories; its getter and setter pass the reference
     * through unchanged.
     */
    public CustomerCategories customerVisitCategory;
    public String salutation;
    public String customerName;
    /**
     * These hold File references only: setDoc and setSing store the given File without checking
     * that it exists or can be read.
     */
    public File doc,Sing;
    /**
     * Coordinates are held as Strings, so no range or number format is enforced here.
     */
    public String lat, lang;
    public String empID;
    public String customerSegment;

    /**
     * Getters return the current field value, which is null for any field that was never set.
     */
    public String getEmpID() {
        return empID;
    }



    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }



    public String getFollowUpDate() {
        return followUpDate;
    }

    /**
     * This run of setters stores each argument as is, with no trimming or checks; passing null
     * clears the field.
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

    public void setAgreedNextSteps(String agreedNextSteps) {
        this.agreedNextSteps = agreedNextSteps;
    }

    public void setAgreed_resolution_date(String agreed_resolution_date) {
        this.agreed_resolution_date = agreed_resolution_date;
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

    public void setStatus_ofsubmitted_invoice(String status_ofsubmitted_invoice) {
        this.status_ofsubmitted_invoice = status_ofsubmitted_invoice;
    }

    public void setTotal_previous_outstanding(String total_previous_outstanding) {
        this.total_previous_outstanding = total_previous_outstanding;
    }

    public void setTotal_sum_as_outstanding(String total_sum_as_outstanding) {
        this.total_sum_as_outstanding = total_sum_as_outstanding;
    }


    /**
     * These getters return exactly the invoice and outstanding text last stored, or null if none
     * was stored.
     */
    public String getAge_of_the_outstanding() {
        return age_of_the_outstanding;
    }

    public String getTotal_previous_outstanding() {
        return total_previous_outstanding;
    }

    public String getTotal_sum_as_outstanding() {
        return total_sum_as_outstanding;
    }

    public String getAge_of_previous_outstanding() {
        return age_of_previous_outstanding;
    }

    public String getAggreed_payment_term() {
        return aggreed_payment_term;
    }

    public String getAgreed_resolution_date() {
        return agreed_resolution_date;
    }

    public String getAgreedNextSteps() {
        return agreedNextSteps;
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

    public String getStatus_ofsubmitted_invoice() {
        return status_ofsubmitted_invoice;
    }

    public void setEmployeeContactNumber(String employeeContactNumber) {
        this.employeeContactNumber = employeeContactNumber;
    }

    public void setEmployeeEmailId(String employeeEmailId) {
        this.employeeEmailId = employeeEmailId;
    }

    public void setPursuedACV(String pursuedACV) {
        this.pursuedACV = pursuedACV;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPursuedACV() {
        return pursuedACV;
    }

    public String getSignatureFromCustomer() {
        return signatureFromCustomer;
    }

    /**
     * Returns the File stored by setSing, not the signatureFromCustomer String.
     */
    public File getSing() {
        return Sing;
    }

    public String getDiscussionBriefWithCustomer() {
        return discussionBriefWithCustomer;
    }

    public String getMeetingAgendaResult() {
        return meetingAgendaResult;
    }

    public String getEmployeeContactNumber() {
        return employeeContactNumber;
    }

    public String getEmployeeEmailId() {
        return employeeEmailId;
    }

    public String getServiceEngagementType() {
        return serviceEngagementType;
    }

    public void setSignatureFromCustomer(String signatureFromCustomer) {
        this.signatureFromCustomer = signatureFromCustomer;
    }

    /**
     * The parameter differs from the field Sing only in the case of its first letter, so the plain
     * assignment targets the field without needing this.
     */
    public void setSing(File sing) {
        Sing = sing;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public CustomerCategories getCustomerVisitCategory() {
        return customerVisitCategory;
    }

    public void setCustomerVisitCategory(CustomerCategories customerVisitCategory) {
        this.customerVisitCategory = customerVisitCategory;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getVisitType() {
        return visitType;
    }

    public String getMailTrigarinig() {
        return mailTrigarinig;
    }

    public void setMeetingAgendaResult(String meetingAgendaResult) {
        this.meetingAgendaResult = meetingAgendaResult;
    }

    public void setDiscussionBriefWithCustomer(String discussionBriefWithCustomer) {
        this.discussionBriefWithCustomer = discussionBriefWithCustomer;
    }



    public void setServiceEngagementType(String serviceEngagementType) {
        this.serviceEngagementType = serviceEngagementType;
    }

    /**
     * As with setSing, the parameter and the field differ only in the case of the first letter.
     */
    public void setBusinessVartivalID(String businessVartivalID) {
        BusinessVartivalID = businessVartivalID;
    }


    public void setMailTrigarinig(String mailTrigarinig) {
        this.mailTrigarinig = mailTrigarinig;
    }

    public String getBusinessVartivalID() {
        return BusinessVartivalID;
    }

    public void setCustomerContactDetails(String customerContactDetails) {
        this.customerContactDetails = customerContactDetails;
    }

    public void setCustomerContactPersonName(String customerContactPersonName) {
        this.customerContactPersonName = customerContactPersonName;
    }

    public void setCustomerContactPersonLastName(String customerContactPersonLastName) {
        this.customerContactPersonLastName = customerContactPersonLastName;
    }

    public void setCustomerContactNo(String customerContactNo) {
        this.customerContactNo = customerContactNo;
    }

    public void setCustomerEmailId(String customerEmailId) {
        this.customerEmailId = customerEmailId;
    }

    /**
     * The parameter begins with an upper-case K and the field with a lower-case k; they are
     * distinct names, and the this prefix makes the target explicit.
     */
    public void setkITEmployeeName(String KITEmployeeName) {
        this.kITEmployeeName = KITEmployeeName;
    }

    public void setkITEmployeeAccompanied(String KITEmployeeAccompanied) {
        this.kITEmployeeAccompanied = KITEmployeeAccompanied;
    }



    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getCustomerEmailId() {
        return customerEmailId;
    }

    public String getCustomerContactPersonName() {
        return customerContactPersonName;
    }

    public String getCustomerContactPersonLastName() {
        return customerContactPersonLastName;
    }

    public String getCustomerContactNo() {
        return customerContactNo;
    }

    public String getCustomerContactDetails() {
        return customerContactDetails;
    }



    public String getkITEmployeeName() {
        return kITEmployeeName;
    }


    public String getkITEmployeeAccompanied() {
        return kITEmployeeAccompanied;
    }



    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the same File reference that setDoc stored, or null.
     */
    public File getDoc() {
        return doc;
    }

    public void setDoc(File doc) {
        this.doc = doc;
    }

    /**
     * Any String is accepted, including an empty one, and no conversion to a number takes place.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * The id is stored as a String, so an id such as 00123 keeps its leading zeros.
     */
    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }
}
