/*
 * Shows a dialog in which the user picks massage programs, grouped by type, with at most five
 * chosen. Programs come from the local database through DaoManager; when none are stored,
 * AllProgramPresenterImpl fetches them and getAllProgramListSuccess numbers, saves and displays
 * them. Saved user choices are restored by matching getBluetooth values and counted into
 * AddProgramList, which AddProgramObserver events then grow or shrink while the dialog is shown.
 * show registers that observer and dismiss removes it. OK hands AddProgramList to the listener
 * given through setAction.
 */
package com.melrirex.project628all_tablet.ui.home.add;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.AddClassAdapter;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.observer.AddProgramObserver;
import com.melrirex.project628all_tablet.observer.CanClickObserver;
import com.melrirex.project628all_tablet.observer.ExitObserver;
import com.melrirex.project628all_tablet.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogAdd extends Dialog implements AddProgramObserver.OnAddProgramListener, IAllProgramView, View.OnClickListener {
    private static final String TAG = AlertDialogAdd.class.getSimpleName();
    private Context mContext;
    /**
     * Programs currently chosen. getSelectNumber seeds it with restored selections, and
     * onAddProgram and onRemoveProgram change it afterwards. Its size decides when clicking is
     * disabled, and it is the list handed to OnAddFinishListener.
     */
    private List<ProgramListBean> AddProgramList = new ArrayList<>();
    private AddClassAdapter mAdapter;
    /**
     * Flat list of every program across all types, either read from the database or filled by
     * getAllProgramListSuccess.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();
    private String typeCode;
    private DaoManager daoManager;
    /**
     * Set only by add or remove events, so restored selections alone never make OK call the
     * listener.
     */
    private boolean hasChange;

    private OnAddFinishListener onAddFinishListener;

    public AlertDialogAdd(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.layout_add_dialog);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The dialog takes 90% of the display width and 80% of its height, truncated by the
            // int cast; a 1920 by 1200 display gives 1728 by 960.
            layoutParams.width = (int) (DensityUtil.getDisplayWidth(mContext) * 0.9);
            layoutParams.height = (int) (DensityUtil.getDisplayHeight(mContext) * 0.8);
            window.setAttributes(layoutParams);
        }
        // Not cancelable, so the back key does not close it; the OK and cancel buttons close it
        // through dismiss, which also unregisters the observer.
        setCancelable(false);
        // initView must run first, because initData relies on the typeCode and daoManager it sets.
        initView();
        initData();
    }

    private void initView() {
        typeCode = ProjectSPUtils.getTypeCode();
        daoManager = DaoManager.getInstance(mContext);
        mAdapter = new AddClassAdapter(new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.recycler_view_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_add_ok).setOnClickListener(this);
        findViewById(R.id.tv_add_cancel).setOnClickListener(this);
    }

    /**
     * Passed to the adapter with the data; it turns false once five or more saved programs are
     * already selected and is never set back to true here.
     */
    private boolean mIsEnable = true;

    private void initData() {
        // A null or empty result means nothing is stored for this user, command flag and type
        // code. The list is then fetched and built asynchronously in getAllProgramListSuccess
        // instead.
        localProgramList = daoManager.queryAdd628(AppUtil.getIsNewCommand(), ProjectSPUtils.getUserId(), typeCode);
        if (localProgramList == null || localProgramList.size() <= 0) {
            LogUtils.i(TAG, "initData --- 重新获取数据");
            AllProgramPresenterImpl allProgramPresenter = new AllProgramPresenterImpl(mContext, this);
            allProgramPresenter.getAllProgramList();
        } else {
            List<ProgramListBean> userAddProgramList = daoManager.queryUserAdd628(AppUtil.getIsNewCommand(), ProjectSPUtils.getUserId(), typeCode);
            for (int i = 0; i < localProgramList.size(); i++) {
                ProgramListBean program = localProgramList.get(i);

                for (int k = 0; k < userAddProgramList.size(); k++) {
                    // A stored program is marked selected when any of the user's added programs
                    // has the same getBluetooth value.
                    if (program.getBluetooth() == userAddProgramList.get(k).getBluetooth()) {
                        LogUtils.i(TAG, "选择了 = " + program.getName());
                        program.setSelect(true);
                    }
                }
            }
            LogUtils.i(TAG, "initData --- localProgramList.size() = " + localProgramList.size());
            initLocalData();
        }
    }

    /**
     * Returns on a null or empty list. Otherwise it groups programs by their stored type name,
     * dropping those with an empty or unmatched name, and builds the four type entries for the
     * adapter.
     */
    private void initLocalData() {
        if (localProgramList == null) {
            return;
        }
        if (localProgramList.size() <= 0) {
            return;
        }
        List<ProgramListBean> themeList = new ArrayList<>();
        List<ProgramListBean> qybzList = new ArrayList<>();
        List<ProgramListBean> effectList = new ArrayList<>();
        List<ProgramListBean> sceneList = new ArrayList<>();
        for (ProgramListBean program : localProgramList) {
            if (TextUtils.isEmpty(program.getProgramTypeName())) {
                continue;
            }
            switch (program.getProgramTypeName()) {
                case "主题":
                    themeList.add(program);
                    break;
                case "区域":
                    qybzList.add(program);
                    break;
                case "功效":
                    effectList.add(program);
                    break;
                case "场景":
                    sceneList.add(program);
                    break;
                default:
                    break;
            }
        }
        ProgramTypeListBean program2 = new ProgramTypeListBean();
        program2.setId(2);
        program2.setName("主题");
        // Each type's icon comes from the programTypeIcon of the first program in its group, and
        // the ids 2 to 5 follow the order the types are built.
        program2.setIcon(themeList.get(0).getProgramTypeIcon());
        program2.setTotalNumber(themeList.size());
        program2.setProgramList(themeList);

        ProgramTypeListBean program3 = new ProgramTypeListBean();
        program3.setId(3);
        program3.setName("区域");
        program3.setIcon(qybzList.get(0).getProgramTypeIcon());
        program3.setTotalNumber(qybzList.size());
        program3.setProgramList(qybzList);

        ProgramTypeListBean program4 = new ProgramTypeListBean();
        program4.setId(4);
        program4.setName("功效");
        program4.setIcon(effectList.get(0).getProgramTypeIcon());
        program4.setTotalNumber(effectList.size());
        program4.setProgramList(effectList);

        ProgramTypeListBean program5 = new ProgramTypeListBean();
        program5.setId(5);
        program5.setName("场景");
        program5.setIcon(sceneList.get(0).getProgramTypeIcon());
        program5.setTotalNumber(sceneList.size());
        program5.setProgramList(sceneList);

        LogUtils.i(TAG, "initLocalData --- program2 = " + program2);
        LogUtils.i(TAG, "initLocalData --- program3 = " + program3);
        LogUtils.i(TAG, "initLocalData --- program4 = " + program4);
        LogUtils.i(TAG, "initLocalData --- program5 = " + program5);

        // Insertion order here is the order in which the four types are handed to the adapter.
        List<ProgramTypeListBean> programTypeList = new ArrayList<>();
        programTypeList.add(program2);
        programTypeList.add(program3);
        programTypeList.add(program4);
        programTypeList.add(program5);

        // Besides counting, this call appends every selected program to AddProgramList. With three
        // saved selections the count is 3, clicking stays enabled, and two more additions reach
        // the limit.
        if (getSelectNumber(programTypeList) >= 5) {
            mIsEnable = false;
        }

        mAdapter.setData(programTypeList, mIsEnable);
    }

    @Override
    public void dismiss() {
        // After closing, ExitObserver is notified and this dialog stops receiving add and remove
        // events, for OK and cancel alike.
        super.dismiss();
        ExitObserver.getInstance().noticeDestroy();
        AddProgramObserver.getInstance().removeObserver(this);
    }

    @Override
    public void show() {
        super.show();
        // Registration happens only when shown, so add and remove events sent before show are not
        // seen by this dialog.
        AddProgramObserver.getInstance().registerObserver(this);
    }

    /**
     * Left empty, as are unRead and both showToast methods; the dialog acts only on the full-list
     * success and failure callbacks of IAllProgramView.
     */
    @Override
    public void getOftenProgramSuccess(ProgramListBean programListBean) {

    }

    @Override
    public void onAddProgram(ProgramListBean program) {
        LogUtils.i(TAG, "onAddProgram --- program = " + program);
        AddProgramList.add(program);
        hasChange = true;
        // Only the addition that makes the size exactly five, such as four chosen plus one,
        // disables the adapter. It also passes the new program's id to CanClickObserver.
        if (AddProgramList.size() == 5) {
            mAdapter.setCanClick(false);
            CanClickObserver.getInstance().noticeNoClick(false, program.getId());
        }
    }

    @Override
    public void onRemoveProgram(ProgramListBean program) {
        LogUtils.i(TAG, "onRemoveProgram --- program = " + program);
        // Removes the first entry with the same id. Whether or not one matched, clicks are then
        // re-enabled and CanClickObserver gets -1 instead of a program id.
        for (int i = 0; i < AddProgramList.size(); i++) {
            if (AddProgramList.get(i).getId() == program.getId()) {
                AddProgramList.remove(AddProgramList.get(i));
                hasChange = true;
                break;
            }
        }
        mAdapter.setCanClick(true);
        CanClickObserver.getInstance().noticeNoClick(true, -1);
    }

    /**
     * Counts selected programs across all types and appends each one to AddProgramList as it goes;
     * a null or empty list gives 0 and adds nothing.
     */
    private int getSelectNumber(List<ProgramTypeListBean> dataList) {
        int count = 0;
        if (dataList != null && dataList.size() > 0) {
            for (ProgramTypeListBean programType : dataList) {
                for (ProgramListBean program : programType.getProgramList()) {
                    if (program.isSelect()) {
                        AddProgramList.add(program);
                        count++;
                    }
                }
            }
        }
        LogUtils.i(TAG, "getSelectNumber --- count = " + count);
        return count;
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtils.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        if (allProgram == null) {
            return;
        }
        List<ProgramTypeListBean> programTypeList = new ArrayList<>();
        List<ProgramTypeListBean> allList = allProgram.getProgramTypeList();
        if (allList != null && allList.size() > 0) {
            for (ProgramTypeListBean programType : allList) {
                if (programType == null) {
                    continue;
                }
                String name = programType.getName();
                // Types with an empty name, or named 默认 or 专属, are left out of the dialog.
                if (TextUtils.isEmpty(name) || name.equals("默认") || name.equals("专属")) {
                    continue;
                }
                List<ProgramListBean> newProgramList = new ArrayList<>();
                // Only this type gets a rebuilt program list. On 628D it leaves out programs that
                // are unnamed or named 上班族; on other type codes it keeps them all.
                if (name.equals("主题")) {
                    List<ProgramListBean> programList = programType.getProgramList();
                    for (ProgramListBean program : programList) {
                        if (typeCode.equals("628D")) {// 628D需要过滤掉上班族按摩程序
                            String name1 = program.getName();
                            if (!TextUtils.isEmpty(name1) && !name1.equals("上班族")) {
                                newProgramList.add(program);
                            }
                        } else {
                            newProgramList.add(program);
                        }
                    }
                    programType.setProgramList(newProgramList);
                }
                programTypeList.add(programType);
            }
        }
        // Running offset that keeps programId unique across types: if the first type has 3
        // programs they get 0, 1 and 2, and the next type starts at 3.
        int programTotalNumber = 0;
        for (int i = 0; i < programTypeList.size(); i++) {
            ProgramTypeListBean programType = programTypeList.get(i);
            String programTypeName = TextUtils.isEmpty(programType.getName()) ? "" : programType.getName();
            if (!TextUtils.isEmpty(programTypeName)) {
                // The type icon is set before the loop below copies it into each program's
                // programTypeIcon, so this order matters.
                programType.setIcon(ProgramUtil.getProgramTypeIcon(programTypeName));
            }
            programType.setTotalNumber(programType.getProgramList().size());
            for (int j = 0; j < programType.getProgramList().size(); j++) {
                ProgramListBean program = programType.getProgramList().get(j);
                program.setProgramId(programTotalNumber + j);
                program.setUserId(ProjectSPUtils.getUserId());
                // Every fetched program starts unselected, and saved choices are restored only
                // after the data is stored.
                program.setSelect(false);
                if (!TextUtils.isEmpty(program.getName())) {
                    program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                }
                program.setProgramTypeId(programType.getId());
                program.setProgramTypeName(programTypeName);
                program.setProgramTypeIcon(TextUtils.isEmpty(programType.getIcon()) ? "" : programType.getIcon());
                program.setIsNewCommand(AppUtil.getIsNewCommand());
            }
            programTotalNumber += programType.getProgramList().size();
        }
        LogUtils.i(TAG, "getAllProgramListSuccess --- count = " + programTotalNumber);

        for (ProgramTypeListBean programType : programTypeList) {
            LogUtils.i(TAG, "getAllProgramListSuccess --- programType = " + programType);
            // The flattened programs are what the selection restore below walks through.
            localProgramList.addAll(programType.getProgramList());
        }

        // 保存数据
        daoManager.insertAdd628(programTypeList, typeCode);
        // The types are stored for this type code first, and the user's saved additions are read
        // back afterwards and matched by getBluetooth value, as in initData.
        List<ProgramListBean> userProgramList = daoManager.queryUserAdd628(AppUtil.getIsNewCommand(), ProjectSPUtils.getUserId(), typeCode);

        for (int i = 0; i < localProgramList.size(); i++) {
            ProgramListBean program = localProgramList.get(i);

            for (int k = 0; k < userProgramList.size(); k++) {
                if (program.getBluetooth() == userProgramList.get(k).getBluetooth()) {
                    LogUtils.i(TAG, "选择了 = " + program.getName());
                    program.setSelect(true);
                }
            }
        }
        // Counted once the saved selections are restored, as initLocalData does.
        if (getSelectNumber(programTypeList) >= 5) {
            mIsEnable = false;
        }
        LogUtils.i(TAG, "getAllProgramListSuccess --- mIsEnable = " + mIsEnable);

        mAdapter.setData(programTypeList, mIsEnable);
    }

    @Override
    public void getAllProgramListFailure() {
        // Only logs; the adapter keeps its empty initial list.
        LogUtils.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
    }

    @Override
    public void unRead(boolean flag) {

    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Supplies the listener that OK calls after a change, so it has to be set before the user can
     * press OK.
     */
    public void setAction(OnAddFinishListener onAddFinishListener) {
        this.onAddFinishListener = onAddFinishListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_ok:
                LogUtils.i(TAG, "onClick --- AddProgramList.size() = " + AddProgramList.size());
                LogUtils.i(TAG, "onClick --- hasChange = " + hasChange);
                // Without any add or remove event, OK just closes. Otherwise the listener receives
                // the AddProgramList field itself, not a copy.
                if (hasChange) {
                    onAddFinishListener.onAddFinish(AddProgramList);
                }
                dismiss();
                break;
            case R.id.tv_add_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen programs when OK is pressed after at least one add or remove event.
     */
    public interface OnAddFinishListener {
        void onAddFinish(List<ProgramListBean> list);
    }
}
