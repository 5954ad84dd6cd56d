/*
 * Runs the screen shown during a massage. It shows the chair's current program, the remaining time
 * and the acupoint pages. The user can switch to a fixed or combined program or pick a time, and
 * can collect or uncollect the current program through the presenter. Chair time updates and
 * program updates are posted to BleHandler, so views change on that handler's thread.
 * currentProgram is assigned only by showProgram and the receiver, and collect state is queried
 * only when the program really changes. The presenter's callbacks keep collectState and the title
 * bar's icon in step.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.MassageAdapter;
import com.melrirex.project628all_tablet.adapter.MassageProgramAdapter;
import com.melrirex.project628all_tablet.adapter.MassageTimeAdapter;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.IsCollect;
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.event.CollectEvent;
import com.melrirex.project628all_tablet.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet.ble.BleCallback;
import com.melrirex.project628all_tablet.ble.BleCommands;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按摩中界面：当前程序名与收藏、剩余时间、穴位图/气囊区域、切换程序与按摩时长。
 * No extras: everything is read from MassageArmchair and BleHelper.
 */
public class MassageActivity extends BaseMassageActivity implements IMassageView,
        BleCallback.BleCurrentProgram {

    private static final String TAG = "MassageActivity";

    /**
     * These are the message codes for BleHandler. MASSAGE_TIME carries the minute and second in
     * arg1 and arg2, and CURRENT_PROGRAM carries the program bean in obj.
     */
    private static final int MASSAGE_TIME = 1;
    private static final int CURRENT_PROGRAM = 2;

    /**
     * 时间指令（5～30分钟），与 MassageTimeAdapter 的位置一一对应
     */
    private static final String[] TIME_COMMANDS = {BleCommands.TIME_05, BleCommands.TIME_10,
            BleCommands.TIME_15, BleCommands.TIME_20, BleCommands.TIME_25, BleCommands.TIME_30};

    private boolean isBodyCheck; // 是否身材检查
    private boolean isShoulderCheck; // 是否肩颈检查
    private boolean collectState; // 当前程序是否已收藏

    /**
     * Read once in initView, then sent with every collect query, collect request and delete
     * request.
     */
    private String typeCode;
    /**
     * Kept as a field because the name dialog's callback reads it after collectProgram has already
     * returned.
     */
    private String programCommand;
    /**
     * Assigned by showProgram and cleared by the receiver, and it stays null until the first
     * program is shown.
     */
    private ProgramListBean currentProgram;

    private MassagePresenterImpl massagePresenter;
    private BleHandler bleHandler;
    private CollectMassageBroadcastReceiver collectReceiver;

    private ImageView ivPageOne, ivPageTwo;
    private View flAcupointTwo;

    private AcupointOneFragment acupointOneFragment;
    private AcupointTwoFragment acupointTwoFragment;
    private MassagePageOneFragment massagePageOneFragment = new MassagePageOneFragment();
    private MassagePageTwoFragment massagePageTwoFragment = new MassagePageTwoFragment();

    @Override
    public int setLayoutId() {
        return R.layout.activity_massage;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        AppManager manager = AppManager.getInstance();
        // 按摩开始后，疼痛检测的界面不再保留
        manager.finishActivity(PainCheckPrepareActivity.class);
        manager.finishActivity(PainCheckActivity.class);
        manager.finishActivity(PainCheckResultActivity.class);
        manager.finishActivity(PainCheckRadarActivity.class);

        // The icon works as a toggle: collectProgram either adds or removes the program, depending
        // on collectState.
        titleBar.setCollectListener(v -> {
            if (AppUtil.isNormalClick()) collectProgram();
        });
        titleBar.setErrorImagePosition(TitleBar.LEFT_IS_COLLECT);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Must be read before getSwitchablePrograms runs below, because both database queries use
        // it.
        typeCode = ProjectSPUtils.getTypeCode();
        // The Handler with no arguments binds to the Looper of the thread running initView. Chair
        // callbacks that arrive before this line skip posting, because they check for null.
        bleHandler = new BleHandler(this);
        massagePresenter = new MassagePresenterImpl(this, this);

        // 剩余时间与穴位（左），智能程序的检测雷达图
        acupointOneFragment = new AcupointOneFragment();
        acupointTwoFragment = new AcupointTwoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_massage_acupoint_one, acupointOneFragment);
        transaction.add(R.id.fl_massage_acupoint_two, acupointTwoFragment);
        // commitNow attaches both fragments at once, so the setMassageTime call at the end of
        // initView reaches a fragment that has already been added.
        transaction.commitNow();
        // showProgram shows this container for intelligent programs and hides it for every other
        // type.
        flAcupointTwo = findViewById(R.id.fl_massage_acupoint_two);

        // 穴位图与气囊区域两页
        ivPageOne = findViewById(R.id.iv_body_one);
        ivPageTwo = findViewById(R.id.iv_body_two);
        List<BaseFragment> pageList = new ArrayList<>();
        pageList.add(massagePageOneFragment);
        pageList.add(massagePageTwoFragment);
        ViewPager viewPager = findViewById(R.id.view_pager_massage);
        viewPager.setAdapter(new MassageAdapter(getSupportFragmentManager(), pageList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swaps the two indicator images so that only the selected page's indicator uses
                // the selected image.
                ivPageOne.setImageResource(position == 0 ? R.mipmap.ic_massage_point_selected : R.mipmap.ic_massage_point_normal);
                ivPageTwo.setImageResource(position == 1 ? R.mipmap.ic_massage_point_selected : R.mipmap.ic_massage_point_normal);
            }
        });

        // 切换程序：首页上的固定与组合程序
        RecyclerView rvProgram = findViewById(R.id.rv_massage_program);
        rvProgram.setLayoutManager(new LinearLayoutManager(this));
        MassageProgramAdapter programAdapter = new MassageProgramAdapter(this);
        // Only fixed and combined programs that have a command are listed, so the else branch in
        // changeProgram always handles a combined program.
        programAdapter.setData(getSwitchablePrograms());
        programAdapter.setListener((position, program) -> changeProgram(program));
        rvProgram.setAdapter(programAdapter);

        // 按摩时长：5～30分钟
        RecyclerView rvTime = findViewById(R.id.rv_massage_time);
        rvTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        MassageTimeAdapter timeAdapter = new MassageTimeAdapter(this);
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < TIME_COMMANDS.length; i++) {
            // Each label is (i + 1) * 5 minutes, so position 0 gives 5 and position 5 gives 30,
            // matching TIME_COMMANDS by index.
            timeList.add((i + 1) * 5 + getString(R.string.unit_count_minute));
        }
        timeAdapter.setData(timeList);
        timeAdapter.setListener(position -> {
            // While the chair is paused the time is left unchanged, and a toast says why.
            if (MassageArmchair.getInstance().isPauseState()) {
                showToast(R.string.unable_toggle);
                return;
            }
            sendCommand(TIME_COMMANDS[position]);
        });
        rvTime.setAdapter(timeAdapter);

        MassageArmchair armchair = MassageArmchair.getInstance();
        // Prefers the live program from MassageArmchair and falls back to the one BleHelper
        // cached. If both are null, showProgram does nothing.
        showProgram(armchair.getProgram() != null ? armchair.getProgram() : BleHelper.getCacheProgram());
        // Seeds the countdown with the chair's last known minute and second, before any state
        // change arrives.
        acupointOneFragment.setMassageTime(armchair.getMinute(), armchair.getSecond());

        collectReceiver = new CollectMassageBroadcastReceiver();
        // Unregistered in onDestroy. Its onReceive runs on the main thread and calls showProgram
        // directly.
        registerReceiver(collectReceiver, new IntentFilter("refresh_collect_massage"));
    }

    /**
     * The screen that last took BleHelper's current-program callback. Another instance may take
     * it before this one is destroyed, so only the holder clears it.
     */
    private static WeakReference<MassageActivity> currentProgramHolder = new WeakReference<>(null);

    @Override
    protected void onStart() {
        super.onStart();
        // Taken again on every start, so the screen that came forward most recently gets the
        // program updates.
        BleHelper.getInstance(this).setBleCurrentProgram(this);
        // A weak reference, so this static field never keeps a destroyed screen alive.
        currentProgramHolder = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // If another screen has taken the callback since, clearing it here would cut that screen
        // off. Only the current holder resets it to null.
        if (currentProgramHolder.get() == this) {
            BleHelper.getInstance(this).setBleCurrentProgram(null);
        }
        if (collectReceiver != null) {
            unregisterReceiver(collectReceiver);
            collectReceiver = null;
        }
        if (bleHandler != null) {
            // Drops any pending time and program messages so that none of them touch views after
            // the screen is destroyed.
            bleHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 首页轮播中可直接发送的程序（固定 1、组合 2）
     */
    private List<ProgramListBean> getSwitchablePrograms() {
        DaoManager daoManager = DaoManager.getInstance(this);
        int userId = ProjectSPUtils.getUserId();
        int isNewCommand = AppUtil.getIsNewCommand();
        List<ProgramListBean> all = new ArrayList<>();
        List<ProgramListBean> home = daoManager.queryHome628(userId, isNewCommand, typeCode);
        // Home programs come first, then user-added ones, and a null result from either query is
        // skipped.
        if (home != null) all.addAll(home);
        List<ProgramListBean> added = daoManager.queryUserAdd628(isNewCommand, userId, typeCode);
        if (added != null) all.addAll(added);
        List<ProgramListBean> programs = new ArrayList<>();
        for (ProgramListBean program : all) {
            // Keeps only fixed or combined programs that have a non-empty command; intelligent,
            // custom and command-less programs are left out.
            if ((program.getType() == ProgramUtil.PROGRAM_TYPE_FIXED || program.getType() == ProgramUtil.PROGRAM_TYPE_COMBINATORIAL) && !TextUtils.isEmpty(program.getCommand())) {
                programs.add(program);
            }
        }
        return programs;
    }

    private void changeProgram(ProgramListBean program) {
        // A click that isNormalClick rejects is dropped quietly.
        if (!AppUtil.isNormalClick()) return;
        MassageArmchair armchair = MassageArmchair.getInstance();
        // A paused chair, checked first, or a chair resetting its position refuses the switch with
        // a toast.
        if (armchair.isPauseState()) {
            showToast(R.string.unable_toggle);
            return;
        }
        if (armchair.isResetState()) {
            showToast(R.string.reset_position);
            return;
        }
        Log.i(TAG, "changeProgram --- program = " + program);
        // A fixed program sends its command as it is, and every other program that reaches this
        // point is combined and goes through sendCombinedCommand.
        if (program.getType() == ProgramUtil.PROGRAM_TYPE_FIXED) {
            sendCommand(program.getCommand());
        } else {
            sendCombinedCommand(program.getCommand());
        }
    }

    /**
     * 显示程序名、收藏状态，智能程序另显示检测雷达图
     */
    private void showProgram(ProgramListBean program) {
        // A null program is ignored, and the screen keeps what it shows.
        if (program == null) return;
        // Two programs count as the same when they share type and name; ids are not compared, so
        // such a pair skips the collect query.
        boolean isSame = currentProgram != null && currentProgram.getType() == program.getType()
                && TextUtils.equals(currentProgram.getName(), program.getName());
        currentProgram = program;
        // The name goes through ProgramUtil.getProgramName. If that gives an empty result, the raw
        // name is shown through printNoNull.
        String name = TextUtils.isEmpty(program.getName()) ? "" : ProgramUtil.getProgramName(this, program.getName());
        titleBar.setLeftText(TextUtils.isEmpty(name) ? StringPrintUtilsKt.printNoNull(program.getName()) : name, true);
        boolean isIntelligent = program.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE;
        // The radar pane is shown only for intelligent programs, and it is refilled from AppUtil
        // each time such a program is shown.
        flAcupointTwo.setVisibility(isIntelligent ? View.VISIBLE : View.GONE);
        if (isIntelligent) acupointTwoFragment.setRadarData(AppUtil.getRadarData(this));
        // Re-querying only on a change stops repeated posts of the same program from sending a
        // collect query each time.
        if (!isSame) programIsCollect(program);
    }

    /**
     * 当前的按摩程序是否被收藏（同 HomeActivity.programIsCollect）
     */
    private void programIsCollect(ProgramListBean program) {
        ImageView ivCollect = titleBar.getCollectView();
        // Without a token no query is sent and the collect icon is hidden.
        if (TextUtils.isEmpty(DataManager.getInstance().getToken(this))) {
            ivCollect.setVisibility(View.GONE);
            return;
        }
        switch (program.getType()) {
            case ProgramUtil.PROGRAM_TYPE_CUSTOMIZED: //随心定制
            case ProgramUtil.PROGRAM_TYPE_FIXED:
            case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:
                // Fixed, combined and custom programs are asked about by id, by typeCode and by
                // their type as a string.
                IsCollectEvent isCollectEvent = new IsCollectEvent();
                isCollectEvent.setProgramId(program.getId());
                isCollectEvent.setTypeCode(typeCode);
                isCollectEvent.setType(program.getType() + "");
                massagePresenter.isCollect(isCollectEvent);
                ivCollect.setVisibility(View.VISIBLE);
                break;
            case ProgramUtil.PROGRAM_TYPE_INTELLIGENCE:
                // Intelligent programs are asked about by their command instead. With no command
                // the icon is hidden and no query is sent.
                String command = getIntelligentCommand(program);
                if (TextUtils.isEmpty(command)) {
                    ivCollect.setVisibility(View.GONE);
                    return;
                }
                IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                isProgramCollectEvent.setCommand(command);
                isProgramCollectEvent.setTypeCode(typeCode);
                massagePresenter.isCollect(isProgramCollectEvent);
                ivCollect.setVisibility(View.VISIBLE);
                break;
            default: //高级
                ivCollect.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 智能程序的指令：程序自带的，或 BleHelper 记下的；6位的取前4位
     */
    private String getIntelligentCommand(ProgramListBean program) {
        // The program's own command wins, and BleHelper's stored intelligent command is used only
        // when that is empty.
        String command = TextUtils.isEmpty(program.getCommand()) ? BleHelper.getIntelligentCommand() : program.getCommand();
        // For example, the six-character command "123456" becomes "1234". Commands of any other
        // length, and null, come back unchanged.
        if (command != null && command.length() == 6) {
            command = command.substring(0, 4);
        }
        return command;
    }

    /**
     * 随心定制程序的指令是它的内容（JSON），从已加载的定制列表中按 id 取
     */
    private String getDiyCommand(ProgramListBean program) {
        // A custom program's own command wins. Otherwise the content of the loaded entry with the
        // same id is used, and the result is null if the list is missing or has no match.
        if (!TextUtils.isEmpty(program.getCommand())) return program.getCommand();
        List<ProgramDiyResponse> diyList = DataManager.getInstance().getDiyResponses();
        if (diyList != null) {
            for (ProgramDiyResponse diy : diyList) {
                if (diy.getId() == program.getId()) return diy.getContent();
            }
        }
        return null;
    }

    /**
     * 收藏或取消收藏当前程序（同 HomeActivity.collectProgram）
     */
    private void collectProgram() {
        ProgramListBean program = currentProgram;
        // With no program shown, a click on the collect icon does nothing.
        if (program == null) return;
        int type = program.getType();
        // Intelligent programs are keyed by their command alone, while the other three types also
        // send their id.
        if (type == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            programCommand = getIntelligentCommand(program);
            // Without a command the click does nothing.
            if (TextUtils.isEmpty(programCommand)) return;
            // collectState decides the direction: true removes the program and false adds it.
            if (collectState) { // 取消收藏
                DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                deleteProgramEvent.setCommand(programCommand);
                deleteProgramEvent.setTypeCode(typeCode);
                deleteProgramEvent.setType(type);
                massagePresenter.deleteCollect(deleteProgramEvent);
            } else { // 收藏：输入智能程序的名称
                // The current time, as a 12-digit stamp from year to minute, is passed to the name
                // dialog.
                String collectName = new TimeUtil(this).getCurrentTime("yyyyMMddHHmm");
                CustomDialogFragment dialog = CustomDialogFragment.newInstance(14, collectName);
                // setCancelable(false) stops back presses and taps outside the dialog from
                // dismissing it.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), TAG);
                // The listener reads programCommand when the user confirms, so it uses the field's
                // value at that moment.
                dialog.setOnCollectProgramListener(new CustomDialogFragment.OnCollectProgramListener() {
                    @Override
                    public void onCollectClick(String name) {
                        CollectProgramEvent collectProgramEvent = new CollectProgramEvent();
                        collectProgramEvent.setProgramName(name);
                        collectProgramEvent.setProgramCommand(programCommand);
                        collectProgramEvent.setTypeCode(typeCode);
                        collectProgramEvent.setType(type);
                        massagePresenter.collect(collectProgramEvent);
                    }

                    // Cancelling sends nothing and leaves collectState unchanged.
                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        } else if (type == ProgramUtil.PROGRAM_TYPE_FIXED || type == ProgramUtil.PROGRAM_TYPE_COMBINATORIAL || type == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
            // A custom program sends its DIY content, which may be null when no entry matches.
            // Fixed and combined programs send their own command.
            String command = type == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED ? getDiyCommand(program) : program.getCommand();
            if (collectState) { // 取消收藏
                DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                deleteCollectEvent.setProgramId(program.getId());
                deleteCollectEvent.setCommand(command);
                deleteCollectEvent.setTypeCode(typeCode);
                deleteCollectEvent.setType(type);
                massagePresenter.deleteCollect(deleteCollectEvent);
            } else { // 收藏
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setProgramName(program.getName());
                collectEvent.setProgramCommand(command);
                collectEvent.setProgramId(program.getId());
                collectEvent.setTypeCode(typeCode);
                collectEvent.setType(type);
                massagePresenter.collect(collectEvent);
            }
        }
    }

    private void setCollectState(boolean isCollect) {
        // Keeps the field and the title bar icon in step, and collectProgram reads the field to
        // choose its next action.
        collectState = isCollect;
        titleBar.setCollectState(isCollect);
    }

    @Override
    public void isCollectSuccess(IsCollect isCollect) {
        // The server's answer replaces the local collect state.
        setCollectState(isCollect.getResult());
    }

    @Override
    public void isCollectFailure() {
        // On failure collectState keeps its earlier value, which may be the value for the previous
        // program.
        Log.i(TAG, "isCollectFailure --- 获取当前程序是否被收藏的状态失败");
    }

    @Override
    public void collectSuccess(String name) {
        setCollectState(true);
        showToast(R.string.collect_success);
        // 收藏的智能程序用输入的名称
        if (currentProgram != null && currentProgram.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            // For an intelligent program, the name entered in the dialog becomes BleHelper's
            // intelligent name and the title.
            BleHelper.setIntelligentName(name);
            titleBar.setLeftText(name, true);
        }
        // Tells the home screen the new state, which is true here and false after a delete.
        AppUtil.notifyHomeRefreshCollectState(this, true);
    }

    @Override
    public void collectFailure() {
        showToast(R.string.collect_failure);
    }

    @Override
    public void deleteCollectSuccess() {
        setCollectState(false);
        showToast(R.string.delete_collect_success);
        if (currentProgram != null && currentProgram.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            // After uncollecting, an intelligent program's name goes back to the generic
            // intelligent program label.
            BleHelper.setIntelligentName(getString(R.string.intelligent_program));
            titleBar.setLeftText(getString(R.string.intelligent_program), true);
        }
        AppUtil.notifyHomeRefreshCollectState(this, false);
    }

    @Override
    public void deleteCollectFailure() {
        showToast(R.string.delete_collect_failure);
    }

    /**
     * BleHelper 的当前程序回调（关机时为 null），可能不在主线程
     */
    @Override
    public void setCurrentProgram(ProgramListBean bean) {
        // A null bean is dropped, so the program last shown stays. A non-null bean is posted so
        // that showProgram runs on the handler's thread.
        if (bleHandler != null && bean != null) {
            bleHandler.obtainMessage(CURRENT_PROGRAM, bean).sendToTarget();
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Once the screen is finishing, none of the steps below run.
        if (isFinishing()) return;

        dismissErrorDialog();

        MassageArmchair armchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            // The minute and second travel in arg1 and arg2. For example, 12 minutes 30 seconds
            // posts arg1 = 12 and arg2 = 30.
            bleHandler.obtainMessage(MASSAGE_TIME, armchair.getMinute(), armchair.getSecond()).sendToTarget();
        }

        int bodyState = armchair.getHumanCondition();
        // Comparing with the top activity's name keeps a check screen that is already in front
        // from being opened again.
        String activityName = AppUtil.getTopActivity(this);
        // bodyState 1: body check, 3: shoulder check
        if (!isBodyCheck && bodyState == 1
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity")) {
            // The flags are set before opening and never cleared in this class, so each check
            // screen opens at most once for each instance of this screen.
            isBodyCheck = true;
            AppUtil.toActivity(this, BodyCheckActivity.class);
        } else if (!isShoulderCheck && bodyState == 3
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")) {
            isShoulderCheck = true;
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
        }
    }

    /**
     * 首页在本界面位于最前时发来的程序变更
     */
    private class CollectMassageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. An intent without a program bean also leaves the screen
            // unchanged.
            if (intent == null) return;
            ProgramListBean program = (ProgramListBean) intent.getSerializableExtra("program");
            if (program != null) {
                currentProgram = null; // 同名程序也重新查收藏状态
                showProgram(program);
            }
        }
    }

    /**
     * Static, and it holds the screen only weakly, so queued messages do not keep the screen
     * alive. Messages for a collected or finishing screen are dropped.
     */
    private static class BleHandler extends Handler {

        private WeakReference<MassageActivity> activity;

        private BleHandler(MassageActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MassageActivity tempActivity = activity.get();
            if (tempActivity == null || tempActivity.isFinishing()) return;

            switch (msg.what) {
                case MASSAGE_TIME:
                    // Each time tick also refreshes the radar data when the shown program is
                    // intelligent.
                    tempActivity.acupointOneFragment.setMassageTime(msg.arg1, msg.arg2);
                    ProgramListBean program = tempActivity.currentProgram;
                    if (program != null && program.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
                        tempActivity.acupointTwoFragment.setRadarData(AppUtil.getRadarData(tempActivity));
                    }
                    break;
                case CURRENT_PROGRAM:
                    tempActivity.showProgram((ProgramListBean) msg.obj);
                    break;
            }
        }
    }
}
