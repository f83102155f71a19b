/*
 * Wraps the Facebook SDK for sign-in, profile lookup, app-event and purchase logging, and photo
 * sharing, all through one shared instance. onCreate must run first: it stores the activity,
 * starts the SDK, creates the event logger, and registers the share and login callbacks on a
 * single CallbackManager. login starts the permission flow, and its outcome returns through
 * onActivityResult, which installs the sign-in listener and forwards the result to the
 * CallbackManager. A successful login triggers an asynchronous Graph "me" request that fills
 * userId and userName and reports to the listener. Share outcomes are reported as 1, 0 or -1.
 */
package com.solberen.android.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GarvafenFacebook extends FragmentActivity {

    /**
     * Created when the class loads; getInstance always returns this object, so all fields below
     * act as process-wide state.
     */
    private static GarvafenFacebook instance = new GarvafenFacebook();
    private static String TAG = "GarvafenFacebook" ;

    private Activity contextActivity;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Assigned only in onActivityResult, so login callbacks skip reporting until that method has
     * run at least once.
     */
    private OnFacebookSignInListener signInListener = null;
    private OnShareListener shareListener = null;
    /**
     * Static but assigned in onCreate; LogEvent and LogPayEvent dereference it, so onCreate must
     * run before either is called.
     */
    public static AppEventsLogger appEventsLogger;

    public String userId;
    public String userName;


    public static GarvafenFacebook getInstance() {

        return instance;
    }


    /**
     * Sets the activity, dialog and callback manager that login, SharePhoto and onActivityResult
     * use. initListener gets a map with "initSuccess" set to 0 once the SDK reports it is
     * initialized, and a null listener is skipped.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState, final OnFacebookInitListener initListener, final OnShareListener shareListener) {

        contextActivity = activity;
        this.shareListener = shareListener;
        FacebookSdk.sdkInitialize(activity.getApplicationContext(), new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                Log.i(TAG, "Facebook init success");

                Map<String, Object> data = new HashMap<>();
                data.put("initSuccess", 0);
                if (initListener != null) {
                    initListener.onInitSuccess(data);
                }
            }
        });

        AppEventsLogger.activateApp(activity.getApplication());
        appEventsLogger = AppEventsLogger.newLogger(activity);

        callbackManager = CallbackManager.Factory.create();
        // The dialog is registered on the same CallbackManager as login, so forwarding one
        // activity result through onActivityResult serves both flows.
        shareDialog = new ShareDialog(contextActivity);

        // Inside this anonymous class, shareListener resolves to the final parameter of onCreate,
        // which shadows the field of the same name.
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                        Log.d(TAG, "FB  share onSuccess:  postId  " + result.getPostId());
                        if (shareListener != null) {
                            shareListener.onShareCallBack(1);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "FB  share onCancel:");
                        if (shareListener != null) {
                            shareListener.onShareCallBack(0);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(TAG, "FB  share error:");
                        if (shareListener != null) {
                            shareListener.onShareCallBack(-1);
                        }
                    }
                });

        // Facebook login
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.d(TAG, "FB  Login onSuccess:" + result.toString());
                // No listener call is made here; success is reported only after the profile
                // request in fetchUserInfo completes.
                fetchUserInfo(result);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "FB  Login onError:" + exception.toString());
                if (GarvafenFacebook.this.signInListener != null) {
                    GarvafenFacebook.this.signInListener.onSignInFail();
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "FB Login onCancel");
                if (GarvafenFacebook.this.signInListener != null) {
                    GarvafenFacebook.this.signInListener.onSignInFail();
                }
                // Cancelling also clears any existing session through logout.
                logout();
            }
        });
    }

    public void login() {

        // Only public_profile is requested, which is enough for the id and name fetched later.
        LoginManager.getInstance().logInWithReadPermissions(contextActivity, Arrays.asList("public_profile"));
    }

    // Fetches the Facebook id and name of the logged-in user
    private void fetchUserInfo(LoginResult result) {
        // Runs when the async request finishes. A missing "id" or "name" makes getString throw,
        // which drops into the catch block, clearing both fields and reporting failure.
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() == null) {
                    try {
                        userId =  object.getString("id");
                        userName = object.getString("name");
                        Log.d(TAG, "[Facebook] ID:" + userId + " Name:" + userName);

                        if (GarvafenFacebook.this.signInListener != null) {
                            GarvafenFacebook.this.signInListener.onSignInSuccess(userId, userName);
                        }

                    } catch (Exception e) {
                        userId = null;
                        userName = null;
                        Log.e(TAG, "Fetch Userinfo Fail", e);
                        if (GarvafenFacebook.this.signInListener != null) {
                            GarvafenFacebook.this.signInListener.onSignInFail();
                        }
                    }
                } else {
                    Log.d(TAG, "[Facebook]  response.getError    :" + response.getError().toString());
                    // Both failure paths clear the fields, so userId and userName are null after
                    // any failed fetch.
                    userId = null;
                    userName = null;
                    Log.e(TAG,"Fetch Userinfo Fail");
                    if (signInListener != null) {
                        signInListener.onSignInFail();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Restricts the response to the two keys read in the callback.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logout() {
        Log.i(TAG, "    logout ");
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, OnFacebookSignInListener signInListener) {
        // The listener is stored before forwarding, so any login callback dispatched by this call
        // already sees it. Every activity result should be passed here for login and share
        // callbacks to fire.
        this.signInListener = signInListener;
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "  onActivityResult :"+"   requestCode "+requestCode +"  resultCode  "+ resultCode);
    }

    public void LogEvent(String eventName) {
        appEventsLogger.logEvent(eventName);
    }

    public void LogPayEvent(double amount, String currency) {
        Log.i(TAG, "  LogPayEvent :"+"   price "+amount +" currency "+ currency);
        // BigDecimal.valueOf uses the double's string form, so 0.99 becomes exactly 0.99 rather
        // than its binary expansion.
        BigDecimal price = BigDecimal.valueOf(amount);
        // currency must be an ISO 4217 code such as "USD"; otherwise Currency.getInstance throws
        // IllegalArgumentException and no purchase is logged.
        Currency purchaseCurrency = Currency.getInstance(currency);
        appEventsLogger.logPurchase(price,purchaseCurrency);
    }


    public void Share(String fileNameFB) {
        SharePhoto(fileNameFB);
    }

    public void SharePhoto(String fileNameFB) {
        Bitmap bitmap;

        Log.i(TAG, " onShare    photo  ");

        // For fileNameFB "score" the path is the external storage root followed by "/score.png".
        String filePath = Environment.getExternalStorageDirectory() + "/" + fileNameFB + ".png";

        Log.i(TAG, " onShare    filePath   " + filePath);
        bitmap = BitmapFactory.decodeFile(filePath);


        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        // The outcome arrives later through the share callback registered in onCreate.
        shareDialog.show(content);
    }

    public interface OnFacebookSignInListener {
        void onSignInSuccess(String fbId, String fbName);
        void onSignInFail();
    }

    public interface OnFacebookInitListener {
        void onInitSuccess(Map initData);
    }

    /**
     * code is 1 for success, 0 for cancel and -1 for error.
     */
    public interface OnShareListener {
        void onShareCallBack(int code);
    }
}
