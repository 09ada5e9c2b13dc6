// Stand-in for the Adjust attribution SDK's log levels (see Adjust); INFO is the default.
package com.adjust.sdk;

public enum LogLevel {
    DEBUG, INFO
}
