/*
 * Starts GarvafenUnityPlayerActivity as soon as it is created, passing on its launch extras and
 * finishing. It also holds a storage-permission dialog chain that begins at showNoticeBoard. The
 * notice leads to a tip dialog, and the tip triggers a runtime request under code 321. A denial
 * loops back to the notice, or, when the system will no longer ask, to a prompt that opens the
 * app's settings page under code 123, and onActivityResult rechecks the grant on return. Every
 * dialog in the chain is non-cancelable, so the user leaves only through a button, and the field
 * dialog keeps the settings prompt so it can be dismissed once the grant is seen.
 */
package com.solberen.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solberen.garvafen.main.R;

public class GarvafenProxyUnityActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Holds one entry; onRequestPermissionsResult and onActivityResult read index 0, so this entry
     * is the one whose grant decides the flow.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String TAG = "GarvafenProxyUnityActivity";

//获取应用的中/英语言类型
    public final String ZH_Suffix = "zh";
    public final String EN_Suffix = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Indonesia","----------------手机系统版本："+Build.VERSION.SDK_INT);
        enterGame();
    }

    /**
     * Copies the launch extras onto the new intent (skipped when there are none), turns off the
     * transition animation and finishes this activity after starting the player.
     */
    private void enterGame() {
        Intent intent = new Intent(this, GarvafenUnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

//显示印尼版告示信息
    private void showNoticeBoard() {
        new AlertDialog.Builder(GarvafenProxyUnityActivity.this)
                .setTitle(R.string.boardTitleString)
                .setMessage(R.string.boardContentString)
                .setPositiveButton(R.string.boardGotItString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Below API 23 there are no runtime permissions, so pressing the button
                        // just closes the notice; on newer versions the tip dialog follows only
                        // while storage is not yet granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            //进行权限请求
                            if (ContextCompat.checkSelfPermission(GarvafenProxyUnityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                showDialogTipUserRequestPermission();
                            }

                        }
                    }
                })
                .setCancelable(false)
                .show();
        Log.e(TAG,"-------------------------AlertDialog--NoticeBoard");
    }

    /**
     * 创建动态权限申请提示框
     */
    private void showDialogTipUserRequestPermission() {
        // Confirm starts the system request; cancel reopens the notice board, so the user cycles
        // between the two dialogs until confirming.
        new AlertDialog.Builder(GarvafenProxyUnityActivity.this)
                .setTitle(R.string.tipTitleString)
                .setMessage(R.string.tipContentString)
                .setPositiveButton(R.string.confirmString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showNoticeBoard();
                    }
                })
                .setCancelable(false)
                .show();
    }
    private void startRequestPermission() {
        // 321 must match the check in onRequestPermissionsResult, which ignores every other code.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    //获取动态权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Indonesia", "----------请求权限回调,requestCode:" + requestCode);
        // The API check also guards shouldShowRequestPermissionRationale, an Activity method that
        // exists only from API 23.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale flag means the system will not show its prompt
                // again, so only the settings page can grant it; a true flag means asking again
                // still works, so the notice board restarts the cycle.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    Log.e("Indonesia", "----------获取权限失败");
                    //下次询问时不会在弹出请求权限弹窗，这个可能会是用户勾选了 拒绝并不再提醒
                    showDialogTipUserGoToAppSettting();
                } else {
                    showNoticeBoard();
                }
            } else {
                //同意授权
                Toast.makeText(this, R.string.getPermissinsOverString, Toast.LENGTH_SHORT).show();
                // On a grant a toast confirms it and the game starts, which also finishes this
                // activity.
                enterGame();
                Log.e("Indonesia","---------------------------------enterGame");
            }
        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        Log.e("Indonesia", "----------提示用户去应用设置界面手动开启权限");

        // Kept in the field so onActivityResult can dismiss it once the grant is found; its cancel
        // button finishes the activity without entering the game.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.goSettingTitleString)
                .setMessage(R.string.goSettingContentString)
                .setPositiveButton(R.string.confirmString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from the app's own package name, which the details-settings action
        // uses to open this app's page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // 123 is matched in onActivityResult; the settings page's result code is not used there,
        // the permission is rechecked instead.
        startActivityForResult(intent, 123);
    }
/**
 * Null until showDialogTipUserGoToAppSettting first runs; each call replaces it with the newest
 * prompt.
 */
private AlertDialog dialog;
    // 从应用设置页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Still denied after returning from settings shows a fresh settings prompt and the cycle
        // repeats; granted dismisses any prompt still showing before entering the game.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                //如果这次还是获取不到权限，那么就提示用户去应用设置界面手动开启权限
                showDialogTipUserGoToAppSettting();
            } else {
                if (dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(this, R.string.getPermissinsOverString, Toast.LENGTH_SHORT).show();
                enterGame();
                Log.e("Indonesia","onActivityResult---------------------------------enterGame");
            }
        }
    }
}
