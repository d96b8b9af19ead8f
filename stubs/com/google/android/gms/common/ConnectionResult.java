/*
 * Stand-in for Google Play services (the Play services app is a host that is not here): the
 * outcome of a failed connection. The stand-in client never fails, so it carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
