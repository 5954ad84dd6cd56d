/*
 * Shows a help screen with three tabs picked from a left column: an app-use guide, ten
 * question-and-answer rows, and a notice text. In the guide tab, a click on an entry in the
 * RecyclerView reaches onItemClick. That either loads one still image into mIvHelp or reveals one
 * of two ViewPagers of step images, with left and right arrows and a page counter. mFlag tells the
 * arrow handler which pager is active, and mPointBle and mPointWifi hold each pager's current
 * page, kept in step by page-change listeners. Power-state changes from the base class reach the
 * title bar through BleHandler.
 */
package com.melrirex.project628all_tablet.ui.help;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LayoutHelpImage;
import com.melrirex.project628all_tablet.widget.LayoutQuestionAnswer;
import com.melrirex.project628all_tablet.widget.RatioImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍界面
 */

public class HelpActivity extends BaseActivity implements View.OnClickListener, HelpItemAdapter.OnItemClick {
    private static final String TAG = "HelpActivity";

    /**
     * Receives the power messages posted by armchairStateChange and applies them to the title bar.
     */
    private BleHandler bleHandler;

    private RecyclerView mRecycler;
    private LinearLayout mLlIntroduce;
    private ScrollView mScrollNotice;
    private ScrollView mScrollQuestion;
    private TextView mTvIntroduce;//应用使用介绍
    private TextView mTvQuestion;//常见问答
    private TextView mTvNotice;//注意事项
    private TextView mTvNotic;//注意事项内容

    private ViewPager viewPagerBle = null;
    private ViewPager viewPagerWifi = null;

    /**
     * Array order is page order in the Wi-Fi pager, and the length becomes countWift for the
     * counter and the arrow limit.
     */
    private int[] imagesWifi = {
            R.mipmap.wifi_1,
            R.mipmap.wifi_2
    };

    /**
     * Array order is page order in the Bluetooth pager, and the length becomes countBles.
     */
    private int[] imagesBle = {
            R.mipmap.ble_1,
            R.mipmap.ble_2,
            R.mipmap.ble_3,
            R.mipmap.ble_4,
            R.mipmap.ble_5,
            R.mipmap.ble_6,
            R.mipmap.ble_7
    };

    /**
     * One prebuilt page view per image; the pagers add and remove these same instances rather than
     * creating new ones.
     */
    private List<LayoutHelpImage> mLayoutsBle = new ArrayList<>();
    private List<LayoutHelpImage> mLayoutsWife = new ArrayList<>();

    private RatioImageView mIvHelp;
    private TextView mTvPage;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvTitle;
    // 当前页的下标（从 0 开始）
    private int mPointWifi = 0;
    private int mPointBle = 0;

