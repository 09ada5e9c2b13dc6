// Stand-in for the Tapjoy SDK's action request that comes with a reward (see TJPlacement).
package com.tapjoy;

public class TJActionRequest {
}
