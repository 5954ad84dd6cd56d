/*
 * Shows an update dialog for an UpdateInfo and, once the user confirms, downloads the APK and
 * passes the saved file to the installer. doUpdate asks for storage write permission first when
 * Constants.isM is set and the permission is missing. It then builds a CustomDialogFragment whose
 * update listener checks the permission again, switches the dialog to its progress view, and
 * queues a DownloadApkRequest on the shared DownloadThreadPool. Download callbacks send
 * percentages back to the same fragment, install the APK when the download ends, or show a toast
 * and close the dialog on failure. Call setFromAboutUs before doUpdate for its value to reach the
 * dialog.
 */
package com.melrirex.project628all_tablet.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.download.DownloadApkRequest;
import com.melrirex.project628all_tablet.download.DownloadInfoBean;
import com.melrirex.project628all_tablet.download.DownloadThreadPool;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;

import java.text.NumberFormat;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * APP更新工具类
 */

public class AppUpdateUtil {

    private static final String TAG = "AppUpdateUtil";

    BaseActivity activity;
    private UpdateInfo updateInfo;
    /**
     * Passed unchanged to CustomDialogFragment.newInstance and stays false unless setFromAboutUs
     * is called first.
     */
    private boolean fromAboutUs = false;

    /**
     * Only onDownloadFailed sets this to true. The wait, start and progress callbacks reset it to
     * false, so it tracks the latest download event.
     */
    boolean isDownFailure;


    public AppUpdateUtil(BaseActivity activity, UpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    public void setFromAboutUs(boolean fromAboutUs) {
        this.fromAboutUs = fromAboutUs;
    }

    public void doUpdate() {
        //Android6.0权限控制
        if (Constants.isM && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            Log.i(TAG, "doUpdate --- 无权限");
            // The request runs asynchronously and this method does not return here, so the dialog
            // is still shown. The update listener repeats the check before it downloads anything.
            PermissionGen.with(activity)
                    .addRequestCode(100)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();

        }
        // This check comes after the permission request, so a null info can still trigger that
        // request but shows no dialog.
        if (updateInfo == null) {
            return;
        }
        Log.i(TAG, "showUpdateDialog --- updateInfo = " + updateInfo);
        Resources resources = activity.getResources();
        final boolean isForce = updateInfo.getIsforce() == 1;
        // 16: forced update dialog, 15: optional update dialog
        final CustomDialogFragment fragment = CustomDialogFragment.newInstance((isForce ? 16 : 15), updateInfo, fromAboutUs);
        // Runs when the user confirms. Without the permission it reports the failure through
        // AppUtil and starts no download.
        fragment.setUpdateListener(() -> {
                    if (Constants.isM && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        AppUtil.permissionFailure(activity);
                        return;
                    }

                    if (isForce) {
                        fragment.updateForceView();
                    } else {
                        fragment.updateView();
                    }

                    DownloadApkRequest request = new DownloadApkRequest(activity, updateInfo.getUrl(), new DownloadApkRequest.DownloadApkListener() {
                        @Override
                        public void onDownloadWait(DownloadInfoBean info) {
                            isDownFailure = false;
                        }

                        @Override
                        public void onDownloadStart(DownloadInfoBean info) {
                            isDownFailure = false;
                        }

                        @Override
                        public void onDownloadProgress(DownloadInfoBean info) {
                            isDownFailure = false;
                            NumberFormat format = NumberFormat.getPercentInstance();
                            format.setMinimumFractionDigits(2);
                            // Fraction of bytes received. For example, 512 of 2048 gives 0.25,
                            // which reaches the dialog as 25, and the int cast turns 0.999 into
                            // 99.
                            float result = (float) info.getCurrentPos() / info.getEndPos();

                            fragment.refreshView(isForce, (int) (result * 100));
                        }

                        @Override
                        public void onDownloadEnd(DownloadInfoBean info) {
                            Log.e(TAG, "onDownloadEnd --- path =  " + info.getSavePath());
                            AppUtil.installApk(activity, info.getSavePath());
                        }

                        @Override
                        public void onDownloadFailed(DownloadInfoBean info, String errMsg) {
                            Log.e(TAG, "onDownloadFailed --- errMsg = " + errMsg);
                            isDownFailure = true;

                            Toast.makeText(activity, resources.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
                            try {
                                // dismiss can throw once the activity state has been saved, so the
                                // fallback closes the dialog without committing that state.
                                fragment.dismiss();
                            } catch (Exception e) {
                                Log.e(TAG, "onDownloadFailed --- dismiss error", e);
                                fragment.dismissAllowingStateLoss();
                            }
                        }
                    });
                    DownloadThreadPool.getInstance().addTask(request);
                }
        );
        // With cancelable set to false, back presses and outside taps do not close the dialog.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "AppUpdateUtil");

    }


}
