/*
 * Plain holder: the getters return the fields unchanged, so comparing status with "true" before
 * using token or refresh_token is left to whoever reads it.
 */
package com.pelvotro.nba.models;

/**
 * The refresh-token reply. status is text: only "true" counts as success.
 */
public class StatusObject {

    public String status;
    public String token;
    public String refresh_token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
