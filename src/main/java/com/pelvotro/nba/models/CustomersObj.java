/*
 * Top-level container that ties the models together. It holds an office string, two boolean flags,
 * lists of Customers, ServiceEnagegements, MeetingsAgenda and CustomerCategories, and one
 * ActiveAttendance record. The lists and the attendance object are stored and returned by
 * reference, so changes made through a getter's result appear in this object. Each of them stays
 * null until it is set.
 */
package com.pelvotro.nba.models;

import java.util.ArrayList;

public class CustomersObj {
    public String office;
    public boolean status;
    /**
     * A flag separate from status; the two are independent and both default to false.
     */
    public boolean daystatus;
    public ArrayList<Customers> customers;
    public ArrayList<ServiceEnagegements> service_enagegements ;
    public ArrayList<MeetingsAgenda> meetings_agenda;
    public ArrayList<CustomerCategories> customer_categories;
    /**
     * Uses the same CustomerCategories type as customer_categories but is a separate list, so each
     * entry here also carries an id, name, options_type and options.
     */
    public ArrayList<CustomerCategories> verticals_data;
    /**
     * It stays null until set, so callers reading its coordinates or flags should check for null
     * first.
     */
    public ActiveAttendance active_attendance;

    public ActiveAttendance getActive_attendance() {
        return active_attendance;
    }

    public ArrayList<CustomerCategories> getCustomer_categories() {
        return customer_categories;
    }

    public ArrayList<Customers> getCustomers() {
        return customers;
    }

    public ArrayList<MeetingsAgenda> getMeetings_agenda() {
        return meetings_agenda;
    }

    public String getOffice() {
        return office;
    }

    public ArrayList<ServiceEnagegements> getService_enagegements() {
        return service_enagegements;
    }

    public ArrayList<CustomerCategories> getVerticals_data() {
        return verticals_data;
    }

    public boolean isDaystatus() {
        return daystatus;
    }

    public boolean isStatus() {
        return status;
    }

    public void setActive_attendance(ActiveAttendance active_attendance) {
        this.active_attendance = active_attendance;
    }

    public void setCustomer_categories(ArrayList<CustomerCategories> customer_categories) {
        this.customer_categories = customer_categories;
    }

    public void setCustomers(ArrayList<Customers> customers) {
        this.customers = customers;
    }

    public void setDaystatus(boolean daystatus) {
        this.daystatus = daystatus;
    }

    public void setMeetings_agenda(ArrayList<MeetingsAgenda> meetings_agenda) {
        this.meetings_agenda = meetings_agenda;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setService_enagegements(ArrayList<ServiceEnagegements> service_enagegements) {
        this.service_enagegements = service_enagegements;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVerticals_data(ArrayList<CustomerCategories> verticals_data) {
        this.verticals_data = verticals_data;
    }
}
