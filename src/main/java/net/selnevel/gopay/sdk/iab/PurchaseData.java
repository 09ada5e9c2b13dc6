/*
 * Holds a purchase as a JSONObject, whose toString is its text form, alongside the state and token
 * fields. One constructor parses a slash-separated intent string; the other fills the same keys
 * from explicit values.
 */
package net.selnevel.gopay.sdk.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
final class PurchaseData {
    JSONObject json = new JSONObject();
    int purchaseState;
    String purchaseToken;

    public PurchaseData(String tag, String intentData, String packageName) throws JSONException {
        json.put("packageName", packageName);
        json.put("productId", tag);

        // With five or more parts, part 1 is the order id, part 2 the token and part 3 the time;
        // the state is part 5 when exactly six parts carry a payload in part 4, and part 4
        // otherwise. For example, "a/o/t/9/1" gives order o, token t and state 1. With fewer
        // parts, part 0 is the order id and part 1 the state, with no token. A non-numeric state
        // throws NumberFormatException.
        String[] parts = intentData.split("/");
        if (parts.length >= 5) {
            json.put("orderId", parts[1]);
            purchaseToken = parts[2];
            json.put("purchaseToken", parts[2]);
            json.put("purchaseTime", parts[3]);
            if (parts.length == 6) {
                json.put("developerPayload", parts[4]);
                purchaseState = Integer.parseInt(parts[5]);
            } else {
                purchaseState = Integer.parseInt(parts[4]);
            }
        } else {
            json.put("orderId", parts[0]);
            purchaseState = Integer.parseInt(parts[1]);
        }

        json.put("purchaseState", purchaseState);
    }

    public PurchaseData(String productId, String packageName, String orderId, String purchaseToken,
                        long purchaseTime, String developerPayload, int purchaseState) throws JSONException {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;

        json.put("productId", productId);
        json.put("orderId", orderId);
        json.put("purchaseState", purchaseState);
        json.put("packageName", packageName);
        json.put("developerPayload", developerPayload);
        json.put("purchaseTime", purchaseTime);
        json.put("purchaseToken", purchaseToken);
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
