// Stand-in for the ElbeLor ad SDK's user info (see ElbeLor), handed to a tracking model; no caller
// reads it.
package com.elbelor.sdk;

public class UserInfo {
}
