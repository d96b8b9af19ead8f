/*
 * Holds, in public fields with getters and setters, an Android Context, a map from keys to File
 * lists, two String maps, a row id, a URL, an int method type and two further Strings.
 */
package com.pelvotro.nba.models;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RefreshBackUpObj {

    /**
     * Keeps a strong reference to the given Context for as long as this object is reachable.
     */
    public Context context;
    /**
     * Several Files can sit under one key. The setter stores the map reference itself, so later
     * changes to that map show through this object.
     */
    public Map<String, List<File>> fileMap;
    public Map<String, String> params;
    public Map<String, String> iheaders;
    public String rowId;

    public String requestUrl;
    public int methodType;
    public String reqRype;

    public String json;

    /**
     * Leaves every reference field null and methodType at 0 until each is set.
     */
    public RefreshBackUpObj() {

    }



    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, List<File>> getFileMap() {
        return fileMap;
    }

    public void setFileMap(Map<String, List<File>> fileMap) {
        this.fileMap = fileMap;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getIheaders() {
        return iheaders;
    }

    public void setIheaders(Map<String, String> iheaders) {
        this.iheaders = iheaders;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getReqRype() {
        return reqRype;
    }

    public void setReqRype(String reqRype) {
        this.reqRype = reqRype;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
