/*
 * A configurable tablet title bar built from an inflated layout. It holds left icons (back, home,
 * wifi, collect), a left text block, a centred title, a right text button, pause and power
 * controls, a message button with a red dot, and an error icon. Screens set it up through the
 * setters after construction. setActivity must be called first for the message, pause, power and
 * history-account clicks to do anything. The view registers with the ErrorObserver singleton when
 * built, so onDestroy must be called to unregister it. The error icon appears only after
 * setErrorImagePosition has set a non-zero position.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.observer.ErrorObserver;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.message.MessageListActivity;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.widget.alertDialog.AlertDialogError;

/**
 * 标题栏控件
 */
public class TitleBar extends RelativeLayout implements ErrorObserver.OnErrorListener {
    /**
     * Values for setErrorImagePosition; each one picks the left-side view whose right edge the
     * error icon is placed after.
     */
    public static final int LEFT_IS_WIFI = 1;
    public static final int LEFT_IS_BACK = 2;
    public static final int LEFT_IS_HOME = 3;
    public static final int LEFT_IS_LEFT_TV = 4;
    public static final int LEFT_IS_COLLECT = 5;
    private Context mContext;
    private ImageView ivBack, ivHome, ivWifi, ivError, ivCollect, ivPause, ivPower;
    private ImageView ivLeft;
    private FrameLayout tvLeftLL;
    private TextView tvTitle, tvLeft, tvRight;
    private FrameLayout messageBt;
    private View messageRedBt;
    private Resources mResources;
    private static final String TAG = "TitleBar";

    private AlertDialogError dialogError;

