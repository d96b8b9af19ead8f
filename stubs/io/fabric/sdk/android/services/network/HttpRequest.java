/*
 * Stand-in for Fabric's HttpRequest (Fabric is not served); NetworkRequestFactory only returns it.
 */
package io.fabric.sdk.android.services.network;

/**
 * Empty, unlike Fabric's HttpRequest, which builds and sends requests.
 */
public class HttpRequest {
}
