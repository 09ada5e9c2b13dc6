// Stand-in for the Vungle ad SDK's play settings (see VunglePub).
package com.vungle.publisher;

/**
 * Holds only the incentive settings, unlike Vungle's fuller AdConfig.
 */
public class AdConfig {
    private boolean incentivized;
    private String incentivizedUserId;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setIncentivizedUserId(String incentivizedUserId) {
        this.incentivizedUserId = incentivizedUserId;
    }

    @Override
    public String toString() {
        return "incentivized " + incentivized + ", user " + incentivizedUserId;
    }
}
