/*
 * Pairs an attendance value with a date, both kept as plain strings with no parsing, in public
 * fields that also have getters and setters.
 */
package com.pelvotro.nba.models;

public class AttendanceChildObject {
    public String attendance;
    public String date;

    public String getAttendance() {
        return attendance;
    }

    public String getDate() {
        return date;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
