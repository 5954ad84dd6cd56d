/*
 * Shows massage programs in five category tabs, each a MoreFragment page in a view pager, chosen
 * by clicking one of five tab views. initView first reads programs cached in the local database.
 * If none are found, it asks the server through AllProgramPresenterImpl. The server answer comes
 * back in getAllProgramListSuccess, which filters and tags the programs, stores them and passes
 * the same list to every fragment. The fragment fields are assigned in addFragments and used in
 * initView, so addFragments must have run before initView reaches selectTab and setData.
 */
package com.melrirex.project628all_tablet.ui.home.more;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet.ui.base.BaseFragPagerActivity;
import com.melrirex.project628all_tablet.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多页面
 */
public class MoreActivity extends BaseFragPagerActivity implements View.OnClickListener, IAllProgramView {

    private static final String TAG = "MoreMassageActivity";
    /**
     * Tab indices 0 to 4 follow the order in which addFragments adds the pages, so each index is
     * also that tab's pager page; setSelected relies on this when it moves the pager.
     */
    public static final int TAB_ZS = 0;
    public static final int TAB_ZT = 1;
    public static final int TAB_QY = 2;
    public static final int TAB_GX = 3;
    public static final int TAB_CJ = 4;

    private DaoManager daoManager;
    private String moreTableName;

