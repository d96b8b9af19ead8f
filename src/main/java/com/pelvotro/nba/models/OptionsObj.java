/*
 * Holds one public field, read through getName; nothing here sets it, so it is null until filled.
 */
package com.pelvotro.nba.models;

/**
 * One customer name offered by a customer category of options type SELECT.
 */
public class OptionsObj {

    public String name;

    public String getName() {
        return name;
    }
}
