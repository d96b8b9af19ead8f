/*
 * Holds login values as public fields, mostly Strings, with getters and setters. Several accessor
 * pairs share one field, so a write through one pair is seen through the other.
 */
package com.pelvotro.nba.models;

public class Login {

    /**
     * These fourteen Strings are declared in one statement and each is null until set; mobile and
     * mobileNumber, and status and status_code, are separate fields with their own accessors.
     */
    public String imei, name, token, role, status_code, accessToken, mobile, rid, mobileNumber, email, employeeId, message, status, clientCanId;
    public String delaytime;
    /**
     * This is a primitive boolean, so it reads false until setNewUser is called.
     */
    public boolean newUser;
    /**
     * Java names are case-sensitive, so IMEI is a different field from imei; getIMEI and setIMEI
     * never touch imei.
     */
    public String IMEI;

    public String getMessage() {
        return message;
    }


    /**
     * accessToken and token are distinct fields, and setting one leaves the other unchanged.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getRole() {
        return role;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getRid() {
        return rid;
    }


    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Reads the imei field, the same one getImei returns, so setImeinumber and setImei are
     * interchangeable.
     */
    public String getImeinumber() {
        return imei;
    }

    public void setImeinumber(String imei) {
        this.imei = imei;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClientCanId() {
        return clientCanId;
    }

    public void setClientCanId(String clientCanId) {
        this.clientCanId = clientCanId;
    }

    /**
     * This field is declared after the methods above, which has no effect on its behaviour; it is
     * null until setOtp_code is called.
     */
    public String otp_code;
    public String getOtp_code() {
        return otp_code;
    }
    public void setOtp_code(String otp_code) {
        this.otp_code = otp_code;
    }
    /**
     * getDelay and setDelay use the delaytime field, as do getDelaytime and setDelaytime; calling
     * setDelay with "30" therefore makes getDelaytime return "30".
     */
    public String getDelay() {
        return delaytime;
    }
    public void setDelay(String delaytime) {
        this.delaytime = delaytime;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    /**
     * This is the second accessor pair for the same delaytime field.
     */
    public String getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(String delaytime) {
        this.delaytime = delaytime;
    }
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


}
