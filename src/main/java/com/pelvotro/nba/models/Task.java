/*
 * Holds one task's description, assignee, assignee name, name and target date as public Strings,
 * each null until set.
 */
package com.pelvotro.nba.models;

public class Task{
    public String description;
    public String assigned_to;
    public String task_name;
    /**
     * The target date is kept as text, so no date format is checked.
     */
    public String target_date;
    public String assigned_to_name;

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getAssigned_to_name() {
        return assigned_to_name;
    }

    public String getTarget_date() {
        return target_date;
    }

    /**
     * These accessors are named task_description but read and write the field called description,
     * so code that touches the field directly must use that name.
     */
    public String getTask_description() {
        return description;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public void setAssigned_to_name(String assigned_to_name) {
        this.assigned_to_name = assigned_to_name;
    }

    public void setTarget_date(String target_date) {
        this.target_date = target_date;
    }

    public void setTask_description(String task_description) {
        this.description = task_description;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
}
