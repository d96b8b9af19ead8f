/*
 * Holds one string value, exposed both as a public field and through a getter and setter.
 */
package com.pelvotro.nba.models;

public class AccompaniedTextObjects {

    public String accompanied;

    public String getAccompanied() {
        return accompanied;
    }

    public void setAccompanied(String accompanied) {
        this.accompanied = accompanied;
    }
}
