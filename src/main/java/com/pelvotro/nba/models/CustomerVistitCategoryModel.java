/*
 * Holds a visit category's integer id, its name and a mandatory flag that defaults to false. The
 * flag is read by isMandotory and written by setMandotory, matching the field isMandotory.
 */
package com.pelvotro.nba.models;

public class CustomerVistitCategoryModel {
    public int id;
    public String name;
    public boolean isMandotory;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isMandotory() {
        return isMandotory;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMandotory(boolean mandotory) {
        isMandotory = mandotory;
    }

    public void setName(String name) {
        this.name = name;
    }
}
