/*
 * Holds a list of strings and a Boolean status flag; because status is a boxed Boolean, it stays
 * null until set rather than defaulting to false.
 */
package com.pelvotro.nba.models;

import java.util.List;

public class LeaveTypeObjectList {


    public List<String> data;

    public Boolean status;



    /**
     *
     * @return
     * The data
     */
    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The status
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
