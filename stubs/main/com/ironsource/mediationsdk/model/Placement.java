package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's placement: the name that an ad was shown for.
 */
public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
