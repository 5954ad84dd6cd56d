/*
 * Wraps Glide requests that load a path, URL or drawable resource into an ImageView. Variants add
 * placeholder and error drawables, circle or rounded-corner transforms, GIF decoding, disk caching
 * of the decoded resource, or resizing the view to the image's aspect ratio. Each method builds
 * and starts one request; Glide does the loading, and the view shows the result when it is ready.
 * Most methods return early on a null ImageView, so a missing view simply loads nothing.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoadUtils {
    /**
     * 加载图片
     *
     * @param path      图片地址
     * @param imageView 图片对象
     */
    public static void displayFileImage(Context context, String path, ImageView imageView) {
        // Plain request using Glide's default caching, with no placeholder, error drawable or
        // transform.
        if (imageView == null) {
            return;
        }
        //加载图片
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 加载网络中图片，默认占位图
     */
    public static void displayImage(Context context, String path, ImageView imageView, int loadFailed) {
        if (imageView == null) {
            return;
        }
        // Only exceptions thrown while building and starting the request are caught here; a failed
        // load shows loadFailed instead, which also serves as the placeholder while loading.
        try {
            //加载图片
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    //缓存未修改过的图片
                    .placeholder(loadFailed)
                    .error(loadFailed)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 加载网络中图片，默认占位图
     */
    public static void displayCircleImage(Context context, String path, ImageView imageView,int width, int color, @DrawableRes int loadFailed) {
        // GlideCircleTransform receives the context, width and color as passed; RESOURCE caching
        // stores the transformed output on disk, so later loads of the same path skip decoding and
        // transforming the source again.
        if (imageView == null) {
            return;
        }
        //加载图片
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                //缓存未修改过的图片
                .transform(new GlideCircleTransform(context,width,color))
                .placeholder(loadFailed)
                .error(loadFailed)
                .into(imageView);
    }

    /**
     * 加载网络中图片，默认占位图
     */
    public static void displayRoundImage(Context context, String path, ImageView imageView, int width, @DrawableRes int loadFailed) {
        // Same pattern as the circle variant, with GlideRoundTransform taking the context and
        // width; the overload below uses a drawable resource and sets no placeholder or error
        // image.
        if (imageView == null){
            return;
        }
        //加载图片
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, width))
                .placeholder(loadFailed)
                .error(loadFailed)
                .into(imageView);
    }
    /**
     * 加载本地资源图片，圆角
     */
    public static void displayRoundImage(Context context, int imgRes, ImageView imageView, int width) {
        //加载图片
        Glide.with(context)
                .load(imgRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, width))
                .into(imageView);
    }
    /**
     * Glide's CircleCrop is applied through RequestOptions, and no placeholder or error drawable
     * is set, so a failed load leaves the view without an image from this request.
     */
    public static void displayRoundImage(final Context context, final String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
    public static void displayRoundImage(final Context context, int resId, final ImageView imageView) {
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * asGif decodes the source as an animated GIF, and IMMEDIATE priority places this request
     * ahead of lower-priority ones in Glide's queue.
     */
    public static void displayGifImage(Context context, String url, ImageView imageView, int loadFailed) {
        if (imageView == null){
            return;
        }
        //加载图片
        Glide.with(context).asGif().load(url)
                .priority(Priority.IMMEDIATE)
                .placeholder(loadFailed)
                .error(loadFailed)
                .into(imageView);
    }

    /**
     * errRes is shown while the resource loads, and the transparent color is shown if loading
     * fails.
     */
    public static void loadLocalImage(Context context, @DrawableRes int localResId, ImageView imageView, int errRes) {
        if (imageView == null) {
            return;
        }

        //加载图片
        Glide.with(context)
                .load(localResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(getIconNormalOptions())
                .placeholder(errRes)
                .into(imageView);
    }

    /**
     * Logs the missing view before returning; a transparent placeholder leaves the slot empty
     * while the resource loads.
     */
    public static void loadLocalImage(Context context, @DrawableRes int localResId, ImageView imageView) {
        if (null == imageView){
            LogUtils.e("null == imageView");
            return;
        }
        try {
            Glide.with(context)
                    .load(localResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(getIconNormalOptions())
                    .placeholder(android.R.color.transparent)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the view's current drawable as the placeholder and disables the transition, so swapping
     * one resource for another does not flash an empty view.
     */
    public static void loadLocalImage2(Context context, @DrawableRes int localResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        //加载图片
        Glide.with(context)
                .load(localResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(getIconNormalOptions())
                .dontAnimate()
                .placeholder(imageView.getDrawable())
                .into(imageView);
    }

    /**
     * Error drawable shared by all the local-resource loaders.
     */
    private static int getIconNormalOptions() {
        return android.R.color.transparent;
    }

    public static void loadLocalImageFitHeight( Context context,@DrawableRes int resources, ImageView imageView) {
        if(null == imageView){
            return;
        }
        try {
            // Loads into a custom Bitmap target instead of the view, so the pixel size is known
            // before the view is resized and the image set.
            Glide.with(context).asBitmap().load(resources).into(new SimpleTarget<Bitmap>() {
                @Override 
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    //按控件高度等比例缩放图片
                    float scale = (float) imageView.getLayoutParams().height / resource.getHeight();
                    // Scale comes from the layout height: a height of 200 and a 100x50 bitmap give
                    // scale 4, so the view becomes 400x200; this needs a fixed pixel height, as
                    // the negative MATCH_PARENT or WRAP_CONTENT constants would give a negative
                    // scale.
                    float newWidth = (float) resource.getWidth() * scale;
                    float newHeight = (float) resource.getHeight() * scale;
                    // The same LayoutParams object is edited and reassigned, and setLayoutParams
                    // requests a new layout pass with the computed size.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = (int) newWidth;
                     layoutParams.height = (int) newHeight;
                    //先设置imageView布局参数(宽,高),后加载图片
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(resource);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
