// Stand-in for the Adjust attribution SDK's start settings (see Adjust).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    private final String appToken;
    private final String environment;
    private LogLevel logLevel = LogLevel.INFO;

    /**
     * The context is dropped here; the Adjust SDK keeps it.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        return appToken + ", " + environment + ", " + logLevel;
    }
}
