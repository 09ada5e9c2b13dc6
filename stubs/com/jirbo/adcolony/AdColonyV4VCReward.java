// Stand-in for the AdColony ad SDK's reward (see AdColony): what a watched rewarded video grants.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final String name;
    private final int amount;

    AdColonyV4VCReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
