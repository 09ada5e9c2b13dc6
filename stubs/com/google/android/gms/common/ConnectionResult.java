// Stand-in for Play services' ConnectionResult (the Play services app can't be had here): the
// status code that GoogleApiAvailability answers.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
