// Stand-in for the Baidu face SDK (com.baidu.aip.face.PreviewView), which no registry serves: the
// camera preview. It draws the latest frame of the stand-in camera (CameraImageSource), scaled to
// the view's width or height and centred.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.aip.ImageFrame;

public class PreviewView extends View {

    public enum ScaleType { FIT_WIDTH, FIT_HEIGHT }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile ScaleType scaleType = ScaleType.FIT_WIDTH;
    private volatile ImageFrame frame;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        postInvalidate();
    }

    void setFrame(ImageFrame frame) {
        this.frame = frame;
        postInvalidate();
    }

    private float scale(ImageFrame f) {
        return scaleType == ScaleType.FIT_WIDTH ? getWidth() / (float) f.getWidth() : getHeight() / (float) f.getHeight();
    }

    /** Where a rectangle of the frame appears on the screen; null before the view is laid out. */
    RectF frameToScreen(ImageFrame f, Rect r) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float s = scale(f);
        float dx = location[0] + (getWidth() - f.getWidth() * s) / 2;
        float dy = location[1] + (getHeight() - f.getHeight() * s) / 2;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(30, 30, 30));
        ImageFrame f = frame;
        if (f == null || f.getPicture() == null) {
            return;
        }
        float s = scale(f);
        canvas.save();
        canvas.translate((getWidth() - f.getWidth() * s) / 2, (getHeight() - f.getHeight() * s) / 2);
        canvas.scale(s, s);
        canvas.drawBitmap(f.getPicture(), null, f.getPictureRect(), paint);
        canvas.restore();
    }
}
