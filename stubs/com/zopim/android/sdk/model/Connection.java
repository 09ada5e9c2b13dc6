package com.zopim.android.sdk.model;

/**
 * Stand-in for the chat service SDK's connection state; the stand-in session has no connection to report.
 */
public class Connection {
}
