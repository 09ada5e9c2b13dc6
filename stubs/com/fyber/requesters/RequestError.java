// Stand-in for the Fyber ad SDK's request error (see com.fyber.Fyber).
package com.fyber.requesters;

public class RequestError {
}
