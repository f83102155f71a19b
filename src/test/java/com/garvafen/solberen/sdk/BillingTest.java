/*
 * Drives the Google billing flow through the game activity's U3d calls against the test billing
 * store, then checks the JSON notifications the game receives. With the store's paid flag off, a
 * flow ends as USER_CANCELED. Purchases stay owned on the store across calls until they are
 * consumed, so emptyTheStore consumes them after each test, and buyPaid sets up the shared paid
 * state. Each call is followed by idle, so posted work runs before anything is asserted.
 */
package com.garvafen.solberen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.solberen.android.GameTestBase;
import com.solberen.android.sdk.UnityPlatformDelegate;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class BillingTest extends GameTestBase {

    /**
     * A fresh client asks the store what is owned now; it sees purchases made through the game's
     * own client, so the store's state is shared.
     */
    private List<Purchase> owned() {
        return BillingClient.newBuilder(game).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    /** A paid purchase of gem_100 for user-7, set on the store by the test itself. */
    private void buyPaid(String orderId) {
        // Turned on first, so the flow that U3dPay starts ends paid instead of cancelled.
        BillingClient.setStorePaid(true);
        game.U3dInvokeSDKMethod(30002, "user-7");
        game.U3dPay(orderId, "gem_100");
        idle();
    }

    @After
    public void emptyTheStore() {
        // The paid flag goes back off and every owned purchase is consumed, because a purchase
        // left owned blocks the next test's flow, as unconsumedPurchaseIsResentAndBlocksANewFlow
        // shows.
        BillingClient.setStorePaid(false);
        BillingClient store = BillingClient.newBuilder(game).build();
        for (Purchase p : owned()) {
            store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), (result, token) -> { });
        }
    }

    @Test
    public void shopPricesLeaveUnknownIdsOut() throws Exception {
        // gem_unknown is not offered by the store, so the result keeps two entries.
        game.U3dLoadAppShop("[\"gem_100\",\"gem_500\",\"gem_unknown\"]");
        idle();
        JSONObject shop = new JSONObject(last("kLoadAppShopNotification"));
        assertEquals(2, shop.length());
        JSONObject gem100 = shop.getJSONObject("gem_100");
        assertEquals("$0.99", gem100.getString("price"));
        assertEquals("USD", gem100.getString("priceCurrencCode"));
        // Micros are the price times 1,000,000: $0.99 gives 990000, and 4990000 for gem_500 is
        // $4.99.
        assertEquals(990000, gem100.getLong("priceAmountMicros"));
        assertEquals(4990000, shop.getJSONObject("gem_500").getLong("priceAmountMicros"));
    }

    @Test
    public void shopSendsNothingForNoKnownIdOrNoJsonArray() {
        // Neither call reaches the game: one is a list with only unknown ids, and the other is
        // text that is not a JSON array.
        game.U3dLoadAppShop("[\"gem_unknown\"]");
        game.U3dLoadAppShop("gem_100");
        idle();
        assertNull(last("kLoadAppShopNotification"));
    }

    @Test
    public void unpaidFlowSendsPayFail() throws Exception {
        game.U3dInvokeSDKMethod(30002, "user-7");
        game.U3dPay("order-1", "gem_100");
        idle();
        JSONObject fail = new JSONObject(last("kGarvafenPayFailNotification"));
        assertEquals("sdk_purchase", fail.getString("status"));
        assertEquals("order-1", fail.getString("orderNo"));
        assertEquals("gem_100", fail.getString("itemId"));
        // With the paid flag off, the flow's result is USER_CANCELED, and the fail message names
        // it.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, fail.getInt("respone"));
        assertEquals("purchase USER_CANCELED  取消", fail.getString("message"));
        assertNull(last("kGarvafenPaySuccessNotification"));
    }

    @Test
    public void unknownProductOpensNoFlow() {
        // The store would pay, yet no flow starts for a product it does not offer, and the game
        // gets neither notification.
        BillingClient.setStorePaid(true);
        game.U3dPay("order-1", "gem_unknown");
        idle();
        assertNull(last("kGarvafenPayFailNotification"));
        assertNull(last("kGarvafenPaySuccessNotification"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void paidFlowSendsPaySuccessWithTheFlowsIds() throws Exception {
        buyPaid("order-1");
        Purchase purchase = owned().get(0);
        assertEquals("user-7", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        JSONObject success = new JSONObject(last("kGarvafenPaySuccessNotification"));
        assertEquals("order-1", success.getString("orderNo"));
        // orderToken is the store's purchase token and storeOrderNo the store's order id, while
        // orderNo is the game's own order id.
        assertEquals(purchase.getPurchaseToken(), success.getString("orderToken"));
        assertEquals(game.getPackageName(), success.getString("packageName"));
        assertEquals("gem_100", success.getString("productId"));
        assertEquals(purchase.getOrderId(), success.getString("storeOrderNo"));
    }

    @Test
    public void unconsumedPurchaseIsResentAndBlocksANewFlow() {
        buyPaid("order-1");
        // gem_100 is still owned, so this call resends the order-1 purchase as a second success
        // and makes no gem_500 purchase.
        game.U3dPay("order-2", "gem_500");
        idle();
        assertEquals(2, sent("kGarvafenPaySuccessNotification").size());
        assertTrue(last("kGarvafenPaySuccessNotification").contains("\"orderNo\":\"order-1\""));
        assertEquals(1, owned().size());
    }

    @Test
    public void pendingPurchasesAreSentAgain() {
        buyPaid("order-1");
        // Querying again resends every unconsumed purchase, so order-1 is reported a second time.
        game.U3DQueryConsumePurchase();
        idle();
        assertEquals(2, sent("kGarvafenPaySuccessNotification").size());
    }

    @Test
    public void payConfirmConsumesAndLogsThePayment() {
        buyPaid("order-1");
        // Confirming consumes the purchase and logs it to Firebase (product and price) and to
        // Facebook (price and currency).
        game.U3dPayConfirm("order-1", "gem_100", 0.99, "USD");
        idle();
        assertTrue(owned().isEmpty());
        assertTrue(logged("FirebaseAnalytics", "gem_100") && logged("FirebaseAnalytics", "price=0.99"));
        assertTrue(logged("AppEventsLogger", "purchase 0.99 USD"));
    }

    @Test
    public void purchaseListenerReportsEachFailureAndResendsOwnedPurchases() throws Exception {
        game.U3dPay("order-1", "gem_100");
        idle();
        // The listener is read from its private field, so results the store would not produce on
        // its own can be fed straight in.
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field(NewGooglePlatformSDK.class,
                UnityPlatformDelegate.getSDK(), "purchasesUpdatedListener");
        // A failure code is sent with its own message; here SERVICE_TIMEOUT comes with a null
        // purchase list.
        listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, ""), null);
        JSONObject fail = new JSONObject(last("kGarvafenPayFailNotification"));
        assertEquals(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, fail.getInt("respone"));
        assertEquals("purchase SERVICE_TIMEOUT  服务连接超时", fail.getString("message"));

        buyPaid("order-2");
        // ITEM_ALREADY_OWNED resends the owned order-2 purchase as a success and also sends a fail
        // with an empty message, and the purchase stays owned.
        listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertEquals(2, sent("kGarvafenPaySuccessNotification").size());
        fail = new JSONObject(last("kGarvafenPayFailNotification"));
        assertEquals(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, fail.getInt("respone"));
        assertEquals("", fail.getString("message"));
        assertFalse(owned().isEmpty());
    }
}
