/*
 * Holds an attendance record: an integer id, two separate flags for logged-in and logged-out
 * state, and the login latitude and longitude as doubles. Each field is public and also has a
 * matching getter and setter. Nothing checks the values or keeps the two flags consistent with
 * each other.
 */
package com.pelvotro.nba.models;

public class ActiveAttendance {
    public int id;
    public boolean is_logged_in;
    public boolean is_logout;
    public double login_lat;
    public double login_long;

    public int getId() {
        return id;
    }

    public double getLogin_lat() {
        return login_lat;
    }

    public double getLogin_long() {
        return login_long;
    }

    public boolean isIs_logged_in() {
        return is_logged_in;
    }

    public boolean isIs_logout() {
        return is_logout;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_logged_in(boolean is_logged_in) {
        this.is_logged_in = is_logged_in;
    }

    public void setIs_logout(boolean is_logout) {
        this.is_logout = is_logout;
    }

    public void setLogin_lat(double login_lat) {
        this.login_lat = login_lat;
    }

    public void setLogin_long(double login_long) {
        this.login_long = login_long;
    }
}
