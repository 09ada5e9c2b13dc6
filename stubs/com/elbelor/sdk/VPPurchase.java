// Stand-in for the ElbeLor ad SDK's in-ad purchase request (see ElbeLor); no caller reads it.
package com.elbelor.sdk;

public class VPPurchase {
}
