package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's billing connection's listener.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
