/*
 * Launches camera, gallery and crop screens through intents and turns their results into paths and
 * bitmaps. Each launcher has overloads for BaseActivity, Activity and BaseFragment that share one
 * private intent builder and pass the caller's request code to startActivityForResult, so the
 * result arrives in that caller's onActivityResult. A picked Uri can then go to getRealPath, which
 * tries several resolvers in turn, or to getBitmapFromUri. compressImage re-encodes a bitmap as
 * JPEG at falling quality.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.blankj.utilcode.util.UriUtils;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class PhotoUtil {
    /**
     * True from API 24, where the intent builders add a read grant so the receiving app can open
     * the given Uri.
     */
    private static boolean isN = Build.VERSION.SDK_INT >= 24;

    /**
     * 拍照
     * @param baseActivity
     * @param uri
     * @param requestCode
     */
    public static void takePicture(BaseActivity baseActivity, Uri uri, int requestCode){
        Intent intent = cameraIntent(uri);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     * @param activity
     * @param uri
     * @param requestCode
     */
    public static void takePicture(Activity activity, Uri uri, int requestCode){
        Intent intent = cameraIntent(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     * @param baseFragment
     * @param uri
     * @param requestCode
     */
    public static void takePicture(BaseFragment baseFragment, Uri uri, int requestCode){
        Intent intent = cameraIntent(uri);
        baseFragment.startActivityForResult(intent, requestCode);
    }

    private static Intent cameraIntent(Uri uri){
        Intent intent = new Intent();
        if (isN){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
        // With this extra the camera saves the full-size photo to the Uri instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 从相册中选择照片
     * @param baseActivity
     * @param requestCode
     */
    public static void openPicture(BaseActivity baseActivity,int requestCode){
        Intent intent=photoPickerIntent();
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册中选择照片
     * @param activity
     * @param requestCode
     */
    public static void openPicture(Activity activity,int requestCode){
        Intent intent=photoPickerIntent();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册中选择照片
     * @param baseFragment
     * @param requestCode
     */
    public static void openPicture(BaseFragment baseFragment, int requestCode){
        Intent intent=photoPickerIntent();
        baseFragment.startActivityForResult(intent, requestCode);
    }

    private static Intent photoPickerIntent(){
        // Any app that serves images may answer; the chosen item comes back as the result intent's
        // data Uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 裁剪图片
     * @param uri 源图片uri
     * @param outUri 裁剪后照片
     * @param aspectX aspectX aspectY 是宽高的比例（如1:1，16:9）
     * @param aspectY
     * @param outputX outputY 是裁剪图片宽高
     * @param outputY
     * @param requestCode 请求码
     */
    public static void cropImageUri(BaseActivity baseActivity, Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        Intent intent = cropIntent(uri, outUri, aspectX, aspectY, outputX, outputY);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     * @param activity Activity
     * @param uri 源图片uri
     * @param outUri 裁剪后照片
     * @param aspectX aspectX aspectY 是宽高的比例（如1:1，16:9）
     * @param aspectY
     * @param outputX outputY 是裁剪图片宽高
     * @param outputY
     * @param requestCode 请求码
     */
    public static void cropImageUri(Activity activity, Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        Intent intent = cropIntent(uri, outUri, aspectX, aspectY, outputX, outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     * @param uri 源图片uri
     * @param outUri 裁剪后照片
     * @param aspectX aspectX aspectY 是宽高的比例（如1:1，16:9）
     * @param aspectY
     * @param outputX outputY 是裁剪图片宽高
     * @param outputY
     * @param requestCode 请求码
     */
    public static void cropImageUri(BaseFragment baseFragment, Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY, int requestCode){
        Intent intent = cropIntent(uri, outUri, aspectX, aspectY, outputX, outputY);
        baseFragment.startActivityForResult(intent, requestCode);
    }

    private static Intent cropIntent(Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY){
        // startActivityForResult throws ActivityNotFoundException if no installed app handles this
        // action.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (isN){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例（如1:1，16:9）
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // With return-data false the cropped image is written to outUri rather than carried in the
        // result intent, so callers read it from outUri.
        intent.putExtra("return-data", false);
        // The format is passed as the enum's name string, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // no face detection 不开启人脸识别
        intent.putExtra("noFaceDetection", true);
        // circleCrop 是否圆形裁剪区域
        intent.putExtra("circleCrop ", false);
        return intent;
    }

    /**
     * 获取bitmap
     * @param context
     * @param selectUri
     * @return
     */
    public static Bitmap getBitmapFromUri(Context context, Uri selectUri){
        try {
            // Any failure, such as a missing or unreadable Uri, is caught and gives null.
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectUri);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据uri得出文件的真实路径
     * @param context
     * @param mediaUri
     * @return
     */
    public static String getRealPath(Context context , Uri mediaUri) {
        // Resolution goes in order: the library's Uri-to-File conversion, then document URIs by
        // provider authority, then plain content URIs by their data column, then file URIs by
        // path. Any case not handled gives null.
        File file = UriUtils.uri2File(mediaUri);
        if ( null != file ){
            return file.getAbsolutePath();
        }else {
            // Document URIs exist only from KitKat; below it, or for a non-document Uri, the
            // scheme decides instead.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, mediaUri)) {
                // DocumentProvider
                String wholeID = DocumentsContract.getDocumentId(mediaUri);
                if ( null != mediaUri && null != mediaUri.getAuthority() ){
                    // The authority decides how the document id is read; an unknown authority
                    // breaks out and gives null.
                    switch (mediaUri.getAuthority()){
                        case "com.android.externalstorage.documents": {
                            // ExternalStorageProvider
                            String[] split = wholeID.split(":");
                            String type = split[0];
                            // Document ids look like "primary:DCIM/a.jpg". Only the primary volume
                            // is resolved, to the external storage root plus "/DCIM/a.jpg", and
                            // other volumes fall through to null.
                            if ("primary".equalsIgnoreCase(type)) {
                                return Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                            break;
                        }
                        case "com.android.providers.downloads.documents": {
                            // DownloadsProvider
                            String path;
                            try {
                                // The document id is used as a numeric row id under
                                // public_downloads; a non-numeric id breaks out and gives null.
                                path = getDataColumn(context, ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(wholeID)) ,null ,null);
                            } catch (NumberFormatException e) {
                                break;
                            }
                            return path;
                        }
                        case "com.android.providers.media.documents": {
                            // MediaProvider
                            String[] split = wholeID.split(":");
                            String type = split[0];
                            Uri contentUri = null;
                            // An id such as "image:42" selects the images table and queries the
                            // row with _id 42; types other than audio, video and image give null.
                            switch (type) {
                                case "audio": {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                                case "video": {
                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                                case "image": {
                                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                            }
                            if (contentUri == null) {
                                break;
                            }
                            String selection = "_id=?";
                            String selectionArgs = split[1];
                            return getDataColumn(context ,contentUri, selection, new String[]{ selectionArgs});
                        }
                    }
                }
            }else if ("content".equalsIgnoreCase(mediaUri.getScheme())) {
                // MediaStore
                return getDataColumn(context , mediaUri , null ,null);
            }else if ("file".equalsIgnoreCase(mediaUri.getScheme())) {
                // File
                return mediaUri.getPath()+ "";
            }
        }
        return null;
    }
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Only the _data column of the first matching row is read. No row or a null cursor gives
        // null, a missing column throws, and the cursor is closed in every case.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
                if (column_index > -1)
                    return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 按质量压缩图片，直到不大于100Kb
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 把压缩后的数据存放到baos中
        int options = 90;
        // Size is compared in whole kilobytes, so the loop stops once the output is under 101*1024
        // bytes. Quality steps from 90 down to 0 by 10, at most ten more encodes, and the last
        // result is kept even if it is still larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100Kb,大于继续压缩
            baos.reset();   // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream 中
        // Decoding gives a Bitmap with the input's pixel size, so its memory use does not shrink;
        // only the JPEG quality loss carries over. For example, 350 KB at 100, 180 KB at 90 and 95
        // KB at 80 stop the loop and return the quality-80 image.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null); // 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
