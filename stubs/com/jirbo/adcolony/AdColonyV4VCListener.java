// Stand-in for the AdColony ad SDK's reward callback (see AdColony).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
