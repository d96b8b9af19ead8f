/*
 * Describes one category: a string id, a name, an options type, a require_employee_accompanied
 * value and a list of OptionsObj entries. CustomersObj uses this type for both its
 * customer_categories and verticals_data lists. require_employee_accompanied is a String rather
 * than a boolean, so callers interpret its text themselves. The options list is returned by
 * reference, not copied.
 */
package com.pelvotro.nba.models;

import java.util.ArrayList;

public class CustomerCategories {
    public String id;
    public String name;
    public String options_type;
    public String require_employee_accompanied;
    public ArrayList<OptionsObj> options;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OptionsObj> getOptions() {
        return options;
    }

    public String getOptions_type() {
        return options_type;
    }

    public String getRequire_employee_accompanied() {
        return require_employee_accompanied;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(ArrayList<OptionsObj> options) {
        this.options = options;
    }

    public void setOptions_type(String options_type) {
        this.options_type = options_type;
    }

    public void setRequire_employee_accompanied(String require_employee_accompanied) {
        this.require_employee_accompanied = require_employee_accompanied;
    }
}
