/*
 * Gives subclasses a runtime permission flow built on PermissionGen. On API 23 and later,
 * getPermission checks the passed permissions and requests the whole set with request code 100
 * when any is denied. With none denied, or below API 23, it calls onPermissionSuccess at once.
 * onRequestPermissionsResult then calls onPermissionSuccess or onPermissionFail, the two hooks
 * subclasses override, and after a denial offers a dialog that leads to the app's settings page.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.melrirex.project628all_tablet.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public abstract class BasePermissionActivity extends BaseActivity {

    public void onPermissionFail() {
        // The default failure hook shows a toast; onRequestPermissionsResult calls it before any
        // settings dialog.
        showToast("要给权限哦");
    }

    public void onPermissionSuccess() {
    }

    public void getPermission(String... string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = findDeniedPermissions(this, string);
            if (list.size() > 0) {
                // Requests every passed permission, not just the denied list; with CAMERA granted
                // and WRITE_EXTERNAL_STORAGE denied, both are still passed to PermissionGen.
                PermissionGen
                        .with(this)
                        .addRequestCode(100)
                        .permissions(string)
                        .request();
            } else {
                onPermissionSuccess();
            }
        } else {
            onPermissionSuccess();
        }
    }

    /**
     * 返回传入的权限中未授权的权限
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        // Keeps input order and duplicates, and returns an empty list for no input;
        // Activity.checkSelfPermission exists from API 23, which getPermission checks before
        // calling here.
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * 拍照所需的权限
     */
    public void getTakePicPermission() {
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 定位所需的权限
     */
    public void getLocationPermission() {
        getPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /**
     * 打开相册所需的权限（包括读写权限）
     */
    public void getPicPermission() {
        getPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /*
     *实现回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked. One denial fails the whole set, and an empty grantResults
        // (an interrupted request) counts as failure.
        if (grantResults.length == 0) {
            onPermissionFail();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionFail();
                // The settings dialog appears only after an explicit denial, not when grantResults
                // is empty.
                showPermissionDialog();
                return;
            }
        }
        onPermissionSuccess();
    }

    /**
     * Built on the first denial and reused for later ones.
     */
    private AlertDialog mPermissionDialog;

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.manual_setting)
                    .setPositiveButton(R.string.title_setting, (dialog, which) -> {
                        mPermissionDialog.cancel();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> mPermissionDialog.cancel())
                    .create();
        }

        // The buttons are styled after show because AlertDialog.getButton returns null before the
        // dialog has been created.
        mPermissionDialog.show();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Button ok = mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setTextColor(getResources().getColor(R.color.color_red));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        Button cancel = mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextColor(getResources().getColor(R.color.color_2121));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
}
