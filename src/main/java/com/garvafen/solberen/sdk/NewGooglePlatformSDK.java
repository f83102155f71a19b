/*
 * Bridges Google Sign-In and Google Play Billing to the Unity side through the callback methods of
 * UnityPlatformSDK. onCreate builds both clients; googleLogin opens the sign-in screen, and
 * onActivityResult passes its result to handleSignInResult, which reports success or failure. A
 * purchase runs googlePay, then goPay, then launchBillingFlow, and purchasesUpdatedListener turns
 * each returned purchase into a success callback via uploadToServer, or builds a failure map
 * otherwise. uploadToServer keeps the purchase in curPurchase, and a later payConfirm consumes
 * that kept purchase, so each confirmation must follow the success callback it answers.
 */
package com.garvafen.solberen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.solberen.android.SystemConstant;
import com.solberen.android.sdk.UnityPlatformSDK;
import com.solberen.android.sdk.ironsource.IronSourceSDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NewGooglePlatformSDK extends UnityPlatformSDK {

    static final String TAG = "NewGooglePlatformSDK";
    /**
     * Created in initPay and set back to null by disConnect when it was ready; after that every
     * method that checks for null returns early, because only onCreate builds a client.
     */
    private BillingClient mBillingClient;
    /**
     * Item id of the latest googlePay call; only the failure map in purchasesUpdatedListener reads
     * it.
     */
    private String _mItemId;
    /**
     * Order id of the latest googlePay call, read only by the failure map in
     * purchasesUpdatedListener.
     */
    private String _mOrderId;
    public String accountId = "";
    /**
     * Latest purchase given to uploadToServer; when several purchases are reported in a row, only
     * the last is kept here for payConfirm.
     */
    private Purchase curPurchase;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Server client id asked for as the ID token audience in initLogin, so it must be set before
     * initLogin runs, which onCreate ensures.
     */
    private String clientID = "";

    /**
     * The client id is stored first because initLogin reads it; the activity and args parameters
     * are not used, as both builders take contextActivity.
     */
    public void onCreate(Activity activity, String googleClientId, String[] args) {
        clientID = googleClientId;
        initLogin();
        initPay();
    }

    /**
     * Builds a sign-in client for default sign-in plus email and an ID token; nobody is signed in
     * until googleLogin starts the intent.
     */
    private void initLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(contextActivity, gso);
        Log.i(TAG, "mGoogleSignInClient   :" + mGoogleSignInClient);
    }

    private void initPay() {
        // The listener must be attached at build time because it is the only place launched
        // purchases come back; the billing library refuses to build a client unless pending
        // purchases are enabled.
        mBillingClient = BillingClient.newBuilder(contextActivity)
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        if (mBillingClient == null) {
            return;
        }
        // The connection starts without waiting; until setup finishes with OK, isReady stays
        // false, so loadAppShop and queryConsumePurchase do nothing while googlePay and consume
        // open their own connection.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "initPay billingResult  :" + billingResult.getDebugMessage());
                    if (billingResult != null) {
                        Log.d(TAG, "initPay billingResult.getResponseCode()  :" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    @Override
    public void queryConsumePurchase() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            queryInventory();
        }
    }

    public void googleLogin() {
        Log.i(TAG, "googleLogin----------");
        if (mGoogleSignInClient == null) {
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1000 must match the check in onActivityResult, or the sign-in result is
        // never handled.
        contextActivity.startActivityForResult(signInIntent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "NewGooglePlatformSDK onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Results with any other request code are only logged.
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult with ApiException.class rethrows the task's failure as an ApiException, so
            // a failed or cancelled sign-in lands in the catch and reports a login failure; the
            // third login argument is always an empty string.
            GoogleSignInAccount signInResult = completedTask.getResult(ApiException.class);
            Log.i(TAG, "id--------" + signInResult.getId() + "----name----" + signInResult.getDisplayName() +
                    "---photo--" + signInResult.getPhotoUrl() + "----GivenName----" + signInResult.getGivenName() + "----FamilyName----" + signInResult.getFamilyName());
            ///U3d 登录成功回调
            this.U3dLoginSuccessCallback(signInResult.getId(), signInResult.getDisplayName(), "");
        } catch (ApiException e) {
            Log.i(TAG, "错误信息为" + e.toString() + "  signInResult:failed code=" + e.getStatusCode());
            this.U3dLoginFailCallback();
        }
    }

    /**
     * Returns without calling the listener when no sign-in client exists. onComplete does not
     * check the task, so the listener runs whether sign-out succeeded or failed, and billing is
     * torn down first.
     */
    public void googleSignOut(final OnGoogleSignOutListener listener) {
        if (mGoogleSignInClient == null) {
            return;
        }
        Log.d(TAG, "googleSingOut");
        mGoogleSignInClient.signOut().addOnCompleteListener(contextActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                //	断开谷歌支付
                disConnect();
                listener.onSignOutSuccess();
            }
        });
    }

    /**
     * Only a ready client is ended and dropped; one still connecting is left as it is. Once
     * dropped, billing stays off for this object because only onCreate builds a client.
     */
    private void disConnect() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Called once the sign-out task completes.
     */
    public interface OnGoogleSignOutListener {
        void onSignOutSuccess();
    }

    @Override
    public void payConfirm(String orderId, String itemId, double price, String currencyType) {
        super.payConfirm(orderId, itemId, price, currencyType);
        consume(curPurchase);
    }

    @Override
    public void loadAppShop(String itemArr) {
        if (mBillingClient == null) {
            return;
        }
        if (!mBillingClient.isReady()) {
            return;
        }
        try {
            List<String> skuList = new ArrayList<>();
            // A malformed string throws JSONException, which is caught below, so no query is sent
            // and no callback follows.
            JSONArray arrNumber = new JSONArray(itemArr);
            for (int i = 0; i < arrNumber.length(); i++) {
                skuList.add(arrNumber.getString(i));
            }
            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            Log.d(TAG, "initPay skuList.size()  :" + skuList.size());
            mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> list) {
                            // A null list ends the query with no callback; the response code
                            // itself is not checked.
                            if (list == null) {
                                return;
                            }
                            // Keys are product ids and each value holds the display price,
                            // currency code and price in micros, which are millionths of the unit,
                            // so 0.99 becomes 990000.
                            Map<String, Object> infoProduct = new HashMap<String, Object>();
                            Log.d(TAG, "initPay list.size()  :" + list.size());
                            for (SkuDetails skuDetails : list) {
                                if (skuDetails != null) {
                                    //获取productId
                                    String sku = skuDetails.getSku();
                                    //获取本地货币标识符
                                    String priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                                    //获取微量价格
                                    long priceAmountMicros = skuDetails.getPriceAmountMicros();
                                    //获取价格
                                    String price = skuDetails.getPrice();
                                    Map<String, Object> infoDtail = new HashMap<String, Object>();
                                    infoDtail.put("price", price);
                                    infoDtail.put("priceCurrencCode", priceCurrencyCode);
                                    infoDtail.put("priceAmountMicros", priceAmountMicros);
                                    infoProduct.put(sku, infoDtail);

                                }
                            }
                            // The Unity callback is skipped when no details came back, so an empty
                            // result gives no answer at all.
                            if (infoProduct.size() > 0) {
                                Log.d(TAG, "Query SKU Details");
                                U3dLoadAppShopCallabck(infoProduct);

                            }
                        }
                    });
        } catch (JSONException e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * The ids are stored before the null check so that a later failure callback can name them. A
     * ready client goes straight to goPay; otherwise a connection is opened and goPay runs only
     * when setup returns OK, so a failed setup sends no callback.
     */
    public void googlePay(String orderId, String itemId, String accIdIn) {
        // 存储orderID和ProductID,以便交易完成后调用
        _mOrderId = orderId;
        _mItemId = itemId;
        accountId = accIdIn;
        if (mBillingClient == null) {
            return;
        }
        Log.d(TAG, "mBillingClient.isReady(): " + mBillingClient.isReady() + "  OrderId: "+orderId + " ItemId: "+itemId);

        //加载内购
        if (mBillingClient.isReady()) {
            goPay(orderId, itemId);
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // 交易建立
                    if (billingResult != null) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            goPay(orderId, itemId);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Receives the outcome of every launched billing flow. A non-empty list with OK reports each
     * purchase as a success; an empty or null list builds a failure map with the stored order and
     * item.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            Log.i(TAG, "PurchasesUpdatedListener  >> debugMessage :  " + billingResult.getDebugMessage() + "  getResponseCode : " + billingResult.getResponseCode());
            // A non-empty list with a code other than OK falls through, and no callback is sent.
            if ((list != null) && (list.size() > 0)) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase p : list) {
                        Log.d(TAG, "purchase.getPurchaseToken():" + p.getPurchaseToken() + "    purchase.getOrderId():" + p.getOrderId() +
                                " purchase.getDeveloperPayload : " + p.getDeveloperPayload());
                        uploadToServer(p);
                    }
                }
            } else {
                // str stays empty for codes that have no message here, such as OK,
                // ITEM_ALREADY_OWNED or any unlisted code, yet the failure callback below is still
                // sent for them.
                String str = "";
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        Log.d(TAG, "purchase USER_CANCELED  取消");
                        str = "purchase USER_CANCELED  取消";
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        Log.d(TAG, "purchase SERVICE_TIMEOUT  服务连接超时");
                        str = "purchase SERVICE_TIMEOUT  服务连接超时";
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Log.d(TAG, "purchase FEATURE_NOT_SUPPORTED  功能不支持");
                        str = "purchase FEATURE_NOT_SUPPORTED  功能不支持";
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Log.d(TAG, "purchase SERVICE_DISCONNECTED  服务未连接");
                        str = "purchase SERVICE_DISCONNECTED  服务未连接";
                        break;
                    case BillingClient.BillingResponseCode.OK:
                        break;
                    // The still-owned purchase is reported again as a success by queryInventory,
                    // and then the failure map for this attempt is sent as well.
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        //	如果多次购买相同的一次性商品,则会返回此响应代码
                        Log.d(TAG, "purchase ITEM_ALREADY_OWNED  未消耗掉");
                        //处理未消耗的商品
                        queryInventory();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        Log.d(TAG, "purchase SERVICE_UNAVAILABLE  服务不可用");
                        str = "purchase SERVICE_UNAVAILABLE  服务不可用";
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Log.d(TAG, "purchase BILLING_UNAVAILABLE  购买不可用");
                        str = "purchase BILLING_UNAVAILABLE  购买不可用";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Log.d(TAG, "purchase ITEM_UNAVAILABLE  商品不存在");
                        str = "purchase ITEM_UNAVAILABLE  商品不存在";
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        //	提供给 API 的无效参数
                        Log.d(TAG, "purchase DEVELOPER_ERROR  提供给 API 的无效参数");
                        str = "purchase DEVELOPER_ERROR  提供给 API 的无效参数";
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        //	请求期间,某处发生致命错误
                        Log.d(TAG, "purchase ERROR  错误");
                        str = "purchase ERROR  错误";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        //	尝试消耗所尚未拥有的商品时,会返回此响应代码
                        Log.d(TAG, "purchase ITEM_NOT_OWNED  不可购买");
                        str = "purchase ITEM_NOT_OWNED  不可购买";
                        break;
                }
                Map<String, Object> infoDtail = new HashMap<String, Object>();
                infoDtail.put("status", "sdk_purchase");
                infoDtail.put("orderNo", _mOrderId);
                infoDtail.put("itemId", _mItemId);
                // respone carries the raw integer response code.
                infoDtail.put("respone", billingResult.getResponseCode());
                infoDtail.put("message", str);
                U3DGarvafenPayFailCallback(infoDtail);
            }
        }
    };

    /**
     * Reads the purchases the billing client returns synchronously and reports each one through
     * uploadToServer, so each is sent as a success again. Returns true when at least one was
     * found, and expects a non-null client.
     */
    private boolean queryInventory() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null) {
            List<Purchase> list = purchasesResult.getPurchasesList();
            for (Purchase p : list) {
                Log.d(TAG, "queryInventory   PurchasesResult >>  Purchase purchased   >>  purchase " + p.toString());
                uploadToServer(p);
            }

            // For example, one leftover purchase makes goPay stop before a new flow, so that item
            // must be confirmed and consumed before another can be bought.
            if (list.size() > 0) {
                Log.e(TAG, "queryInventory  :  has some goods not consumed ");
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the Play purchase screen for one product after fetching its details, since the
     * billing flow takes SkuDetails rather than a bare product id.
     */
    private void goPay(final String orderId, final String itemId) {
        try {
            // A held purchase is reported instead, and this call ends without launching a flow or
            // sending a failure callback.
            if (queryInventory()) {
                return;
            }

            List<String> skuList = new ArrayList<String>();
            skuList.add(itemId);

            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

            mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Log.d(TAG, "goPay billingResult.getResponseCode(): " + billingResult.getResponseCode() + "  skuDetailsList:" + skuDetailsList);
                            // A result other than OK, or a null list, ends here with no callback.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    Log.d(TAG, "itemId: " + itemId + " sku: " + sku + " accountId  " + accountId);
                                    // Only the detail whose id equals the requested item starts a
                                    // flow.
                                    if (itemId.equals(sku)) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .setObfuscatedAccountId(accountId)
                                                .setObfuscatedProfileId(orderId)
                                                .build();

                                        // The outcome arrives in purchasesUpdatedListener, not
                                        // here.
                                        mBillingClient.launchBillingFlow(contextActivity, billingFlowParams);


                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown before the async query, for example from queryInventory, are only
            // logged and no callback is sent.
            Log.i(TAG, "pay error  :" + e.toString());
        }
    }

    /**
     * Keeps the purchase in curPurchase for a later payConfirm and reports its ids through the
     * success callback; it does not consume the purchase, and the signature and original JSON are
     * only logged.
     */
    private void uploadToServer(Purchase p) {
        curPurchase = p;
        Log.d(TAG, "Consumption successful. Provisioning.");
        Log.d(TAG, "purchase_data: " + p.getOriginalJson() + "signature: " + p.getSignature() + "orderNo: " + p.getAccountIdentifiers().getObfuscatedProfileId()
                + "orderToken: " + p.getPurchaseToken() + "packageName: " + p.getPackageName() + "productId: " + p.getSku() + "storeOrderNo: "
                + p.getOrderId() + "accountId: " + p.getAccountIdentifiers().getObfuscatedAccountId());
        Map<String, Object> infoDtail = new HashMap<String, Object>();
        // orderNo is read back from the profile id that goPay set to the caller's order id.
        infoDtail.put("orderNo", p.getAccountIdentifiers().getObfuscatedProfileId());
        infoDtail.put("orderToken", p.getPurchaseToken());
        infoDtail.put("packageName", p.getPackageName());
        infoDtail.put("productId", p.getSku());
        infoDtail.put("storeOrderNo", p.getOrderId());
        Log.d(TAG, "--------U3dGarvafenPaySuccessCallabck: " + infoDtail);
        U3dGarvafenPaySuccessCallabck(infoDtail);
    }

    /**
     * Consumes by purchase token so the same one-time item can be bought again. The success log
     * runs on every consume response, whatever its code. On a client that is not ready it connects
     * first, and sends a consume failure map only when that setup returns a code other than OK.
     */
    private void consume(final Purchase p) {
        if (mBillingClient == null) {
            return;
        }
        if (mBillingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(p.getPurchaseToken()).build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    Log.d(TAG, "consume 消耗成功");
                }
            });
        } else {
            // A setup that ends in onBillingServiceDisconnected sends no callback.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // 交易建立
                    if (billingResult != null) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken()).build();
                            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                    Log.d(TAG, "consume 消耗成功");
                                }
                            });
                        } else {
                            //失败
                            Map<String, Object> infoDtail = new HashMap<String, Object>();
                            infoDtail.put("status", "sdk_consume");
                            infoDtail.put("orderNo", p.getAccountIdentifiers().getObfuscatedProfileId());
                            infoDtail.put("itemId", p.getSku());
                            infoDtail.put("respone", billingResult.getResponseCode());
                            infoDtail.put("message", "消耗失败");
                            U3DGarvafenPayFailCallback(infoDtail);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Shows an ad by id through IronSourceSDK and forwards the returned data map to Unity after
     * adding cmd set to SystemConstant.CMD_AD, which changes that map in place.
     */
    public void showReardedAd(String adId) {
        IronSourceSDK.getInstance().onShowInAD(adId, new IronSourceSDK.OnIronSourceShowAdInListener() {
            @Override
            public void onShowAdCallBack(Map<String, Object> data) {
                data.put("cmd", SystemConstant.CMD_AD);
                U3dSendResultCallback(data);
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        // Billing is ended after the parent's teardown; a client still connecting is not ended, as
        // disConnect only ends a ready one.
        super.onDestroy(activity);
        disConnect();
    }

}