    /**
     * Stays null until setActivity; every click handler that uses it checks for null and does
     * nothing before then.
     */
    private BaseActivity activity = null;
    /**
     * Obtained in setActivity and used only by the pause and power click handlers.
     */
    private BleHelper bleHelper = null;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance inflates its layout and registers with
     * ErrorObserver.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param mContext 上下文
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below can resolve them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_titlebar, this);
        mResources = mContext.getResources();
        ivBack = findViewById(R.id.iv_back);
        ivHome = findViewById(R.id.iv_home);
        ivWifi = findViewById(R.id.iv_wifi);
        ivError = findViewById(R.id.iv_error);
        ivCollect = findViewById(R.id.iv_collect);
        ivPause = findViewById(R.id.iv_pause);
        ivPower = findViewById(R.id.iv_power);
        tvLeft = findViewById(R.id.tv_left);
        ivLeft = findViewById(R.id.iv_left);
        tvLeftLL = findViewById(R.id.tv_leftLL);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        messageBt = findViewById(R.id.messageBt);
        messageRedBt = findViewById(R.id.messageRedBt);
        // The red dot starts hidden; showMessageRedDot and hideMessageRedDot toggle it later.
        messageRedBt.setVisibility(GONE);

        // Each click builds a new dialog from the latest mErrorCode stored by getError; it is null
        // if no error has been reported yet.
        ivError.setOnClickListener(view -> {
            dialogError = new AlertDialogError(mContext, mErrorCode);
            dialogError.show();
        });

        // Opens the message list through the attached activity; the click does nothing before
        // setActivity.
        messageBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.startActivity(new Intent(activity, MessageListActivity.class));
                }
            }
        });

        // Registration lasts until onDestroy removes this view from the observer.
        ErrorObserver.getInstance().registerObserver(this);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        // The BleHelper is fetched with the same activity, so both fields are set together.
        this.bleHelper = BleHelper.getInstance(activity);
    }

    public void showMessageBtLL() {
        messageBt.setVisibility(VISIBLE);
    }

    public void showMessageRedDot() {
        messageRedBt.setVisibility(VISIBLE);
    }

    public void hideMessageRedDot() {
        messageRedBt.setVisibility(GONE);
    }

    /**
     * 设置标题
     *
     * @param resId 内容
     */
    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param content 内容
     */
    public void setTitleText(String content) {
        tvTitle.setText(content);
    }

    /**
     * 设置标题及颜色
     *
     * @param resId   标题内容
     * @param colorId 标题颜色
     */
    public void setTitleText(int resId, int colorId) {
        tvTitle.setText(resId);
        // colorId is a colour resource id and is resolved through Resources.getColor, not a packed
        // ARGB value.
        tvTitle.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 获取标题内容
     *
     * @return 标题内容
     */
    public String getTitleText() {
        return tvTitle.getText().toString().trim();
    }

    public TextView getLeftView() {
        return tvLeft;
    }

    public String getLeftContent() {
        return tvLeft.getText().toString().trim();
    }

    /**
     * 设置左按钮位置
     *
     * @param isLeft 是否有图标
     */
    private void setLeftPosition(boolean isLeft) {
        // Left margin is 80dp when the ivLeft icon is shown and 64dp when it is not. The cast
        // relies on tvLeftLL being a direct child of this RelativeLayout. The block is also made
        // visible, which reverses setLeftTextGone.
        LayoutParams layoutParams = (LayoutParams) tvLeftLL.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(mContext, isLeft ? 80 : 64);
        tvLeftLL.setLayoutParams(layoutParams);
        ivLeft.setVisibility(isLeft ? VISIBLE : GONE);
        tvLeftLL.setVisibility(VISIBLE);
    }

    /**
     * 设置左边文字内容
     *
     * @param content 文字内容
     * @param isLeft  是否有图标
     */
    public void setLeftText(String content, boolean isLeft) {
        setLeftPosition(isLeft);
        tvLeft.setText(content);
        // The container width is adjusted only when the icon is shown; with isLeft false, it keeps
        // whatever width an earlier call gave it.
        if (isLeft) {
            // Posting delays reading tvLeft's width until a later turn of the message loop, after
            // the view has had a chance to lay out the new text; read immediately, the width would
            // still belong to the old text.
            tvLeft.post(new Runnable() {
                @Override
                public void run() {
                    // The container is capped at 180dp; narrower text gets its own width plus
                    // 30dp. Example at density 2: 180dp is 360px, so 200px of text gives a 260px
                    // container, and 400px of text is clamped to 360px.
                    int width = DensityUtil.dip2px(mContext, 180);

                    LogUtils.e("tvLeft:" + tvLeft.getWidth() + ":" + width);

                    if (tvLeft.getWidth() > width) {
                        LayoutParams layoutParams = (LayoutParams) tvLeftLL.getLayoutParams();
                        layoutParams.width = width;
                        tvLeftLL.setLayoutParams(layoutParams);
                    } else {
                        LayoutParams layoutParams = (LayoutParams) tvLeftLL.getLayoutParams();
                        layoutParams.width = tvLeft.getWidth() + DensityUtil.dip2px(mContext, 30);
                        tvLeftLL.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * 设置左边文字内容
     *
     * @param resId  文字id
     * @param isLeft 是否有图标
     */
    public void setLeftText(int resId, boolean isLeft) {
        setLeftPosition(isLeft);
        tvLeft.setText(resId);
        if (isLeft) {
            tvLeft.post(new Runnable() {
                @Override
                public void run() {
                    // Same sizing as the String overload, except that narrower text gets 20dp of
                    // extra width instead of 30dp.
                    int width = DensityUtil.dip2px(mContext, 180);

                    LogUtils.e("tvLeft:" + tvLeft.getWidth() + ":" + width);

                    if (tvLeft.getWidth() > width) {
                        LayoutParams layoutParams = (LayoutParams) tvLeftLL.getLayoutParams();
                        layoutParams.width = width;
                        tvLeftLL.setLayoutParams(layoutParams);
                    } else {
                        LayoutParams layoutParams = (LayoutParams) tvLeftLL.getLayoutParams();
                        layoutParams.width = tvLeft.getWidth() + DensityUtil.dip2px(mContext, 20);
                        tvLeftLL.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * 设置左边文字隐藏
     */
    public void setLeftTextGone() {
        // Hides the whole left block, including the ivLeft icon; the setLeftText methods show it
        // again.
        tvLeftLL.setVisibility(GONE);
    }

    /**
     * 设置左边文字内容&颜色
     *
     * @param content 内容
     * @param colorId 颜色
     * @param isLeft  是否有图标
     */
    public void setLeftTextColor(String content, int colorId, boolean isLeft) {
        // The colour is applied right away. The width adjustment posted by setLeftText runs later
        // and changes only the layout, not the colour.
        setLeftText(content, isLeft);
        tvLeft.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 设置左边文字内容&颜色
     *
     * @param resId   内容id
     * @param colorId 颜色id
     * @param isLeft  是否有图标
     */
    public void setLeftTextColor(int resId, int colorId, boolean isLeft) {
        setLeftText(resId, isLeft);
        tvLeft.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 设置左侧文本点击事件监听
     *
     * @param listener 监听
     */
    public void setLeftTextListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public TextView getRightView() {
        return tvRight;
    }

    /**
     * 刷新右侧内容
     */
    public void refreshRight(String content) {
        // printNoNull is applied to the text before it is shown. refreshRight(true) then sizes the
        // button synchronously with the background drawable.
        tvRight.setText(StringPrintUtilsKt.printNoNull(content));
        refreshRight(true);
    }

    /**
     * 设置右按钮位置
     *
     * @param isNeedBg 是否需要背景
     */
    private void setRightPosition(boolean isNeedBg) {
        tvRight.setBackground(isNeedBg ? mResources.getDrawable(R.drawable.ic_title_btn_right) : null);
        // The listener is one-shot: it sizes tvRight on the next global layout, then removes
        // itself, so later layouts do not resize it again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The width is the text's measured pixel width plus the start and end padding.
                // Padding is set at the end of setRightPosition, before this callback runs, so it
                // already includes the 10dp on each side.
                int textWidth = (int) tvRight.getPaint().measureText(tvRight.getText().toString()) + tvRight.getPaddingStart() + tvRight.getTotalPaddingEnd();

                Log.i(TAG, "onGlobalLayout --- " + " dp2px(193) = " + dp2px(193));
                Log.i(TAG, "onGlobalLayout --- " + " dp2px(90) = " + dp2px(90));

                Log.i(TAG, "onGlobalLayout ---1--- rightTextWidth = " + textWidth);
                // The width is clamped to 90–193dp. Very long text is capped; short text such as a
                // single character is widened to 90dp.
                if (textWidth > dp2px(193)) {
                    textWidth = dp2px(193);
                } else if (textWidth < dp2px(90)) {
                    textWidth = dp2px(90);
                }
                Log.i(TAG, "onGlobalLayout ---2--- rightTextWidth = " + textWidth);

                // Right margin is 80dp when the pause button is gone. Otherwise it is 155dp with
                // the background or 140dp without, leaving room for the pause and power icons.
                int margin = dp2px(ivPause.getVisibility() == GONE ? 80 : (isNeedBg ? 155 : 140));

                LayoutParams layoutParams = (LayoutParams) tvRight.getLayoutParams();
                layoutParams.rightMargin = margin;
                layoutParams.width = textWidth;
                // tvRight becomes visible here, inside the layout callback. A previously hidden
                // button therefore reappears only after the next layout pass.
                tvRight.setVisibility(VISIBLE);
                tvRight.setLayoutParams(layoutParams);

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp2px(10), 0, dp2px(10), 0);
    }

    /**
     * This sizes the button from an estimate instead of measuring it, and does so immediately
     * without waiting for layout. It does not change tvRight's visibility.
     */
    private void refreshRight(boolean isNeedBg) {
        tvRight.setBackground(isNeedBg ? mResources.getDrawable(R.drawable.ic_title_btn_right) : null);

        int maxWidth = dp2px(193);
        int minWidth = dp2px(90);

        LayoutParams layoutParams = (LayoutParams) tvRight.getLayoutParams();
        int width;
        // The trimmed character count drives the estimate. Null or empty text counts as zero
        // characters.
        String name = tvRight.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            width = name.length();
        } else {
            width = 0;
        }
        // The estimate is 20dp plus 22dp per character, clamped to 90–193dp. Five characters give
        // 20 + 110 = 130dp, which is kept. Zero characters give 20dp, which is raised to 90dp.
        // Nine characters give 218dp, which is cut to 193dp.
        int textWidth = DensityUtil.dip2px(mContext, 20 + width * 22);
        if (textWidth > maxWidth) {
            textWidth = maxWidth;
        } else if (textWidth < minWidth) {
            textWidth = minWidth;
        }
        int margin = dp2px(ivPause.getVisibility() == GONE ? 80 : (isNeedBg ? 155 : 140));
        layoutParams.width = textWidth;
        layoutParams.rightMargin = margin;
        tvRight.setLayoutParams(layoutParams);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp2px(10), 0, dp2px(10), 0);
    }

    /**
     * setRightPosition makes tvRight visible from its layout callback, not immediately.
     */
    public void setRightText(String content, boolean isNeedBg) {
        tvRight.setText(StringPrintUtilsKt.printNoNull(content));
        setRightPosition(isNeedBg);
    }

    public void setRightText(int resId, boolean isNeedBg) {
        tvRight.setText(resId);
        setRightPosition(isNeedBg);
    }

    /**
     * 设置右边文字内容&颜色
     *
     * @param resId   内容
     * @param colorId 颜色
     */
    public void setRightText(int resId, int colorId) {
        // This overload sets the text, visibility and colour only; the background, width and
        // margins are left as they were.
        setRightText(resId);
        tvRight.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置右侧文本点击事件监听
     *
     * @param listener 监听
     */
    public void setRightTextListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    /**
     * 显示右边文本
     *
     * @param resId 内容id
     */
    public void setRightText(int resId) {
        // Shown at once without resizing; this path does not touch the background or width.
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(resId);
    }

    /**
     * 设置右边文本&颜色
     *
     * @param content 内容
     * @param colorId 颜色
     * @param isNeedBg 是否需要背景
     */
    public void setRightText(String content, int colorId, boolean isNeedBg) {
        setRightText(content, isNeedBg);
        tvRight.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 设置右边文本&颜色
     *
     * @param resId 内容id
     * @param colorId 颜色
     * @param isNeedBg 背景
     */
    public void setRightText(int resId, int colorId, boolean isNeedBg) {
        setRightText(resId, isNeedBg);
        tvRight.setTextColor(mResources.getColor(colorId));
    }

    /**
     * Toggles clickability only; the current listener stays attached.
     */
    public void setRightClick(boolean b) {
        tvRight.setClickable(b);
    }

    /**
     * 设置右侧文本点击事件监听
     */
    public void setRightTextListener() {
        // Replaces any listener set with setRightTextListener(OnClickListener). The click does
        // nothing before setActivity.
        tvRight.setOnClickListener(view -> {
            if (activity != null) {
                activity.showHistoryAccount();
            }
        });
    }

    /**
     * 隐藏右侧文本
     */
    public void hideRightText() {
        tvRight.setVisibility(GONE);
    }

    /**
     * 设置返回按钮&点击事件监听
     *
     * @param activity 需要结束的Activity
     */
    public void setBackListener(final Activity activity) {
        ivBack.setVisibility(VISIBLE);
        // Finishes the activity passed in here, which can differ from the one given to
        // setActivity.
        ivBack.setOnClickListener(view -> activity.finish());
    }

    /**
     * 设置返回按钮&点击事件监听
     *
     * @param listener 监听
     */
    public void setBackOnListener(OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        ivBack.setOnClickListener(listener);
    }

    /**
     * 设置返回按钮显示或隐藏
     *
     * @param isShow 是否显示
     */
    public void setBackVisibility(boolean isShow) {
        ivBack.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置首页按钮&点击事件监听
     *
     * @param activity 需要结束的Activity
     */
    public void setHomeListener(final Activity activity) {
        ivHome.setVisibility(VISIBLE);
        // Like the back button, the home button only finishes the given activity.
        ivHome.setOnClickListener(view -> activity.finish());
    }

    /**
     * 设置首页按钮&点击事件监听
     *
     * @param listener 监听
     */
    public void setHomeOnListener(OnClickListener listener) {
        ivHome.setVisibility(VISIBLE);
        ivHome.setOnClickListener(listener);
    }

    /**
     * 设置首页按钮显示或隐藏
     *
     * @param isShow 是否显示
     */
    public void setHomeVisibility(boolean isShow) {
        ivHome.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 修改无线状态
     *
     * @param selected 是否连接
     */
    public void setWifiState(boolean selected) {
        ivWifi.setSelected(selected);
    }

    /**
     * 设置wifi点击事件监听
     *
     * @param listener 监听
     */
    public void setWifiListener(OnClickListener listener) {
        ivWifi.setVisibility(VISIBLE);
        ivWifi.setOnClickListener(listener);
    }

    public ImageView getCollectView() {
        return ivCollect;
    }

    /**
     * 改变收藏状态
     *
     * @param isCollect 是否收藏
     */
    public void setCollectState(boolean isCollect) {
        // Changes only the icon; the listener and visibility are set separately with
        // setCollectListener.
        ivCollect.setImageResource(isCollect ? R.mipmap.ic_title_collect_selected : R.mipmap.ic_title_collect_normal);
    }

    /**
     * 设置收藏点击事件监听
     *
     * @param listener 监听
     */
    public void setCollectListener(OnClickListener listener) {
        ivCollect.setVisibility(VISIBLE);
        ivCollect.setOnClickListener(listener);
    }

    /**
     * Zero until setErrorImagePosition runs, and getError ignores reports while it is zero. A
     * value outside 1–5 is still stored, which enables the error icon, but leaves its placement
     * unchanged.
     */
    private int curErrorPosition;

    public void setErrorImagePosition(int position) {
        curErrorPosition = position;
        switch (position) {
            case LEFT_IS_WIFI:
                setParams(R.id.iv_wifi);
                break;
            case LEFT_IS_BACK:
                setParams(R.id.iv_back);
                break;
            case LEFT_IS_HOME:
                setParams(R.id.iv_home);
                break;
            case LEFT_IS_LEFT_TV:
                setParams(R.id.tv_left);
                break;
            case LEFT_IS_COLLECT:
                setParams(R.id.iv_collect);
                break;
        }
    }

    /**
     * Modifies the error icon's existing RelativeLayout params object in place. It anchors the
     * icon to the right of the given view, centres it vertically, and adds a 12dp left margin.
     */
    private void setParams(int rId) {
        RelativeLayout.LayoutParams lp1 = (LayoutParams) ivError.getLayoutParams();
        lp1.addRule(RelativeLayout.RIGHT_OF, rId);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.LEFT_OF);
        lp1.setMargins(DensityUtil.dip2px(mContext, 12), 0, 0, 0);
    }
    public void setPauseListener() {
        ivPause.setVisibility(VISIBLE);
        // Pausing is sent through BleHelper with the attached activity; without setActivity the
        // click is ignored.
        ivPause.setOnClickListener((View view) -> {
            if (activity != null && bleHelper != null) {
                bleHelper.doPause(activity);
            }
        });
    }
    public void setPauseState(boolean isPause) {
        // A paused chair shows the start icon, and a running chair shows the stop icon.
        ivPause.setImageResource(isPause ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
    }

    public void setPowerListener() {

        // The power state is logged only once setActivity has been called.
        if (activity != null) {
            // Only logs the activity's power state; the click below reads the state from
            // MassageArmchair instead.
            Log.i(TAG, "setPowerListener --- activity.getPowerState() = " + activity.getPowerState());
        }

        ivPower.setVisibility(VISIBLE);
        ivPower.setOnClickListener((View view) -> {
            if (activity != null && bleHelper != null) {
                // The current power state is read from the MassageArmchair singleton at click
                // time, not when the listener is set.
                bleHelper.doPower(activity, MassageArmchair.getInstance().isPowerState());
            }
        });
    }

    public void hidePause() {
        ivPause.setVisibility(GONE);
    }

    public void hidePower() {
        ivPower.setVisibility(GONE);
    }

    public void setPowerState(boolean selected) {
        ivPower.setSelected(selected);
    }

    /**
     * Must be called when the owning screen is destroyed. Until then the ErrorObserver singleton
     * keeps a reference to this view.
     */
    public void onDestroy() {
        ErrorObserver.getInstance().removeObserver(this);
    }



    /**
     * Set by getError and read by the error icon's click to build the dialog.
     */
    private String mErrorCode;
    @Override
    public void getError(String error) {
        // Reports are dropped entirely, without storing the code or showing the icon, until an
        // error position has been chosen.
        if (curErrorPosition != 0) {
            mErrorCode = error;
            // Null or empty error text hides the icon, because TextUtils.isEmpty treats null as
            // empty.
            ivError.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
        }
    }

    @Override
    public void hideError() {
        // Hides the icon whatever curErrorPosition is, and leaves mErrorCode unchanged.
        ivError.setVisibility(GONE);
    }

    /**
     * Shorthand for DensityUtil.dip2px with this view's context, used for the right-side sizing.
     */
    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

}
