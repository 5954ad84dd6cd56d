/*
 * Base activity that pages through fragments supplied by a subclass in a CustomViewPager and keeps
 * one tab marked as selected. initView builds the adapter from addFragments and mTitleList, then
 * sends page changes to selectTab. selectTab tells the subclass through setSelected which index to
 * unmark and which to mark.
 */
package com.melrirex.project628all_tablet.ui.base;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description Fragment活动抽象类
 */
public abstract class BaseFragPagerActivity extends BaseActivity {

    protected CustomViewPager mViewPager;

    protected FragmentAdapter mPagerAdapter;

    protected List<String> mTitleList = new ArrayList<>();

    /**
     * -1 means no tab has been selected yet; here only a page-change event calls selectTab.
     */
    protected int mIndex = -1;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mViewPager = findViewById(R.id.fragment_viewpager);
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), addFragments(), mTitleList);
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count, so every fragment stays alive once it has been created.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 动态添加Fragment
     * 使用FragmentAdapter
     *
     * @return List<Fragment>
     */
    public abstract List<Fragment> addFragments();

    /**
     * 设置ViewPager的选定页
     *
     * @param selected 是否选中
     * @param index    选定页的位置
     */
    public abstract void setSelected(boolean selected, int index);

    protected void selectTab(int position) {

        // Selecting the current page again is ignored. The first selection only marks the new tab,
        // and later ones unmark the old tab first; moving from 0 to 2 calls setSelected(false, 0)
        // and then setSelected(true, 2).
        if (position == mIndex) {
            return;

        } else if (mIndex == -1) {
            setSelected(true, position);
            mIndex = position;

        } else {
            setSelected(false, mIndex);
            setSelected(true, position);
            mIndex = position;
        }
    }

}
