/*
 * Shows a draggable overlay window that displays the massage armchair's state and a running debug
 * log, and copies each log line to a file. EventBus connects it to the rest of the app:
 * registration happens in initFloatView and ends in clear, and both handlers run on the main
 * thread. A DataShowPopWindowBean event refreshes the device text. A
 * DataShowPopWindowDebugInfoBean event appends a line to the on-screen log and to the file. The
 * caller picks the overlay's size and position with showDataShowPopWindow.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.xuexiang.xfloatview.XFloatView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataShowPopWindow extends XFloatView {
    /**
     * Log file chosen once in the constructor. Every line this window receives goes to that same
     * file.
     */
    File saveLogFile = null;
    String saveLogFileName = "";
    private Context mContext;
    private Switch switchType;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initFloatView() {
        // Paired with the unregister in clear; without clear the bus keeps delivering events to
        // this window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean canMoveOrTouch() {
        return true;
    }

    @Override
    protected boolean isAdsorbView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_data_show_popwindow;
    }

    @Override
    protected void initListener() {
    }

    public DataShowPopWindow(Context context) {
        super(context);
        mContext = context;
        // The name includes the hour the window was built, e.g. asr_tts2024_05_01_14.txt. Lines
        // that arrive after that hour still go into the same file.
        saveLogFileName = "asr_tts" + TimeUtils.date2String(new Date(), "yyyy_MM_dd_HH") + ".txt";
        saveLogFile = new File(getContext().getFilesDir().getAbsolutePath() + "/" + saveLogFileName);

        // Replaces the path set just above, so writes go to the app's external Downloads
        // directory.
        saveLogFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + saveLogFileName);

        LogUtils.e("地址：" + saveLogFile.toString());

        init();
    }

    private void init() {
        findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks the window to 300 px high, then calls show() with the updated params.
                getWmParams().height = 300;
                show();
            }
        });

        findViewById(R.id.bigBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the full height of the screen.
                getWmParams().height = WindowManager.LayoutParams.MATCH_PARENT;
                show();
            }
        });

        findViewById(R.id.colseInfoBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        switchType = (Switch) findViewById(R.id.switchType);
        deviceInfoTv = (TextView) findViewById(R.id.deviceInfoTv);
        debugInfoTv = (TextView) findViewById(R.id.debugInfoTv);
        findViewById(R.id.clearDebugInfoBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debugInfoTv.setText("");
            }
        });

        EventBus.getDefault().post(new DataShowPopWindowDebugInfoBean("显示"));
    }

    private TextView deviceInfoTv;
    private TextView debugInfoTv;
    /**
     * Only used inside a handler delivered on the main thread, so this SimpleDateFormat is never
     * shared across threads.
     */
    private final SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss.SSS");


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSendDataPopWindowDebugInfo(DataShowPopWindowDebugInfoBean dataShowPopWindowDebugInfoBean) {
        try {
            debugInfoTv.append(dataShowPopWindowDebugInfoBean.info);
            debugInfoTv.append("\r\n");
            // The length is checked after appending. At 3070 characters plus a 5-character line
            // and CRLF, the total is 3077, which is over 3072, so the whole view is cleared, new
            // line included. The file still receives that line.
            if (debugInfoTv.getText().length() > 3 * 1024) {
                debugInfoTv.setText("");
            }

            String saveLog = fmt.format(new Date()) + " " + dataShowPopWindowDebugInfoBean.info;
            // Writes in append mode, with a time prefix down to the millisecond and a CRLF ending.
            FileIOUtils.writeFileFromString(saveLogFile, saveLog + "\r\n", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only as a refresh signal; the handler ignores its info field.
     */
    public static class DataShowPopWindowBean {
        String info = "";

        public DataShowPopWindowBean() {
        }

        public DataShowPopWindowBean(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "DataShowPopWindowBean{" +
                    "info='" + info + '\'' +
                    '}';
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDataShowPopWindowBean(DataShowPopWindowBean dataShowPopWindowBean) {
        try {
            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            // Redraws the device text from the MassageArmchair singleton's toString each time this
            // event arrives.
            deviceInfoTv.setText(massageArmchair.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DataShowPopWindowDebugInfoBean {
        String info;

        public DataShowPopWindowDebugInfoBean(String info) {
            this.info = info;
        }
    }

    public void showDataShowPopWindow(Activity activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.width = DensityUtil.dip2px(activity, 400);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        params.format = PixelFormat.RGBA_8888;//设置图片格式，效果为背景透明
        // Not focusable, so key input keeps going to the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Pins the window to the top-right corner, 400 dp wide and full height.
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        setWmParams(params);
        show();
    }
}
