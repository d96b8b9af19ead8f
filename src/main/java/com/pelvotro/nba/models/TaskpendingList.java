/*
 * Wraps an ArrayList of TaskListData rows with a Boolean status; both are null until set, and the
 * list is stored and returned by reference, not copied.
 */
package com.pelvotro.nba.models;

import java.util.ArrayList;

public class TaskpendingList {
    public ArrayList<TaskListData> data;

    public Boolean status;



    /**
     *
     * @return
     * The data
     */
    public ArrayList<TaskListData> getData() {
        return data;
    }

    public void setData(ArrayList<TaskListData> data) {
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
