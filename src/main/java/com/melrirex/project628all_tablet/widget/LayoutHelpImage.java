/*
 * Wraps one image view and loads images into it through the Glide helper. Only the single-argument
 * constructor inflates layout_help_image and finds the image view; the other two constructors only
 * store the context.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;

public class LayoutHelpImage extends RelativeLayout {
    private ImageView mIv;

    private Context mContext;
    public LayoutHelpImage(Context context) {
        super(context);
        this.mContext = context;
        // Inflating with this as the root adds the layout's views as children, and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_help_image, this);
        initView(view);
    }

    public LayoutHelpImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LayoutHelpImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private void initView(View view){
        mIv = view.findViewById(R.id.introduce_iv);
    }

    /**
     * Passes the id straight to the Glide helper; mIv must already have been found by initView.
     */
    public void setImage(int resId) {
        GlideImageLoadUtils.loadLocalImage(mContext, resId, mIv);
    }
}
