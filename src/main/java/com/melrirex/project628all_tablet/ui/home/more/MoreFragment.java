/*
 * Shows one category tab of massage programs in a two-column grid, with a description and up to
 * four strength icons for the chosen program, and a start button that sends that program to the
 * chair. The hosting activity passes the full program list to setData. The fragment copies it,
 * keeps the programs of its own tab in getCurrentProgram and hands them to MoreMassageAdapter.
 * setData can arrive before initView has built the views, so it retries every 100 ms until hasInit
 * is set. Picking a grid item or loading a list both refresh the description and strength icons.
 */
package com.melrirex.project628all_tablet.ui.home.more;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.MoreMassageAdapter;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 更多按摩展示fragment
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener,
        IAllProgramView {

    private static final String TAG = "MoreFragment";
    private BaseActivity activity;
    private MoreMassageAdapter adapter;
    /**
     * Tab label taken from the arguments set in newInstance; it is the type name matched against
     * each program.
     */
    private String mTab;
    private TextView tvRemarks;// 理疗简介
    private ImageView ivIntensityOne;// 力度1
    private ImageView ivIntensityTwo;// 力度2
    private ImageView ivIntensityThree;// 力度3
    private ImageView ivIntensityFour;// 力度4

    /**
     * Chair type code read once in initView; it decides whether the fourth strength icon is
     * hidden.
     */
    private String typeCode;
    private List<ProgramListBean> localProgramList = new ArrayList<>();
    /**
     * Set only at the end of initView; until then the adapter and views are null, so setData
     * defers itself.
     */
    private boolean hasInit;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_more_program;
    }

    @Override
    public void initView(View parent) {
        activity = ((BaseActivity) getActivity());
        typeCode = ProjectSPUtils.getTypeCode();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 专属 when the key is absent; with no arguments bundle, mTab stays null
            // and no program's type name equals it.
            mTab = bundle.getString("tab", "专属");
        }

        tvRemarks = parent.findViewById(R.id.activity_more_tv_des);
        ivIntensityOne = parent.findViewById(R.id.iv_strength_one);
        ivIntensityTwo = parent.findViewById(R.id.iv_intensity_two);
        ivIntensityThree = parent.findViewById(R.id.iv_intensity_three);
        ivIntensityFour = parent.findViewById(R.id.iv_intensity_four);
        parent.findViewById(R.id.btn_start_massage).setOnClickListener(this);

        adapter = new MoreMassageAdapter(getContext());
        // Tapping a grid item refreshes the description and strength icons for that program.
        adapter.setListener(new MoreMassageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProgramListBean program) {
                updateMassageDescribe(program.getIcon(), program.getIntensity());
            }
        });

        RecyclerView recyclerView = parent.findViewById(R.id.recycle_view_more);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // In the two-span grid, odd adapter positions (1, 3, 5 …) are the right-hand
                // column, so only they get a 15-pixel left gap.
                if (parent.getChildAdapterPosition(view) % 2 != 0) {
                    outRect.left = 15;
                }
            }
        });

        // Scrolling is turned off both ways, so the grid lays out all its items instead of
        // scrolling inside the RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        hasInit = true;
    }


    /**
     * The tab label goes into the arguments bundle, which Android restores when it re-creates the
     * fragment; initView reads it back.
     */
    public static MoreFragment newInstance(String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Until the views exist, this reposts itself after 100 ms on a Handler bound to the calling
     * thread's looper, and keeps doing so until hasInit is true. Once the views exist, the list is
     * copied into localProgramList and this tab's subset is passed to the adapter.
     */
    public void setData(List<ProgramListBean> programList) {
        if (!hasInit) {
            new Handler().postDelayed(() -> {
                setData(programList);
            }, 100);
        } else {
            localProgramList.clear();
            localProgramList.addAll(programList);

            adapter.setData(getCurrentProgram(mTab));
        }
    }

    /**
     * Builds a new group holding, in list order, only the programs whose type name equals the
     * given name, and shows the first one's description and strength. For example, five programs
     * of which two are typed 主题 give a group of two, and the first of those is shown. Returns null
     * when nothing matches and leaves the description unchanged.
     */
    private ProgramTypeListBean getCurrentProgram(String programTypeName) {
        Log.i(TAG, "getCurrentProgram --- programTypeName = " + programTypeName);
        List<ProgramListBean> programList = new ArrayList<>();
        for (int i = 0; i < localProgramList.size(); i++) {
            ProgramListBean program = localProgramList.get(i);
            if (!TextUtils.isEmpty(program.getProgramTypeName())
                    && program.getProgramTypeName().equals(programTypeName)) {
                programList.add(program);
            }
        }

        Log.i(TAG, "getCurrentProgram --- programList.size() = " + programList.size());
        if (programList.size() > 0) {
            for (ProgramListBean program : programList) {
                Log.i(TAG, "getCurrentProgram --- program = " + program);
            }
            updateMassageDescribe(programList.get(0).getIcon(),
                    programList.get(0).getIntensity());
            ProgramTypeListBean programType = new ProgramTypeListBean();
            programType.setName(programTypeName);
            programType.setProgramList(programList);
            return programType;
        } else {
            return null;
        }
    }

    /**
     * programId receives the program's icon value, which is parsed as an integer to look up the
     * remark text. An empty value skips the remark, and a non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void updateMassageDescribe(String programId, int intensity) {
        Context mContext = getContext();
        if (!TextUtils.isEmpty(programId)) {
            tvRemarks.setText(ProgramUtil.getProgramRemark(mContext,
                    Integer.valueOf(programId)));
        }


        // Intensity n lights the first n of the four icons and greys the rest; for example, 3
        // gives selected, selected, selected, normal. Any value outside 1 to 4 greys all four.
        switch (intensity) {
            case 1:
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityOne);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityTwo);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityThree);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityFour);
                break;
            case 2:
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityOne);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityTwo);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityThree);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityFour);
                break;
            case 3:
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityOne);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityTwo);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityThree);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityFour);
                break;
            case 4:
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityOne);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityTwo);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityThree);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_selected, ivIntensityFour);
                break;
            default:
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityOne);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityTwo);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityThree);
                GlideImageLoadUtils.loadLocalImage(mContext,
                        R.mipmap.ic_more_massage_strength_normal, ivIntensityFour);
                break;
        }

        // For the listed chair types the fourth icon is hidden, so at most three strength levels
        // show. For other types its visibility is left as it was.
        switch (typeCode) {
            case "628X":
            case "OG-8598":
            case "EC-628X-04":
                ivIntensityFour.setVisibility(View.GONE);
                break;
            case "628D":
            case "628R":
                ivIntensityFour.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void getOftenProgramSuccess(ProgramListBean program) {

    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        Log.i(TAG, "getAllProgramListSuccess --- 获取按摩程序列表成功");
        if (allProgram == null) {
            return;
        }

        // Drops null groups, groups with empty names and the group named 默认, the same filter the
        // activity uses.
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

        // Each kept program gets its group id, icon and first-in-group click flag. The adapter is
        // then refreshed from localProgramList, not from this response, so the tab shows whatever
        // setData last delivered.
        for (ProgramTypeListBean programType : programTypes) {
            for (int i = 0; i < programType.getProgramList().size(); i++) {
                ProgramListBean program = programType.getProgramList().get(i);
                program.setProgramTypeId(programType.getId());
                if (!TextUtils.isEmpty(program.getName())) {
                    program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                }
                program.setClick(i == 0);
            }
        }

        adapter.setData(getCurrentProgram(mTab));
    }

    @Override
    public void getAllProgramListFailure() {
        Log.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
        // If an earlier setData supplied programs, the tab is redrawn from them; otherwise the
        // no-network toast is shown.
        if (localProgramList != null && localProgramList.size() > 0) {
            adapter.setData(getCurrentProgram(mTab));
        } else {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void unRead(boolean isRead) {

    }


    @Override
    public void onClick(View v) {
        // A click that AppUtil.isNormalClick rejects is ignored, and while the chair is paused a
        // toast is shown instead of a command.
        if (v.getId() == R.id.btn_start_massage) {
            if (!AppUtil.isNormalClick()) {
                return;
            }

            if (MassageArmchair.getInstance().isPauseState()) {
                showToast(R.string.unable_toggle);
                return;
            }

            // The program is the adapter's current selection. Fixed programs go through
            // sendCommand and combined ones through sendCombinedCommand; any other type sends
            // nothing.
            ProgramListBean program = adapter.getCurrentProgram();
            Log.i(TAG, "onClick --- program = " + program);
            // 1: fixed program, 2: combined program
            switch (program.getType()) {
                case ProgramUtil.PROGRAM_TYPE_FIXED:
                    Log.i(TAG, "onClick --- 固定程序");
                    activity.sendCommand(program.getCommand());
                    break;
                case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:
                    Log.i(TAG, "onClick --- 组合程序");
                    activity.sendCombinedCommand(program.getCommand());
                    break;
            }
        }
    }
}
