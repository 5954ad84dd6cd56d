/*
 * Runs the same avatar flow for any Activity: permission requests, camera capture, gallery
 * selection and cropping into a new external-storage file. takePhoto records the camera Uri and
 * cameraOver crops from it. galleryOver crops from the picked image, and avatarOver hands back the
 * crop target. Both prepare methods request permissions and stop when Constants.isM is set and a
 * permission is denied, and otherwise they start the capture or the picker.
 */
package com.melrirex.project628all_tablet.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melrirex.project628all_tablet.constants.Constants;

import java.io.File;
import java.util.UUID;

import kr.co.namee.permissiongen.PermissionGen;

public class AvatarDialogUtil {

    private static final String TAG = "AvatarActivityUtil";

    private Activity activity;

    /**
     * Gets a fresh UUID-based name on each crop call, so repeated crops never share a file.
     */
    private File fileCropUri;
    /**
     * Written by takePhoto and consumed by cameraOver, and it stays null until a photo has been
     * requested.
     */
    private Uri imageUri;
    private Uri imageCropUri;

    public AvatarDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Short-circuits on the first denied permission in Constants.PERMISSION_LIST_AVATAR.
     */
    public boolean hasDeniedPermission() {
        for (String permission : Constants.PERMISSION_LIST_AVATAR) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void takePhotoPrepare() {
        if (Constants.isM && hasDeniedPermission()) {
            // Only asks for the permissions and does not take the photo in this branch.
            PermissionGen.with(activity).addRequestCode(100).permissions(Constants.PERMISSION_LIST_AVATAR).request();
        } else {
            takePhoto();
        }
    }

    public void takePhoto() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
        Log.i(TAG, "takePhoto --- hasSdcard() = " + hasSdcard());

        if (hasSdcard()) {
            imageUri = Uri.fromFile(file);
            if (Constants.isN) {
                imageUri = FileProvider.getUriForFile(activity, "com.melrirex.project628all_tablet.fileprovider", file);
            }
            Log.i(TAG, "takePhoto --- imageUri = " + imageUri.toString());
            PhotoUtil.takePicture(activity, imageUri, 2);
        } else {
            Log.i(TAG, "takePhoto --- 设备没有SD卡！");
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so read-only storage reports false.
     */
    private static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void selectPhotoPrepare() {
        if (Constants.isM && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            PermissionGen.with(activity).addRequestCode(100).permissions(Manifest.permission.READ_EXTERNAL_STORAGE).request();
        } else {
            PhotoUtil.openPicture(activity, 1);
        }
    }

    /**
     * The trailing arguments to PhotoUtil differ by step: 2 for the camera, 1 for the gallery and
     * 3 for the crop.
     */
    public void cameraOver() {
        Log.i(TAG, "cameraOver --- Environment.getExternalStorageDirectory().getPath() = " + Environment.getExternalStorageDirectory().getPath());
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "crop_photo_" + UUID.randomUUID().toString() + ".jpg");
        imageCropUri = Uri.fromFile(fileCropUri);
        PhotoUtil.cropImageUri(activity, imageUri, imageCropUri, 1, 1, 480, 480, 3);
    }

    public void galleryOver(Uri uri) {
        Log.i(TAG, "galleryOver --- Environment.getExternalStorageDirectory().getPath() = " + Environment.getExternalStorageDirectory().getPath());
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "crop_photo_" + UUID.randomUUID().toString() + ".jpg");
        if (hasSdcard()) {
            imageCropUri = Uri.fromFile(fileCropUri);
            String realPath = PhotoUtil.getRealPath(activity, uri);
            Log.i(TAG, "galleryOver --- realPath = " + realPath);
            // The picked Uri is first resolved to a file path so it can be wrapped again for
            // cropping.
            Uri tempUri = Uri.parse(realPath);
            if (Constants.isN && tempUri.getPath() != null) {
                tempUri = FileProvider.getUriForFile(activity, "com.melrirex.project628all_tablet.fileprovider", new File(tempUri.getPath()));
            }
            PhotoUtil.cropImageUri(activity, tempUri, imageCropUri, 1, 1, 480, 480, 3);
        }

    }

    /**
     * Returns null until cameraOver or galleryOver has set a crop target.
     */
    public Uri avatarOver() {
        return imageCropUri;
    }

}
