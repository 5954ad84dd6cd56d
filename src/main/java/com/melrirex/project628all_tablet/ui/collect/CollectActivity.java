/*
 * Shows the signed-in user's saved massage programs as a paged grid and, on a tap, sends the
 * chosen program to the chair over Bluetooth. Loading and deleting go through
 * CollectPresenterImpl, which calls back through the ICollectView methods here. How a program is
 * sent depends on its type: direct commands, a background thread for the intelligence type, or a
 * parsed DIY payload. The intelligence and DIY paths each arm a 15-second timeout, and a DIY send
 * completes through an event-bus message that opens MassageActivity. A long press turns on edit
 * mode, in which every item shows a delete icon.
 */
package com.melrirex.project628all_tablet.ui.collect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.CollectAdapter;
import com.melrirex.project628all_tablet.bean.CollectProgram;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.home.diy.DIYViewModel;
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.DividerGridItemDecoration;
import com.melrirex.project628all_tablet.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.pageRecycleView.HorizontalPageLayoutManager;
import com.melrirex.project628all_tablet.widget.pageRecycleView.PageIndicatorView;
import com.melrirex.project628all_tablet.widget.pageRecycleView.PagingScrollHelper;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 收藏
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, ICollectView {

    private static final String TAG = "CollectActivity";
    /**
     * Passed as the page size with page 1, so a single request asks for up to 10000 saved programs
     * and the list is never loaded page by page.
     */
    private static final int PAGE_SIZE = 10000;

    private DIYViewModel mDIYViewModel;

    /**
     * Read from preferences once in initView; it picks the reset-position rule on tap and is sent
     * with every list and delete request.
     */
    private String typeCode;

    /**
     * Replaced, not merged, by each successful load; the positions the adapter reports index into
     * this list.
     */
    private List<CollectProgram> collectList = new ArrayList<>();
    private CollectAdapter collectAdapter;

    private CollectPresenterImpl presenter;
    private BleHandler bleHandler;
    /**
     * Used only for the intelligence-program timeout; onStop and the next intelligence tap clear
     * it.
     */
    private Handler collectHandler;

    private PageIndicatorView pageIndicatorView;
    private RecyclerView recyclerView;
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(4);
        titleBar.setLeftTextColor(R.string.program_collect, R.color.color_blue, false);
        titleBar.setPauseListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_collect;
    }

    /**
     * Wires the screen in order: handlers, the DIY completion listener, the list request, the
     * paged grid, then the adapter and its item callbacks.
     */
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        collectHandler = new Handler();
        bleHandler = new BleHandler(this);
        typeCode = ProjectSPUtils.getTypeCode();

        showLoading();

        presenter = new CollectPresenterImpl(this, this);

        if (mDIYViewModel == null) {
            mDIYViewModel = new ViewModelProvider(this).get(DIYViewModel.class);
            mDIYViewModel.programDiy(this);
        }

        // Bound to this activity's lifecycle. When the DIY send ends, it removes the DIY timeout
        // first so the timeout toast cannot follow, then waits 1 s before leaving for the massage
        // screen.
        LiveEventBus
                .get("SEND_DIY_MASSAGE_END", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        ToastUtils.showShort("发送完成");
                        handler.removeCallbacks(sendDiyCommandRunnable);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("跳转按摩界面");
                                cancelLoading();
                                startActivity(new Intent(mContext, MassageActivity.class));
                                finish();
                            }
                        }, 1000);
                    }
                });

        getData();

        pageIndicatorView = findViewById(R.id.page_indicator);

        recyclerView = findViewById(R.id.recycle_view_collect);
        recyclerView.setHorizontalScrollBarEnabled(true);
        // 2 by 4 gives 8 cells per page, the same 8 that getCollectListSuccess uses to count
        // indicator pages.
        recyclerView.setLayoutManager(new HorizontalPageLayoutManager(2, 4));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(4, AutoSizeUtils.dp2px(mContext, 10), AutoSizeUtils.dp2px(mContext, 10), true));
        scrollHelper.setUpRecycleView(recyclerView);

        scrollHelper.setPageIndicatorView(pageIndicatorView);
        scrollHelper.setOnPageChangeListener(index -> Log.i(TAG, "initView --- onPageChange --- index = " + index));
        scrollHelper.updateLayoutManger();
        scrollHelper.scrollToPosition(0);

        LayoutBottomThree layout_bottom_three = findViewById(R.id.layout_bottom_three);
        layout_bottom_three.setData(this, 1);

        collectAdapter = new CollectAdapter(this);
        // Item callbacks: a tap sends the program, a long press enters edit mode, and the delete
        // icon asks for confirmation.
        collectAdapter.setListener(new CollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, String originCommand) {
                // Taps that AppUtil.isNormalClick rejects are ignored. Any accepted tap leaves
                // edit mode before the Bluetooth check runs.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // 点击了非删除
                showDeleteIcon(false);
                // 如果蓝牙是关闭状态，则不让操作
                if (!CommonUtils.isBleConnect(CollectActivity.this)) {
                    return;
                }
                // Maps the model code to an index that only feeds the reset check below. "628D"
                // maps to 4 and unknown codes map to -1, and neither is blocked by the reset
                // state.
                int carIndex;
                switch (typeCode) {
                    case "OG-8598":
                        carIndex = 1;
                        break;
                    case "628D":
                        carIndex = 4;
                        break;
                    case "628R":
                        carIndex = 3;
                        break;
                    case "628X":
                        carIndex = 0;
                        break;
                    case "EC-628X-04":
                        carIndex = 2;
                        break;
                    default:
                        carIndex = -1;
                        break;
                }
                // While resetState (not declared in this class) is set, models mapped to 0–3
                // refuse to start a program and show a reset-position hint.
                if ((carIndex == 0 || carIndex == 1 || carIndex == 2 || carIndex == 3) && resetState) {
                    showToast(R.string.reset_position);
                    return;
                }
                // 检查按摩椅的电源状态，如果不是开启状态，则需要发送01命令开启
                if (!powerState) {
                    sendCommand(BleCommands.TURN_ON);
                }
                // Waits 500 ms on the calling thread on every tap, whether or not the power-on
                // command was sent.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "onItemClick --- position = " + position + " --- command = " + originCommand);

                CollectProgram collectProgram = collectList.get(position);
                Log.i(TAG, "onItemClick --- collectProgram = " + collectProgram);
                String programName = StringPrintUtilsKt.printNoNull(collectProgram.getProgramName());
                String programIcon = ProgramUtil.getProgramIcon(programName);
                // Builds a ProgramListBean from the saved entry. The icon is the name found by
                // ProgramUtil or, if that name is empty, the default mipmap resource id turned
                // into a string.
                ProgramListBean program = new ProgramListBean(-1, DataManager.getInstance().getUserId(CollectActivity.this), collectProgram.getProgramId(), programName
                        , "1", "1", collectProgram.getCommand()
                        , -1, -1, collectProgram.getType()
                        , String.valueOf(TextUtils.isEmpty(programIcon) ? (Object) R.mipmap.ic_home_intelligent_program : programIcon)
                        , AppUtil.getIsNewCommand()
                );
                Log.i(TAG, "onItemClick --- program = " + program);
                // Program types not matched by any case send nothing.
                switch (program.getType()) {
                    case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:
                        // 条件组合智能
                        sendCombinedCommand(program.getCommand());
                        break;
                    case ProgramUtil.PROGRAM_TYPE_INTELLIGENCE:
                        // 中医理疗
                        String newCommand = program.getCommand();
                        Log.i(TAG, "onItemClick --- newCommand = " + newCommand);
                        // Shows loading with a 15-second fallback that reports failure and hides
                        // it. Removing all earlier callbacks first keeps one tap's timeout from
                        // stacking on another.
                        showLoading();
                        collectHandler.removeCallbacksAndMessages(null);
                        collectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(R.string.commit_question_fail);
                                cancelLoading();
                            }
                        }, 15 * 1000);
                        // Runs off the UI thread because it sleeps between sends.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MassageArmchair armChair = MassageArmchair.getInstance();
                                    // If the chair is already running an intelligence-type
                                    // program, this sends CLOSE_MASSAGE up to 10 times, 500 ms
                                    // apart, and stops once the chair reports no program. If
                                    // getProgram() returns null, the getType call throws, the
                                    // catch swallows it and no close is sent.
                                    if (armChair.getProgram().getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
                                        for (int i = 0; i < 10; i++) {
                                            sendCommand(BleCommands.CLOSE_MASSAGE);
                                            Thread.sleep(500);
                                            if (armChair.getProgram() == null) {
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // After a further 1 s, this clears the pain-check data and sends
                                // the command with "01" appended. The name and the bare command,
                                // without "01", are stored on BleHelper.
                                BleHelper.getInstance(CollectActivity.this).clearBlePainCheckBean();
                                sendIntelligentCommand(newCommand + "01");
                                BleHelper.setIntelligentName(programName);
                                BleHelper.setIntelligentCommand(newCommand);
                                Log.i(TAG, "onItemClick --- 发送指令 = " + newCommand + "01");
                            }
                        }).start();
                        break;
                    case ProgramUtil.PROGRAM_TYPE_FIXED:
                        //  新智能程序
                        sendCommand(program.getCommand());
                        break;
                    case ProgramUtil.PROGRAM_TYPE_CUSTOMIZED:
                        // DIY
                        showLoading();
                        // Stops the current massage, then after 1 s parses the stored command as a
                        // DiyProgramResponse JSON payload. A parse exception leaves diy null and
                        // ends in the failure toast.
                        sendCommand(BleCommands.CLOSE_MASSAGE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DiyProgramResponse diy = null;
                                try {
                                    diy = GsonUtils.fromJson(program.getCommand(), DiyProgramResponse.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (diy == null) {
                                    ToastUtils.showShort("指令获取失败");
                                    cancelLoading();
                                    return;
                                }
                                boolean ret = BleHelper.getInstance(CollectActivity.this).setDiyProgramCommand(diy);
                                if (!ret) {
                                    ToastUtils.showShort("发送指令失败");
                                    cancelLoading();
                                } else {
                                    // Arms the DIY timeout only when BleHelper accepts the
                                    // payload. The SEND_DIY_MASSAGE_END observer removes it when
                                    // sending finishes.
                                    handler.postDelayed(sendDiyCommandRunnable, 15 * 1000);
                                }
                            }
                        }, 1000);
                        break;
                }
            }

            @Override
            public void onDeleteItem(final int position) {
                // The non-cancelable confirmation dialog; nothing is deleted until the user
                // presses its confirm button.
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9, getResources().getString(R.string.delete_collect_program));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), TAG);
                dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {

                    @Override
                    public void onSureClick() {
                        CollectProgram collectProgram = collectList.get(position);
                        Log.i(TAG, "onDeleteItem --- collectProgram = " + collectProgram);
                        // Fixed and combinatorial types fall through to one DeleteCollectEvent
                        // keyed by program id. The intelligence type sends a DeleteProgramEvent
                        // with only the command and model code, and DIY adds its type to that
                        // event. Other types send no request.
                        switch (collectProgram.getType()) {
                            case ProgramUtil.PROGRAM_TYPE_FIXED:
                                // 新智能程序
                            case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:
                                // 条件组合智能
                                DeleteCollectEvent deleteCollect = new DeleteCollectEvent();
                                deleteCollect.setCommand(collectProgram.getCommand());
                                deleteCollect.setProgramId(collectProgram.getProgramId());
                                deleteCollect.setTypeCode(typeCode);
                                deleteCollect.setType(collectProgram.getType());
                                presenter.deleteCollect(deleteCollect);
                                break;
                            case ProgramUtil.PROGRAM_TYPE_INTELLIGENCE:
                                // 中医理疗
                                DeleteProgramEvent commandEvent = new DeleteProgramEvent();
                                commandEvent.setCommand(collectProgram.getCommand());
                                commandEvent.setTypeCode(typeCode);
                                presenter.deleteCollect(commandEvent);
                                break;
                            case ProgramUtil.PROGRAM_TYPE_CUSTOMIZED: {
                                // DIY
                                DeleteProgramEvent diyEvent = new DeleteProgramEvent();
                                diyEvent.setCommand(collectProgram.getCommand());
                                diyEvent.setTypeCode(typeCode);
                                diyEvent.setType(ProgramUtil.PROGRAM_TYPE_CUSTOMIZED);
                                presenter.deleteCollect(diyEvent);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                // Runs right after the dialog is shown, before the user answers, so edit mode is
                // already off whichever button is pressed.
                for (CollectProgram collectProgram : collectList) {
                    collectProgram.setShowDelete(false);
                    Log.i(TAG, "showDeleteIcon --- collectProgram = " + collectProgram);
                }
                showDeleteIcon(false);
            }

            @Override
            public void onLongItem(int position) {
                showDeleteIcon(true);
            }
        });
    }

    /**
     * Also called after a user change; the result arrives through getCollectListSuccess or
     * getCollectListFailure.
     */
    public void getData() {
        presenter.getCollectList(PAGE_SIZE, typeCode);
    }

    /**
     * Toggles edit mode. It sets the flag on every item, hands the list to the adapter and swaps
     * the title text. While editing it hides the home button and routes the back button to
     * onClick. The adapter is set on the RecyclerView again each time.
     */
    private void showDeleteIcon(final boolean isShow) {
        Log.i(TAG, "showDeleteIcon --- isShow = " + isShow);
        for (CollectProgram collectProgram : collectList) {
            collectProgram.setShowDelete(isShow);
            Log.i(TAG, "showDeleteIcon --- collectProgram = " + collectProgram);
        }
        collectAdapter.setData(collectList);
        titleBar.setLeftTextColor(isShow ? R.string.edit_collect : R.string.program_collect, R.color.color_blue, false);
        if (isShow) {
            titleBar.setBackOnListener(this);
        }
        titleBar.setHomeVisibility(!isShow);
        recyclerView.setAdapter(collectAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending intelligence timeout so its toast and cancelLoading do not run after the
        // screen is hidden.
        collectHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null list only hides the loading view and keeps the old items and indicator. Pages are
     * counted at 8 items each and rounded up: 0 gives 0, 8 gives 1, 9 gives 2. The grid returns to
     * the first page after 500 ms.
     */
    @Override
    public void getCollectListSuccess(List<CollectProgram> collectList) {
        Log.i(TAG, "getCollectListSuccess --- 获取用户收藏列表成功");
        cancelLoading();
        if (collectList == null) {
            return;
        }
        this.collectList = collectList;
        int size = collectList.size();
        int pageIndex = 0;
        if (size != 0) {
            pageIndex = size / 8 + ((size % 8 != 0) ? 1 : 0);
        }
        Log.i(TAG, "getCollectListSuccess --- size = " + size);
        Log.i(TAG, "getCollectListSuccess --- pageIndex = " + pageIndex);
        collectAdapter.setData(collectList);
        pageIndicatorView.initIndicator(pageIndex);
        recyclerView.setAdapter(collectAdapter);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollHelper.scrollToPosition(0);
            }
        }, 500);
    }

    @Override
    public void getCollectListFailure() {
        Log.i(TAG, "getCollectListFailure --- 获取用户收藏列表失败");
        cancelLoading();
    }

    /**
     * Reloads the whole list instead of removing the row locally, and tells the home screen that
     * collect states changed.
     */
    @Override
    public void deleteCollectSuccess() {
        Log.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功 ");
        presenter.getCollectList(PAGE_SIZE, typeCode);
        // 通知首页刷新收藏状态
        AppUtil.notifyHomeRefreshCollectState(CollectActivity.this, false);
    }

    /**
     * Only logs; the list stays unchanged.
     */
    @Override
    public void deleteCollectFailure() {
        Log.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
    }

    /**
     * Receives back-button clicks registered in showDeleteIcon, which leave edit mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            showDeleteIcon(false);
        }
    }

    /**
     * On disconnect, the title bar power and pause icons go to off and the stored Bluetooth device
     * is cleared.
     */
    @Override
    public void bleDisConnect(boolean disconnect) {
        super.bleDisConnect(disconnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + disconnect);
        if (disconnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    /**
     * Title-bar updates go through BleHandler as messages instead of direct calls. If the chair is
     * off, the cached program is cleared.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        if (bleHandler != null) {
            // The boolean states are boxed into msg.obj, which handleMessage casts back to
            // Boolean.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    /**
     * Reloads the list for the newly selected user.
     */
    @Override
    public void doChangeUser() {
        super.doChangeUser();
        getData();
    }

    /**
     * Created on the UI thread in initView, so messages are handled there. It holds the activity
     * weakly, so queued messages do not keep a destroyed activity reachable.
     */
    private static class BleHandler extends Handler {

        private WeakReference<CollectActivity> activity;

        private BleHandler(CollectActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped.
            CollectActivity collectActivity = activity.get();
            if (collectActivity == null) {
                return;
            }
            if (collectActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = collectActivity.titleBar;
            switch (msg.what) {
                case PAUSE:
                    titleBar.setPauseState((Boolean) msg.obj);
                    break;
                case POWER:
                    titleBar.setPowerState((Boolean) msg.obj);
                    break;
            }
        }

    }

    /**
     * The DIY timeout: after 15 s without the completion event it hides loading and reports a
     * command timeout.
     */
    Runnable sendDiyCommandRunnable = new Runnable() {
        @Override
        public void run() {
            cancelLoading();
            ToastUtils.showShort(getString(R.string.commondtimeout));
        }
    };
}
