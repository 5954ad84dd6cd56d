/*
 * Bottom navigation bar with three tabs that open the collection, health data and user center
 * screens. setData stores the host activity and marks its tab selected and unclickable, so tapping
 * the current tab does nothing. onClick highlights the tapped tab, starts its activity through
 * AppUtil and finishes the host unless it is HomeActivity, where no tab is ever highlighted. Each
 * label also gets a one-time pre-draw check that adds top margin when its text fits on one line.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.collect.CollectActivity;
import com.melrirex.project628all_tablet.ui.data.DataMainActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.user.UserMainActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;

public class LayoutBottomThree extends RelativeLayout implements View.OnClickListener {

    private Context mContext;


    private LinearLayout mLlCollect;//程序收藏
    private LinearLayout mLlHealth;//健康管理
    private LinearLayout mLlUser;//用户中心
    /**
     * Set only by setData; onClick needs it both to start activities and to decide whether to
     * finish.
     */
    private BaseActivity activity;
    private static final String TAG = "LayoutBottomThree";

    public LayoutBottomThree(Context context) {
        this(context, null);
    }

    public LayoutBottomThree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutBottomThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * Must run after inflation, because setSelect uses the tab views bound in onFinishInflate, and
     * before any tab is tapped.
     */
    public void setData(BaseActivity activity, int type) {
        this.activity = activity;
        setSelect(type, true);
    }

    /**
     * 传入当前标识，不能响应当前点击设置联动UI
     */
    private void setSelect(int type, boolean control) {
        // In HomeActivity this returns before touching any tab, so all tabs stay unselected and
        // clickable.
        if (activity instanceof HomeActivity){
            return;
        }
        // Type 0 clears every selection, 1 to 3 select collect, health or user, and any other
        // value changes nothing; with control false, as from onClick, the tab is highlighted but
        // stays clickable.
        switch (type) {
            case 0:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(false);
                break;
            case 1:
                mLlCollect.setSelected(true);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(false);
                if (control) {
                    mLlCollect.setClickable(false);
                }
                break;
            case 2:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(true);
                mLlUser.setSelected(false);
                if (control) {
                    mLlHealth.setClickable(false);
                }
                break;
            case 3:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(true);
                if (control) {
                    mLlUser.setClickable(false);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlCollect = findViewById(R.id.ll_collect);
        mLlHealth =  findViewById(R.id.ll_health);
        mLlUser =  findViewById(R.id.ll_user);

        mLlCollect.setOnClickListener(this);
        mLlHealth.setOnClickListener(this);
        mLlUser.setOnClickListener(this);

        setBottomTextView(findViewById(R.id.tv_collect));
        setBottomTextView(findViewById(R.id.tv_health));
        setBottomTextView(findViewById(R.id.tv_user));
    }

    private void setBottomTextView(TextView textView) {
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = textView.getLineCount();
                Log.i(TAG, "onFinishInflate --- lineCount = " + lineCount);
                // Single-line labels get a 13dp top margin; labels that wrap to two or more lines
                // keep the margin from the layout.
                if (lineCount < 2) {
                    LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    tvParams.topMargin = DensityUtil.dip2px(mContext, 13);
                    textView.setLayoutParams(tvParams);
                }
                // The listener removes itself so the check runs once per label; returning false
                // cancels this draw pass, and the changed layout params lead to another layout and
                // draw.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collect:
                Log.i(TAG, "onClick --- 程序收藏");
                // Highlights the tapped tab before the next activity starts.
                setSelect(1, false);
                AppUtil.toActivity(activity, CollectActivity.class);
                // HomeActivity stays in the back stack; any other host is finished, so tab screens
                // replace one another.
                if (!(activity instanceof HomeActivity)){
                    activity.finish();
                }
                break;
            case R.id.ll_health:
                Log.i(TAG, "onClick --- 健康管理");
                setSelect(2, false);
                AppUtil.toActivity(activity, DataMainActivity.class);
                if (!(activity instanceof HomeActivity)){
                    activity.finish();
                }
                break;
            case R.id.ll_user:
                Log.i(TAG, "onClick --- 用户中心");
                setSelect(3, false);
                AppUtil.toActivity(activity, UserMainActivity.class);
                if (!(activity instanceof HomeActivity)){
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }






}
