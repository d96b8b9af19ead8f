/*
 * Plain holder: the fields are public and can also be set through the setters; id is numeric and
 * name is the shown text.
 */
package com.pelvotro.nba.models;

/**
 * An employee who can accompany a visit, as listed by the employees reply.
 */
public class KITEmployee {

    public int id;
    public String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
