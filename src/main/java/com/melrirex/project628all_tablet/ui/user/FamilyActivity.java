/*
 * Shows the family members as a four-column grid and lets the user open, edit, delete, add or
 * switch to one of them. FamilyPresenter reads the members from the local database synchronously.
 * It calls back into getFamilyListSuccess or noFamilyList, which fill mList, the list the adapter
 * shares, with the current user first. The list reloads on retry, on invite finish, on a
 * LiveEventBus event, on a "refresh_data" broadcast and on result 1 from UserInfoActivity.
 * Armchair power and pause state reaches the title bar through BleHandler, and a "nickname_change"
 * broadcast updates the nickname shown on the right.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LayoutEmpty;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.alertDialog.AlertDialogFamilyInviteRegisterQuestion;
import com.melrirex.project628all_tablet.widget.alertDialog.DialogInviteActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyActivity extends BaseActivity implements IFamilyCirView, IFamilyView,
    LayoutEmpty.OnRetryListener, InviteDialogObserver.OnInviteListener {

  private static final String TAG = "FamilyActivity";

  /**
   * Message codes that BleHandler switches on; each message carries a boxed boolean in msg.obj.
   */
  private static final int MSG_PAUSE_CHANGE = 98;
  private static final int MSG_POWER_CHANGE = 99;

  /**
   * Created in initView, so messages are handled on the looper of the thread that ran initView.
   */
  private BleHandler bleHandler;
  private FamilyPresenter presenter;

  /**
   * The same list instance is handed to the adapter and refilled in place, so it must be cleared
   * and refilled rather than replaced.
   */
  private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();
  private AdapterFamilyList mAdapter;

  private int clickPosition = -1;

  @Override public int setLayoutId() {
    return R.layout.activity_userchoose;
  }

  @Override public void initTitleBar() {
    super.initTitleBar();
    showTitleBar(true);
    titleBar.setErrorImagePosition(3);
    titleBar.setPowerListener();
    titleBar.setHomeListener(this);
    titleBar.setPauseListener();

    // Initial nickname from preferences; NickNameChangeBroadcastReceiver replaces it later without
    // reloading the list.
    titleBar.setRightText(ProjectSPUtils.getNickname(), true);
    titleBar.setRightTextListener();
  }

  @Override public void initView(int layoutId) {
    super.initView(layoutId);
    bleHandler = new BleHandler(this);
    LayoutEmpty emptyLayout = findViewById(R.id.layout_empty);
    emptyLayout.setAction(this);
    mAdapter = new AdapterFamilyList(this, mList, this);
    RecyclerView recyclerView = findViewById(R.id.family_list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    recyclerView.setAdapter(mAdapter);
    // The presenter answers synchronously inside getData, and its callbacks call mAdapter.refresh,
    // so the adapter must exist before this point.
    presenter = new FamilyPresenter(this, this);
    getData();

    // Paired with removeObserver in onDestroy; onInviteFinish reloads the list.
    InviteDialogObserver.getInstance().registerObserver(this);

    // Observing with this activity as lifecycle owner ties the subscription to the activity; the
    // key string must match the poster's key exactly.
    LiveEventBus.get("DialogInviteActivity添加用户成功", String.class)
        .observe(this, new Observer<String>() {
          @Override public void onChanged(String s) {
            getData();
          }
        });
  }

  /**
   * Each path through the presenter (success, empty fallback) calls cancelLoading, so the spinner
   * shown here is always dismissed.
   */
  public void getData() {
    showLoading();
    presenter.getFamily(this);
  }

  /**
   * Holds the activity weakly so queued messages do not keep a destroyed activity alive; messages
   * arriving after the activity is gone or finishing are dropped.
   */
  private static class BleHandler extends Handler {

    private WeakReference<FamilyActivity> activity;

    private BleHandler(FamilyActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      final FamilyActivity familyActivity = activity.get();
      if (familyActivity == null) {
        return;
      }
      if (familyActivity.isFinishing()) {
        return;
      }
      TitleBar titleBar = familyActivity.titleBar;
      switch (msg.what) {
        case MSG_POWER_CHANGE:
          // msg.obj is the Boolean that armchairStateChange boxed from powerState or pauseState.
          titleBar.setPowerState((boolean) msg.obj);
          break;
        case MSG_PAUSE_CHANGE:
          titleBar.setPauseState((boolean) msg.obj);
          break;
      }
    }
  }

  private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;  //监听当前账号昵称是否发生了改变
  private CollectRefreshBroadcastReceiver collectRefreshBroadcastReceiver;  //收到刷新广播后重新拉取数据

  /**
   * The null checks keep repeated onStart calls from registering a second receiver; the fields
   * stay set, so receivers live until onDestroy and still fire while the activity is stopped.
   */
  @Override protected void onStart() {
    super.onStart();
    //监听当前账号昵称是否发生了改变的广播接收器
    if (nickNameChangeBroadcastReceiver == null) {
      nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("nickname_change");
      registerReceiver(nickNameChangeBroadcastReceiver, intentFilter);
    }
    //收到刷新广播后重新拉取数据
    if (collectRefreshBroadcastReceiver == null) {
      collectRefreshBroadcastReceiver = new CollectRefreshBroadcastReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("refresh_data");
      registerReceiver(collectRefreshBroadcastReceiver, intentFilter);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    InviteDialogObserver.getInstance().removeObserver(this);
    if (nickNameChangeBroadcastReceiver != null) {
      unregisterReceiver(nickNameChangeBroadcastReceiver);
    }
    if (collectRefreshBroadcastReceiver != null) {
      unregisterReceiver(collectRefreshBroadcastReceiver);
    }
  }

  //监听当前账号昵称是否发生了改变的广播接收器
  public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Takes the new name from the "nickname" extra; if that extra is absent, getStringExtra yields
     * null and that null is passed to the title bar.
     */
    @Override public void onReceive(Context context, Intent intent) {
      Log.i("FamilyActivity", "onReceive --- 监听当前账号昵称发生改变的广播接收器");
      if (null == intent) {
        return;
      }
      //获取最新的用户信息
      String nickname = intent.getStringExtra("nickname");
      //这里可以做更新用户信息的操作
      titleBar.setRightText(nickname, true);
    }
  }

  //收到刷新广播后重新拉取数据
  public class CollectRefreshBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reloads the whole list on every "refresh_data" broadcast, regardless of extras.
     */
    @Override public void onReceive(Context context, Intent intent) {
      getData();
    }
  }

  /**
   * Moves the logged-in user to index 0; for ids [5, 7, 9] with current id 9, pos becomes 2 and
   * the swap gives [9, 7, 5]. If the id is absent, pos stays 0 and nothing moves; with duplicates,
   * the last match wins.
   */
  @Override public void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> list) {
    Log.e("aa" + TAG, "getFamilyListSuccess");
    cancelLoading();
    mList.clear();
    mList.addAll(list);
    int id = DataManager.getInstance().getUId();
    int pos = 0;
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).getId() == id) {
        pos = i;
      }
    }
    if (pos != 0) {
      Collections.swap(mList, 0, pos);
    }
    mAdapter.refresh(mList);
  }

  /**
   * Leaves the previously shown list untouched.
   */
  @Override public void getFamilyListFailure() {
    cancelLoading();
    Log.e("aa" + TAG, "getFamilyListFailure");
  }

  /**
   * Falls back to a one-entry list built from the logged-in user's data in DataManager.
   */
  @Override public void noFamilyList() {
    cancelLoading();
    Log.e("aa" + TAG, "noFamilyList");
    mList.clear();
    DataManager dataManager = DataManager.getInstance();
    FamilyCircleBean.UserListBean user = new FamilyCircleBean.UserListBean();
    user.setId(dataManager.getUId());
    user.setHeaderPic(dataManager.getPic());
    user.setNickName(dataManager.getName());
    mList.add(user);
    mAdapter.refresh(mList);
  }

  /**
   * Puts the title bar into edit mode; the back listener installed here ends editing and restores
   * the home button and left text.
   */
  @Override public void onEdit() {
    titleBar.setHomeVisibility(false);
    titleBar.setBackOnListener(view -> {
      mAdapter.finishEdit();

      titleBar.setHomeVisibility(true);
      titleBar.setBackVisibility(false);
      titleBar.setLeftTextGone();
    });
    String edit = getResources().getString(R.string.complete);
    titleBar.setLeftText(edit, false);
  }

  /**
   * The presenter deletes synchronously from the local database and answers through exitCirSucceed
   * or exitCirFailure.
   */
  @Override public void doDelete(FamilyCircleBean.UserListBean bean) {
    showLoading();
    presenter.deleteCirUser(this, bean);
  }

  @Override public void exitCirSucceed(FamilyCircleBean.UserListBean bean) {
    cancelLoading();
    mAdapter.noticeDelete(bean);
  }

  @Override public void exitCirFailure(String msg) {
    cancelLoading();
    showToast(msg);
  }

  /**
   * Request code 1 pairs with onActivityResult, which reloads when the result code is also 1; isMe
   * compares against the id stored in ProjectSPUtils, not DataManager.
   */
  @Override public void doEdit(int position, FamilyCircleBean.UserListBean bean) {
    Log.i("FamilyActivity", "doEdit --- position = " + position);
    Log.i("FamilyActivity", "doEdit --- bean = " + bean);
    clickPosition = position;
    int userId = bean.getId();
    int clickUserId = ProjectSPUtils.getUserId();
    Intent intent = new Intent(this, UserInfoActivity.class);
    intent.putExtra("userId", userId);
    boolean isMe = false;
    if (userId == clickUserId) {
      isMe = true;
    }
    intent.putExtra("isMe", isMe);
    startActivityForResult(intent, 1);
  }

  @Override public void doAdd() {
    AppUtil.toActivity(this, DialogInviteActivity.class);
  }

  /**
   * Converts the grid entry to a UserBean for the base class's chooseUserDialog.
   */
  @Override public void changeUser(FamilyCircleBean.UserListBean user) {
    chooseUserDialog(UserBean.FamilyCircleBeanUserListBeanToUserBean(user));
  }

  @Override public void onRetry() {
    getData();
  }

  @Override public void onInviteFinish() {
    getData();
  }

  @Override public void onRegisterOneFinish(String email, String password, String mobile) {

  }

  @Override public void onRegisterQuestionFinish() {

  }

  /**
   * Stores the newly registered user before opening the follow-up question dialog for that user.
   */
  @Override public void onRegisterSecondFinish(User user) {
    DataManager.getInstance().setNewUser(user);
    AlertDialogFamilyInviteRegisterQuestion mAlertDialog =
        new AlertDialogFamilyInviteRegisterQuestion(FamilyActivity.this, user);
    mAlertDialog.show();
  }

  @Override public void onDismiss() {
  }

  /**
   * Only an actual disconnect (true) resets both title bar indicators and clears the stored BLE
   * device.
   */
  @Override public void bleDisConnect(boolean BleDisConnect) {
    super.bleDisConnect(BleDisConnect);
    Log.i("FamilyActivity", "bleDisConnect --- isDisconnect = " + BleDisConnect);
    if (!BleDisConnect) {
      return;
    }
    titleBar.setPauseState(false);
    titleBar.setPowerState(false);
    BleHelper.setBleDevice(null);
  }

  /**
   * powerState and pauseState come from the base class; posting them through bleHandler applies
   * them on the handler's looper, and the power message is queued before the pause message.
   */
  @Override public void armchairStateChange() {
    super.armchairStateChange();
    if (isFinishing()) {
      return;
    }
    if (bleHandler != null) {
      bleHandler.obtainMessage(MSG_POWER_CHANGE, powerState).sendToTarget();
      bleHandler.obtainMessage(MSG_PAUSE_CHANGE, pauseState).sendToTarget();
    }
    if (!powerState) {
      // When power is off, the cached program is cleared.
      BleHelper.setCacheProgram(null);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without an Intent is ignored even if its code is 1, so UserInfoActivity must return
    // data for a reload.
    if (null == data) {
      return;
    }
    if (requestCode == 1 && resultCode == 1) {
      getData();
    }
  }
}
