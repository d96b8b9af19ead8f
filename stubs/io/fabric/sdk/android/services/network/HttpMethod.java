/*
 * Stand-in for Fabric's HttpMethod (Fabric is not served): the methods a request can use.
 */
package io.fabric.sdk.android.services.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
