package net.selnevel.gowrap.integrations.core;

import org.json.JSONObject;

/**
 * The server status given in the wrapper settings while the server is down.
 */
public class ServerStatus {

    public enum Status {
        DOWN, MAINTENANCE
    }

    private final Status status;

    /**
     * An absent or unknown "status" leaves the status null.
     */
    public ServerStatus(JSONObject json) {
        Status status = null;
        try {
            status = Status.valueOf(json.optString("status"));
        } catch (IllegalArgumentException e) {
            // unknown status
        }
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

}
