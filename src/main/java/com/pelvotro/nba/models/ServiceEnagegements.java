/*
 * Same shape as the meetings agenda entry: public text fields with getters only, left null until
 * something fills them.
 */
package com.pelvotro.nba.models;

/**
 * One entry of the customers reply's service_enagegements list. The id is text, as the server
 * sends it, and is what the visit form submits.
 */
public class ServiceEnagegements {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
