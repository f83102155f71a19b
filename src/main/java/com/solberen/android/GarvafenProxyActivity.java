/*
 * Launcher-side trampoline: when it is the root of its task it starts GarvafenUnityPlayerActivity
 * with its own extras and finishes, and when it is not the root it finishes without starting
 * anything. Alongside that path it carries two more. In the splash path, SetBitMmap decodes an
 * asset PNG into a full-screen ImageView and posts splashCallback after 1500 ms. In the permission
 * path, checkAndRequestPermissions asks for any missing entry of permissions under request code
 * 100, and onRequestPermissionsResult answers that code by calling enterGame.
 */
package com.solberen.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Trampoline activity: it passes its launch extras on to GarvafenUnityPlayerActivity and finishes
 * itself, so it never stays in the back stack.
 */
public class GarvafenProxyActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "GarvafenProxyActivity";

    /**
     * Links the request made in checkAndRequestPermissions to the case in
     * onRequestPermissionsResult; the two must stay equal or the result is ignored and enterGame
     * is not reached from that path.
     */
    private static final int permissionRequestCode = 100;

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Only logs when run; it does not remove the ImageView that SetBitMmap adds.
     */
    private Runnable splashCallback = new Runnable() {
        public void run() {
            Log.i(TAG, "splashCallback  ：run  ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        /* Avoid the activity being re-created when it is not the task root. */
        if (!isTaskRoot()) {
            Log.d(TAG, "Avoid the GarvafenProxyActivity re-created");
            Intent intent = getIntent();
            if (intent != null) {
                Log.d(TAG, "Action " + intent.getAction());
            }
            // Finishing without calling enterGame means a launch into a task that already has a
            // root does not start another GarvafenUnityPlayerActivity on top of the running one.
            finish();
            return;
        }

        enterGame();
    }

    private void enterGame() {
        Log.i(TAG, "enterGame ");
        Intent intent = new Intent(this, GarvafenUnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // getExtras returns null when the launching intent carried no extras, so putExtras is
        // skipped rather than given null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the current thread's
     * looper. If the asset cannot be loaded the ImageView is still added, just with no image;
     * CENTER_CROP fills the screen and crops whatever overflows.
     */
    private void SetBitMmap() {
        Log.i(TAG, "SetBitMmap ");
        // 获取横屏SplashImge
        Bitmap bitmapFromAsset = getSplashBitmap("splash_landscape");
        // 新建一个Handler
        Handler handler = new Handler();
        // 新建一个ImageView更改图片
        ImageView imageView = new ImageView(this);
        // 设置imageView与上面获取的Image
        imageView.setImageBitmap(bitmapFromAsset);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(imageView, params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        handler.postDelayed(splashCallback, 1500);
    }

    private Bitmap getSplashBitmap(String splashImageName) {
        Log.i(TAG, "getSplashBitmap  ");
        Bitmap bitmapFromAsset = null;
        try {
            // Opens assets/<name>.png, so "splash_landscape" reads splash_landscape.png; any
            // failure, such as a missing asset, is printed and leaves the bitmap null.
            bitmapFromAsset = BitmapFactory.decodeStream(getApplication().getAssets().open(splashImageName + ".png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmapFromAsset != null) {
            // Scales to the bitmap's own width and height with filtering, so the returned size
            // equals the decoded size.
            return Bitmap.createScaledBitmap(bitmapFromAsset, bitmapFromAsset.getWidth(), bitmapFromAsset.getHeight(), true);
        }
        return null;
    }

    /**
     * Returns true only when a request was made, and the answer then arrives in
     * onRequestPermissionsResult. When both permissions are already granted it returns false and
     * no callback comes, so the caller must go on by itself. Example: storage granted and phone
     * state not gives a one-element request array holding only READ_PHONE_STATE.
     */
    private boolean checkAndRequestPermissions(Activity context) {
        Log.i(TAG, "checkAndRequestPermissions  ");
        List<String> permissionRequests = new ArrayList<>();
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionRequests.add(permission);
            }
        }
        if (permissionRequests.size() != 0) {
            String[] temp = new String[permissionRequests.size()];
            permissionRequests.toArray(temp);
            ActivityCompat.requestPermissions(context, temp, permissionRequestCode);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult :  requestCode   " + requestCode);
        // Enters the game whatever grantResults holds, so a denial does not block startup; other
        // request codes fall through and do nothing.
        switch (requestCode) {
            case permissionRequestCode:
                enterGame();
                return;
        }
    }
}