    /**
     * Pager pages in tab order; each addFragments call appends to this list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private MoreFragment mFragmentZS;
    private MoreFragment mFragmentZT;
    private MoreFragment mFragmentQY;
    private MoreFragment mFragmentGX;
    private MoreFragment mFragmentCJ;

    private RelativeLayout mRlZs;
    private RelativeLayout mRlZT;
    private RelativeLayout mRlQy;
    private RelativeLayout mRlGX;
    private RelativeLayout mRlCJ;

    /**
     * Programs shown by all five tabs, filled from the database or from the server response;
     * getAllProgramListFailure checks it to decide whether to warn about the network.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleBar.setBackListener(this);
        titleBar.setErrorImagePosition(2);
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);

        mViewPager.setOnViewPagerScrollAction(() -> true);

        moreTableName = AppUtil.getTableName(this, 2);
        daoManager = DaoManager.getInstance(this);

        mRlZs = findViewById(R.id.activity_more_zs);
        mRlZT = findViewById(R.id.activity_more_zt);
        mRlQy = findViewById(R.id.activity_more_qy);
        mRlGX = findViewById(R.id.activity_more_gx);
        mRlCJ = findViewById(R.id.activity_more_cj);

        mRlZs.setOnClickListener(this);
        mRlZT.setOnClickListener(this);
        mRlQy.setOnClickListener(this);
        mRlGX.setOnClickListener(this);
        mRlCJ.setOnClickListener(this);

        // Opens on the first tab, index 0.
        selectTab(TAB_ZS);

        // Cached rows are looked up by the current command flag and chair type code, the same
        // values that getAllProgramListSuccess writes with each program.
        localProgramList = daoManager.queryMore628(AppUtil.getIsNewCommand(),
                ProjectSPUtils.getTypeCode());
        if (localProgramList != null && localProgramList.size() > 0) {
            for (ProgramListBean program : localProgramList) {
                Log.i(TAG, "initView --- program = " + program);
            }
            // Every tab gets the whole list; each fragment keeps only the programs whose type name
            // equals its own tab label.
            mFragmentZT.setData(localProgramList);
            mFragmentCJ.setData(localProgramList);
            mFragmentGX.setData(localProgramList);
            mFragmentQY.setData(localProgramList);
            mFragmentZS.setData(localProgramList);
        } else {
            // Nothing is cached, so the server is asked; the answer arrives in
            // getAllProgramListSuccess or getAllProgramListFailure on this activity.
            new AllProgramPresenterImpl(this, this).getAllProgramList();
        }
    }

    @Override
    public List<Fragment> addFragments() {
        // Each label is compared with every program's type name to pick that tab's programs, so it
        // must match the server's type names exactly.
        mFragmentZS = MoreFragment.newInstance("专属");
        mFragmentZT = MoreFragment.newInstance("主题");
        mFragmentQY = MoreFragment.newInstance("区域");
        mFragmentGX = MoreFragment.newInstance("功效");
        mFragmentCJ = MoreFragment.newInstance("场景");

        mFragments.add(mFragmentZS);
        mFragments.add(mFragmentZT);
        mFragments.add(mFragmentQY);
        mFragments.add(mFragmentGX);
        mFragments.add(mFragmentCJ);

        Resources resources = getResources();
        List<String> mTitles = new ArrayList<>();
        mTitles.add(resources.getString(R.string.exclusive));
        mTitles.add(resources.getString(R.string.theme));
        mTitles.add(resources.getString(R.string.area));
        mTitles.add(resources.getString(R.string.effect));
        mTitles.add(resources.getString(R.string.scenes));

        return mFragments;
    }

    @Override
    public void setSelected(boolean isSelected, int position) {
        // Highlights the tab view at position, and when selecting also moves the pager to the same
        // index; positions outside 0 to 4 change no tab view.
        switch (position) {
            case TAB_ZS:
                mRlZs.setSelected(isSelected);
                break;
            case TAB_ZT:
                mRlZT.setSelected(isSelected);
                break;
            case TAB_QY:
                mRlQy.setSelected(isSelected);
                break;
            case TAB_GX:
                mRlGX.setSelected(isSelected);
                break;
            case TAB_CJ:
                mRlCJ.setSelected(isSelected);
                break;
        }

        if (isSelected) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void getOftenProgramSuccess(ProgramListBean program) {

    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        Log.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        if (allProgram == null) {
            return;
        }

        // Null groups, groups with empty names and the group named 默认 are dropped, so their
        // programs never reach any tab.
        List<ProgramTypeListBean> programTypes = new ArrayList<>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean programType : programTypeList) {
                if (programType != null && !TextUtils.isEmpty(programType.getName())
                        && !programType.getName().equals("默认")) {
                    programTypes.add(programType);
                }
            }
        }

        for (ProgramTypeListBean programType : programTypes) {
            // Each program gets its group's id and name, which MoreFragment filters on, plus an
            // icon looked up from its name. Only the first program of a group is marked clicked,
            // so a group of three gets true, false, false.
            for (int i = 0; i < programType.getProgramList().size(); i++) {
                ProgramListBean program = programType.getProgramList().get(i);
                program.setProgramTypeId(programType.getId());
                program.setProgramTypeName(TextUtils.isEmpty(programType.getName())
                        ? "" : programType.getName());
                if (!TextUtils.isEmpty(program.getName())) {
                    program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                }
                program.setClick(i == 0);
                // The command flag is stored with each program so the query in initView can match
                // these rows later.
                program.setIsNewCommand(AppUtil.getIsNewCommand());
            }
        }

        // The list is cleared first, so a repeated success replaces the programs instead of adding
        // them twice.
        localProgramList.clear();
        for (ProgramTypeListBean programType : programTypes) {
            localProgramList.addAll(programType.getProgramList());
        }

        for (ProgramListBean program : localProgramList) {
            Log.i(TAG, "getAllProgramListSuccess --- program = " + program);
        }

        // Stored under the chair type code so that the next initView can skip the network request.
        daoManager.insertMore628(localProgramList, ProjectSPUtils.getTypeCode());

        mFragmentZT.setData(localProgramList);
        mFragmentCJ.setData(localProgramList);
        mFragmentGX.setData(localProgramList);
        mFragmentQY.setData(localProgramList);
        mFragmentZS.setData(localProgramList);
    }

    @Override
    public void getAllProgramListFailure() {
        Log.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
        // The toast appears only when there is nothing to show: no cached programs and no earlier
        // successful load.
        if (localProgramList == null || localProgramList.size() <= 0) {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_more_zs:
                selectTab(TAB_ZS);
                break;
            case R.id.activity_more_zt:
                selectTab(TAB_ZT);
                break;
            case R.id.activity_more_qy:
                selectTab(TAB_QY);
                break;
            case R.id.activity_more_gx:
                selectTab(TAB_GX);
                break;
            case R.id.activity_more_cj:
                selectTab(TAB_CJ);
                break;
        }
    }

    @Override
    public void unRead(boolean isRead) {

    }
}
