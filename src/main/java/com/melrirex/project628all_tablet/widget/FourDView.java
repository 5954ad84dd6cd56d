/*
 * Shows a 4D massage gear image and turns taps on fixed screen zones into command events. initView
 * inflates the layout and caches three flags from the stored type code. setGearPosition swaps the
 * image for gears 0 to 5. onTouchEvent maps each ACTION_DOWN to one of five zones, and
 * postCommandMessageEvent sends the resulting command string as a type 1 MessageEvent on the
 * default EventBus.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.MessageEvent;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import org.greenrobot.eventbus.EventBus;

public class FourDView extends ConstraintLayout {
    private static final String TAG = "FourDView";

    private Context mContext;

    private ImageView ivFourD;
    /**
     * Set once in initView from the stored type code; any one of them being true selects the 1D
     * command prefix instead of 43.
     */
    private boolean is628X_7598C = false;
    private boolean is628X_8598 = false;
    private boolean is628XForeign = false;


    public FourDView(Context context) {
        this(context, null);
    }

    public FourDView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_four_d, this);
        ivFourD = findViewById(R.id.iv_four_d);

        // The type code is read only at construction, so a code stored later does not change the
        // prefix for this view.
        String code = ProjectSPUtils.getTypeCode();
        is628X_7598C = code.equals("628X");
        is628X_8598 = code.equals("OG-8598");
        is628XForeign = code.equals("EC-628X-04");
    }


    /**
     * Returns this so calls can be chained; positions outside 0–5 leave the current image
     * unchanged.
     */
    public FourDView setGearPosition(int position) {
        int image = -1;
        switch (position) {

            case 0:
                image = R.mipmap.ic_massage_4d_0;
                break;

            case 1:
                image = R.mipmap.ic_massage_4d_1;
                break;

            case 2:
                image = R.mipmap.ic_massage_4d_2;
                break;

            case 3:
                image = R.mipmap.ic_massage_4d_3;
                break;

            case 4:
                image = R.mipmap.ic_massage_4d_4;
                break;

            case 5:
                image = R.mipmap.ic_massage_4d_5;
                break;

            default:
                break;
        }

        if (-1 != image) {
            GlideImageLoadUtils.loadLocalImage(mContext, image, ivFourD);
        }

        return this;
    }

    //发送 command
    public void postCommandMessageEvent(String command) {
        Log.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent event = new MessageEvent(command);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();

        // Splits the view into upper and lower halves for the left and right zones; a height of
        // 600 gives 300.
        int otherViewHeight = height >> 1;
        // 左侧区域与中间区域的总宽度（像素）
        int viewWidthSum = 562;

        Log.i(TAG, "onTouchEvent --- width = " + width);
        Log.i(TAG, "onTouchEvent --- height = " + height);
        Log.i(TAG, "onTouchEvent --- otherViewHeight = " + otherViewHeight);
        Log.i(TAG, "onTouchEvent --- viewWidthSum = " + viewWidthSum);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            Log.i(TAG, "onTouchEvent --- x = " + x);
            Log.i(TAG, "onTouchEvent --- y = " + y);

            // Zones are tested in order, so a point matching two ranges takes the first: x 562
            // with y up to 312 gives 3, not 4. With width 800 and height 600, a touch at (100,
            // 400) is zone 1 and (700, 100) is zone 4, while (400, 320) and any x under 262 at y 0
            // match no zone and send nothing.
            int action = -1;
            if (x >= 0 && x < 262
                    && y > otherViewHeight && y <= height) {
                action = 1;
            } else if (x >= 0 && x < 262
                    && y > 0 && y <= otherViewHeight) {
                action = 2;
            } else if (x >= 262 && x <= viewWidthSum
                    && y >= 0 && y <= 312) {
                action = 3;
            } else if (x >= viewWidthSum && x <= width
                    && y >= 0 && y <= otherViewHeight) {
                action = 4;
            } else if (x >= viewWidthSum && x <= width
                    && y > otherViewHeight && y <= height) {
                action = 5;
            }

            if (-1 != action) {
                // The command is the prefix, then 0, then the zone digit; zone 3 gives 1D03 on a
                // matching type code and 4303 on any other.
                postCommandMessageEvent((is628X_7598C || is628X_8598 || is628XForeign ? "1D" : "43") + "0" + action);   //4D写法
            }
        }
        // Only ACTION_DOWN is acted on here; every event is still passed to the default handling.
        return super.onTouchEvent(event);
    }


}
