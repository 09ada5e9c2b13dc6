// Stand-in for the Chartboost ad SDK's logging levels (see com.chartboost.sdk.Chartboost).
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
