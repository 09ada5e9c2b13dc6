// Stand-in for the Tapjoy SDK's request error (see TJPlacement).
package com.tapjoy;

public class TJError {
}
