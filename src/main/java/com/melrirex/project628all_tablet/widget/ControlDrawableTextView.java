/*
 * Text view that shows one left compound drawable at a size read from two integer attributes. init
 * reads the drawable from XML, onMeasure gives it bounds once, and onDraw attaches it once. hasMer
 * and hasSet record those two steps, and setDrawableLeft clears both so a new drawable goes
 * through them again.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.util.DensityUtil;

public class ControlDrawableTextView
        extends AppCompatTextView {

    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    private Drawable drawableBottom;
    private int scaleWidth;
    private int scaleHeight;
    private Context mContext;
    private boolean hasSet;
    private boolean hasMer;

    public ControlDrawableTextView(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Only this constructor reads the XML attributes. The other two leave every drawable null, so
     * no image shows until setDrawableLeft is called.
     */
    public ControlDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs);
    }

    public ControlDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void init(Context context, AttributeSet attrs) {
        Log.e("ControlDrawableTextView", "init");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControlDrawableTextView);
        // 通过typedArray获得定义好的属性
        drawableLeft = typedArray.getDrawable(3);  // 左侧图片
        drawableRight = typedArray.getDrawable(4);  // 右侧图片
        drawableTop = typedArray.getDrawable(5);  // 上方图片
        drawableBottom = typedArray.getDrawable(0);  // 下方图片
        // A missing attribute defaults to 1 and goes through DensityUtil.dip2px like any set
        // value.
        scaleWidth = typedArray.getInteger(2, 1);  // 图片宽度(dp), 默认值1
        scaleHeight = typedArray.getInteger(1, 1);  // 图片高度(dp), 默认值1
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("width_height",scaleWidth + "<<<<<:"+ DensityUtil.dip2px(mContext,scaleWidth));
        // 只设置一次左侧图片的边界
        if (drawableLeft != null && !hasMer) {
            Log.e("width_height222",scaleWidth + "<<<<<:"+ DensityUtil.dip2px(mContext,scaleWidth));
            // setCompoundDrawables draws a drawable at the bounds it already has, so they are set
            // here, before the first onDraw attaches it. With both sizes at 24 the box is
            // dip2px(24) on each side.
            drawableLeft.setBounds(0, 0,
                    DensityUtil.dip2px(mContext, scaleWidth),
                    DensityUtil.dip2px(mContext, scaleHeight));
            hasMer = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 只设置一次左侧图片
        if (!hasSet) {
            // null is passed for the other three sides, so the first draw removes any right, top
            // or bottom compound drawable.
            setCompoundDrawables(drawableLeft, null, null, null);
            hasSet = true;
        }
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        Log.e("setDrawableLeft1111",scaleWidth + "<<<<<:"+ DensityUtil.dip2px(mContext,scaleWidth));
        this.drawableLeft = drawableLeft;
        // The new drawable is sized at the next measure and set at the next draw.
        hasMer = false;
        hasSet = false;
        requestLayout();

        // 重绘自身
        invalidate();
    }

    public void setDrawableLeft(int resId) {
        Log.e("setDrawableLeft2222",scaleWidth + "<<<<<:"+ DensityUtil.dip2px(mContext,scaleWidth));
        // Resolved through the context's resources; Resources.getDrawable throws if the id names
        // no drawable.
        drawableLeft = mContext.getResources().getDrawable(resId);
        // The new drawable is sized at the next measure and set at the next draw.
        hasMer = false;
        hasSet = false;
        requestLayout();

        // 重绘自身
        invalidate();
    }
}
