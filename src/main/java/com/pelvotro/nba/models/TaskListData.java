/*
 * Holds one task row as public fields with getters and setters: an int id, an editable flag and
 * nine Strings.
 */
package com.pelvotro.nba.models;

public class TaskListData {
    /**
     * id defaults to 0 and editable to false, so a freshly built object cannot be told apart from
     * one explicitly set to those values.
     */
    public int id;
    public boolean editable;
    /**
     * Each String is null until set; status here is text, unlike the Boolean status in
     * TaskpendingList, which wraps these rows.
     */
    public String task_description,customer_name,contact_number,target_date,assigned_to,assigned_by,task_name,category_name,status;

    public int getId() {
        return id;
    }

    /**
     * Uses the is prefix that boolean accessors follow; the paired setter is setEditable.
     */
    public boolean isEditable() {
        return editable;
    }

    public String getAssigned_by() {
        return assigned_by;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the target date as stored text, so comparing two dates requires the caller to parse
     * them first.
     */
    public String getTarget_date() {
        return target_date;
    }

    public String getTask_description() {
        return task_description;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setAssigned_by(String assigned_by) {
        this.assigned_by = assigned_by;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTarget_date(String target_date) {
        this.target_date = target_date;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
}
