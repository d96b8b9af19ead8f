/*
 * Wraps a status flag with a list of AttendanceChildObject entries. The list is stored and
 * returned by reference and stays null until setData or a direct assignment supplies one.
 */
package com.pelvotro.nba.models;

import java.util.ArrayList;

public class AttendanceParentObject {

    public boolean status;
    public ArrayList<AttendanceChildObject> data;

    public ArrayList<AttendanceChildObject> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(ArrayList<AttendanceChildObject> data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
