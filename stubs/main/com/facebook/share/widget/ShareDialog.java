package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.UUID;

/**
 * Stand-in for Facebook's share screen: it starts the screen for a result. An OK result is a post,
 * with the "postId" extra or a new id; any other result is a cancel. A photo without a picture
 * fails at once.
 */
public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int SHARE_REQUEST_CODE = 1002;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(SHARE_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String postId = data == null ? null : data.getStringExtra("postId");
                // An OK result without a postId gets a random UUID here, where the Facebook SDK
                // passes a null post id.
                callback.onSuccess(new Sharer.Result(postId != null ? postId : UUID.randomUUID().toString()));
            }
        });
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                callback.onError(new FacebookException("the photo has no picture"));
                return;
            }
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE), SHARE_REQUEST_CODE);
    }
}
