package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play Billing purchase, made by the stand-in store when a paid flow ends.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String originalJson, String signature, String purchaseToken, String orderId, String packageName,
             String sku, AccountIdentifiers accountIdentifiers) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
