// Stand-in for the ElbeLor ad SDK's reward (see ElbeLor): a name and a quantity.
package com.elbelor.sdk;

public class VPReward {
    private final String name;
    private final int quantity;

    public VPReward(String name, int quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }
}