    /**
     * Which pager the arrows drive: 1 for Wi-Fi, 2 for Bluetooth, 0 before either is picked, when
     * the arrows do nothing. showViewPage numbers its type the other way round (1 Bluetooth, 2
     * Wi-Fi).
     */
    private int mFlag = 0;
    /**
     * Set by the first guide-entry click; on return to the guide tab the content panel is made
     * visible only if this is true.
     */
    private boolean isIntroduceItemClick;
    /**
     * Titles in the order that onItemClick's case numbers expect: index 1 opens the Bluetooth
     * pager and index 2 the Wi-Fi pager.
     */
    private List<String> mItemHelps = new ArrayList<>();

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Read from the launching Intent; "from_login" gives the reduced title bar, and any other
        // value gives the full one.
        String from = getIntent().getStringExtra("from");
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(3);
        if (from.equals("from_login")){//从登录进入时，不显示电源键、暂停键和右上角文字
            titleBar.hidePower();
            titleBar.hidePause();
            titleBar.hideRightText();
        }else {
            titleBar.setRightText(ProjectSPUtils.getNickname(), true);
            titleBar.setRightTextListener();
            titleBar.setPowerListener();
        }
    }

    @Override
    public void initView(int resLayout) {
        super.initView(resLayout);
        bleHandler = new BleHandler(this);

        // The list must be filled before the adapter is built, because HelpItemAdapter copies it
        // in its constructor.
        initDatas();

        HelpItemAdapter mAdapter = new HelpItemAdapter(mItemHelps, this);
        mRecycler = findViewById(R.id.help_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);

        mLlIntroduce = findViewById(R.id.ll_use_introduce);
        mScrollQuestion = findViewById(R.id.scroll_normal_question);
        mScrollNotice = findViewById(R.id.scroll_notice);

        LinearLayout mLl = findViewById(R.id.ll_normal_question);
        mTvIntroduce = findViewById(R.id.help_left_app_use);
        mTvQuestion = findViewById(R.id.help_left_normal_question);
        mTvNotice = findViewById(R.id.help_left_notice);
        mTvNotic = findViewById(R.id.tv_notice);

        //常见问题页面数据
        for (int i = 0; i<10; i++) {
            // Ten rows, each given its index 0 to 9 through setQA, stacked into the question tab's
            // LinearLayout.
            LayoutQuestionAnswer mLayout = (LayoutQuestionAnswer) LayoutInflater.from(this).inflate(R.layout.layout_question_answer, null , false);
            mLayout.setQA(i);
            mLl.addView(mLayout);
        }

        viewPagerBle = findViewById(R.id.guide_viewpager_ble);
        viewPagerWifi = findViewById(R.id.guide_viewpager_wifi);
        mIvHelp = findViewById(R.id.help_image);
        mTvPage = findViewById(R.id.introduce_page);
        mIvLeft = findViewById(R.id.opera_iv_left);
        mIvRight = findViewById(R.id.opera_iv_right);
        mTvTitle = findViewById(R.id.help_tv_title);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvIntroduce.setOnClickListener(this);
        mTvQuestion.setOnClickListener(this);
        mTvNotice.setOnClickListener(this);

        // Clearing first keeps each list at one view per image if this method runs again.
        mLayoutsBle.clear();
        mLayoutsWife.clear();
        for (int imageWifi:imagesWifi) {
            LayoutHelpImage mLayout = new LayoutHelpImage(this);
            mLayout.setImage(imageWifi);
            mLayoutsWife.add(mLayout);
        }

        for (int imageBle:imagesBle) {
            LayoutHelpImage mLayout = new LayoutHelpImage(this);
            mLayout.setImage(imageBle);
            mLayoutsBle.add(mLayout);
        }
        // The notice resource is parsed as HTML, so its tags become styled text in the TextView.
        mTvNotic.setText(Html.fromHtml(getResources().getString(R.string.notice_item)));
        // Each adapter copies the list it is given, so the two pagers hold separate page lists.
        MyPageAdapter pageAdapter = new MyPageAdapter(mLayoutsBle);
        MyPageAdapter wifiadapter = new MyPageAdapter(mLayoutsWife);
        viewPagerBle.setAdapter(pageAdapter);
        viewPagerWifi.setAdapter(wifiadapter);
        viewPagerBle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("Lgq","ssssssslllllll=="+position);
                // Keeps the arrow handler in step with swipes, so an arrow press moves from the
                // page actually shown.
                mPointBle = position;
                // Positions are 0-based: selecting index 2 of the 7 Bluetooth pages shows "3/7".
                mTvPage.setText(position + 1 +"/"+countBles);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPagerWifi.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("Lgq","ssssssslllllll=="+position);
                // Same as the Bluetooth listener but for Wi-Fi: index 1 of 2 shows "2/2".
                mPointWifi = position;
                mTvPage.setText(position + 1 +"/"+countWift);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initDatas() {
        mItemHelps.add("新用户注册/登录");
        mItemHelps.add("设备蓝牙连接");
        mItemHelps.add("设备WI-FI连接");
        mItemHelps.add("主界面操作");
        mItemHelps.add("检测手柄操作");
        mItemHelps.add("健康评估结果页");
        mItemHelps.add("智能按摩操作1");
        mItemHelps.add("智能按摩操作2");
        mItemHelps.add("高级按摩操作");
    }
    /**
     * Set at construction from the arrays declared above and not assigned again.
     */
    private int countBles = imagesBle.length;
    private int countWift = imagesWifi.length;
    @Override
    public void onItemClick(int position) {
        // Lets the guide tab reopen its content panel after switching away and back.
        isIntroduceItemClick = true;
        mLlIntroduce.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_login, mIvHelp);
                break;
            case 1:
                // Shows the Bluetooth pager at the page last viewed, so the counter is rebuilt
                // from mPointBle rather than reset to 1.
                mFlag = 2;
                setShowLeftRight(true);
                showViewPage(true,1);
                mTvPage.setText((mPointBle + 1)+"/" + countBles);
                break;
            case 2:
                // mFlag 1 sends arrow presses to the Wi-Fi pager.
                mFlag = 1;
                setShowLeftRight(true);
                showViewPage(true,2);
                mTvPage.setText((mPointWifi + 1)+ "/" + countWift);
                break;
            case 3:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_main, mIvHelp);
                break;
            case 4:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_sb, mIvHelp);
                break;
            case 5:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_pg, mIvHelp);
                break;
            case 6:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_zn1, mIvHelp);
                break;
            case 7:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_zn2, mIvHelp);
                break;
            case 8:
                setShowLeftRight(false);
                showViewPage(false,-1);
                GlideImageLoadUtils.loadLocalImage(this, R.mipmap.help_gj, mIvHelp);
                break;
        }
    }

    /**
     * With isShow true, shows only the pager matching type (1 Bluetooth, 2 Wi-Fi), hides the still
     * image and shows the counter. With false, hides both pagers and the counter and shows the
     * still image.
     */
    private void showViewPage(boolean isShow, int type) {
        if (isShow) {
            viewPagerBle.setVisibility(type ==1?View.VISIBLE:View.GONE);
            viewPagerWifi.setVisibility(type ==2?View.VISIBLE:View.GONE);
            mIvHelp.setVisibility(View.GONE);
            mTvPage.setVisibility(View.VISIBLE);
        } else {
            viewPagerBle.setVisibility(View.GONE);
            viewPagerWifi.setVisibility(View.GONE);
            mIvHelp.setVisibility(View.VISIBLE);
            mTvPage.setVisibility(View.GONE);
        }
    }

    /**
     * The arrows and the title over them appear and disappear together, only for the paged
     * entries.
     */
    private void setShowLeftRight(boolean isShow) {
        mIvLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Static, with a weak reference to the activity, so a queued message does not hold on to it;
     * messages that arrive after it is gone or finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<HelpActivity> activity;

        private BleHandler(HelpActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HelpActivity ac = activity.get();

            if (ac == null) {
                return;
            }

            if (ac.isFinishing()) {

                return;

            }

            if (msg.what == POWER) {

                // msg.obj is the Boolean power state posted by armchairStateChange.
                ac.titleBar.setPowerState((Boolean) msg.obj);
            }


        }
    }

    /*************************************实现基类**********************************************/

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);

        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect );

        // On disconnect the power indicator is turned off and the device stored in BleHelper is
        // cleared.
        if (isDisconnect) {

            titleBar.setPowerState(false);

            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        if (isFinishing()) return;

        // The title bar is updated when the handler processes this message, not directly in this
        // callback.
        bleHandler.obtainMessage(POWER, powerState).sendToTarget();

        // When power is off, the program cached in BleHelper is cleared as well.
        if (!powerState) {

            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_left_app_use:
                // The content panel stays hidden until a guide entry has been clicked at least
                // once.
                mLlIntroduce.setVisibility(isIntroduceItemClick ? View.VISIBLE : View.GONE);
                mScrollQuestion.setVisibility(View.GONE);
                mScrollNotice.setVisibility(View.GONE);

                mTvIntroduce.setSelected(true);
                mTvQuestion.setSelected(false);
                mTvNotice.setSelected(false);

                mRecycler.setVisibility(View.VISIBLE);

                break;
            case R.id.help_left_normal_question:
                mTvIntroduce.setSelected(false);
                mTvQuestion.setSelected(true);
                mTvNotice.setSelected(false);

                mRecycler.setVisibility(View.GONE);
                mLlIntroduce.setVisibility(View.GONE);
                mScrollQuestion.setVisibility(View.VISIBLE);
                mScrollNotice.setVisibility(View.GONE);
                break;
            case R.id.help_left_notice:
                mLlIntroduce.setVisibility(View.GONE);
                mScrollQuestion.setVisibility(View.GONE);
                mScrollNotice.setVisibility(View.VISIBLE);

                mTvIntroduce.setSelected(false);
                mTvQuestion.setSelected(false);
                mTvNotice.setSelected(true);

                mRecycler.setVisibility(View.GONE);
                break;
            // Left arrow steps the active pager back one page and does nothing on page 0; the page
            // listener then updates the index and the counter.
            case R.id.opera_iv_left:
                if (mFlag == 1) {
                    if (mPointWifi > 0){
                        viewPagerWifi.setCurrentItem(mPointWifi-1);
                    }
                } else if(mFlag == 2) {
                    if (mPointBle > 0){
                        viewPagerBle.setCurrentItem(mPointBle-1);
                    }
                }
                break;
            // Right arrow asks the active pager for the next page; the listener updates the index
            // and the counter.
            case R.id.opera_iv_right:
                if (mFlag == 1) {
                    if (mPointWifi < countWift){
                        viewPagerWifi.setCurrentItem(mPointWifi+1);
                    }
                } else if(mFlag == 2) {
                    if (mPointBle < countBles){
                        viewPagerBle.setCurrentItem(mPointBle+1);
                    }
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * Serves a fixed list of prebuilt views. The object kept for each position is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    private class MyPageAdapter extends PagerAdapter {
        private List<LayoutHelpImage> mLayoutShows = new ArrayList<>();

        private MyPageAdapter(List<LayoutHelpImage> mLayouts) {
            mLayoutShows.clear();
            mLayoutShows.addAll(mLayouts);
        }

        @Override
        public int getCount() {
            return mLayoutShows.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            Log.e("mPointView =", "=====" + position);

            // Adds the stored instance itself. destroyItem must remove it before it can be shown
            // again, since a view that already has a parent cannot be added to another.
            container.addView(mLayoutShows.get(position));

            return mLayoutShows.get(position);

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            container.removeView(mLayoutShows.get(position));

        }

    }
}
