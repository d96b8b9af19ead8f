/*
 * Holds one leave entry as an int id and a String name, with getters and setters; leaveId reads 0
 * and leaveName null until they are set.
 */
package com.pelvotro.nba.models;

public class LeaveTypeObjectTest {




    public int leaveId;
    public String leaveName;



    /**
     *
     * @return
     * The leaveId
     */
    public int getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(int leaveId) {
        this.leaveId = leaveId;
    }

    /**
     *
     * @return
     * The leaveName
     */
    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }
}
