/*
 * Holds a customer contact's email, name, number, salutation, last name and designation as public
 * strings. Each field has its own getter and setter, and three fields also have a shorter alias
 * pair.
 */
package com.pelvotro.nba.models;

public class CustomerContactDetatilsObject {

    public String contact_email;
    public String contact_name;
    public String contact_number;
    public String salutation;
    public String last_name;
    public String designation;

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * getEmail and setEmail read and write the same contact_email field as getContact_email and
     * setContact_email, so either pair sees changes made through the other.
     */
    public String getEmail() {
        return contact_email;
    }

    public String getLast_name() {
        return last_name;
    }

    /**
     * Alias for contact_number; setMobile likewise writes contact_number.
     */
    public String getMobile() {
        return contact_number;
    }

    /**
     * Alias for contact_name, shared with setName and setContact_name.
     */
    public String getName() {
        return contact_name;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmail(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setName(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }
}
