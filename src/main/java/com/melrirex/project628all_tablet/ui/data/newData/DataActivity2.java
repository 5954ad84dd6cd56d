/*
 * Shows two data pages for one user, FragmentDataHealth and FragmentDataMassage, in a paging view
 * that two radio buttons switch between. initView reads the userId extra, builds both fragments
 * for that user along with their tab titles in the same order, and attaches them through
 * FragmentAdapter. onClick maps each button to page 0 or 1, sets both checked states by hand and
 * moves the bottom indicator drawable to the chosen button. The title bar is wired for back, power
 * and the stored nickname.
 */
package com.melrirex.project628all_tablet.ui.data.newData;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DataActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DataActivity2";
    private Resources mResources;
    private CustomViewPager viewPager;
    private RadioButton rbDataHealth;
    private RadioButton rbDataTime;

    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_data2;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 监听标题栏事件
        titleBar.setBackListener(this);
        showTitleBar(true);
        titleBar.setPowerListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(), true );
        titleBar.setRightTextListener();

    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);


        mResources = getResources();
        // A missing userId extra yields 0, and that value is passed to both fragments.
        int intExtra = getIntent().getIntExtra("userId", 0);
        // The order here defines the page indices: FragmentDataHealth is page 0 and
        // FragmentDataMassage is page 1. This must match the tab titles below and the indices used
        // in onClick.
        mFragmentList.clear();
        mFragmentList.add(FragmentDataHealth.newInstance(intExtra));
        mFragmentList.add(FragmentDataMassage.newInstance(intExtra));

        mTabList.add(mResources.getString(R.string.tab_data_health));
        mTabList.add(mResources.getString(R.string.tab_data_time));

        viewPager = findViewById(R.id.data_viewpager);
        // With only two pages, a limit of one keeps the page that is off screen alive too, so
        // switching pages does not recreate either fragment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabList));
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setCurrentItem(0);

        rbDataHealth = findViewById(R.id.rb_data_massage);
        rbDataHealth.setOnClickListener(this);
        rbDataTime = findViewById(R.id.rb_data_time);
        rbDataTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb_data_massage:
                viewPager.setCurrentItem(0);
                // Both checked states are set explicitly. The other button's bottom drawable is
                // reset with -1, and the chosen button gets ic_homedetail_title.
                rbDataHealth.setChecked(true);
                rbDataTime.setChecked(false);

                AppUtil.setTextDrawableBottom(mResources,rbDataTime,-1);
                AppUtil.setTextDrawableBottom(mResources,rbDataHealth,R.mipmap.ic_homedetail_title);
                break;
            case R.id.rb_data_time:
                viewPager.setCurrentItem(1);
                rbDataHealth.setChecked(false);
                rbDataTime.setChecked(true);

                AppUtil.setTextDrawableBottom(mResources,rbDataHealth,-1);
                AppUtil.setTextDrawableBottom(mResources,rbDataTime,R.mipmap.ic_homedetail_title);
                break;
        }

    }
}
