/*
 * Presents the family list and circle management to two kinds of view, set by separate
 * constructors. Each constructor fills only one view field: getFamily and deleteCirUser report to
 * IFamilyCirView, and createCir to IFamilyCreateView. getFamily and deleteCirUser work
 * synchronously on the local database through DaoManager, while createCir calls the server through
 * RetrofitManager.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.CreatFamilyEvent;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class FamilyPresenter {

  private static final String TAG = "FamilyPresenter";

  private RetrofitManager mRetrofitManager;
  private IFamilyCirView iView;
  private IFamilyCreateView IFamilyCreateView;

  public FamilyPresenter(Context context, IFamilyCirView iFamilyView) {
    iView = iFamilyView;
    mRetrofitManager = RetrofitManager.getInstance(context);
  }

  public FamilyPresenter(Context context, IFamilyCreateView iFamilyCreateView) {
    IFamilyCreateView = iFamilyCreateView;
    mRetrofitManager = RetrofitManager.getInstance(context);
  }

  /**
   * Builds the list from the local user table with the logged-in user inserted at index 0; for
   * stored ids [3, 8] and current id 8, the result is [8, 3]. Any exception, including a database
   * error, is reported as noFamilyList.
   */
  public void getFamily(Context context) {
    try {
      List<UserBean> famliyList = DaoManager.getInstance(context).queryUserList();
      List<FamilyCircleBean.UserListBean> list = new ArrayList<>();
      DataManager dataManager = DataManager.getInstance();
      FamilyCircleBean.UserListBean user = new FamilyCircleBean.UserListBean();
      user.setId(dataManager.getUId());
      user.setHeaderPic(dataManager.getPic());
      user.setNickName(dataManager.getName());
      for (int i = 0; i < famliyList.size(); i++) {
        UserBean userBean = famliyList.get(i);
        // Skips the stored row for the logged-in user so that user appears only once, as the entry
        // built from DataManager.
        if (userBean.getUserId() != user.getId()) {
          list.add(UserBean.toFamilyCircleBeanUserListBean(userBean));
        }
      }
      list.add(0,user);
      iView.getFamilyListSuccess(list);
    } catch (Exception exception) {
      exception.printStackTrace();
      iView.noFamilyList();
    }
  }

  public void createCir(String cirName) {
    CreatFamilyEvent cirEvent = new CreatFamilyEvent();
    cirEvent.setName(cirName);
    mRetrofitManager.creatFamilyCir(cirEvent, new Subscriber<BaseResponse>() {
      @Override public void onCompleted() {
        Log.i(TAG, "onCompleted --- createCir");
      }

      @Override public void onError(Throwable e) {
        Log.i(TAG, "onError --- createCir");
        IFamilyCreateView.createFailure("");
      }

      // Only error code "0" counts as success; other codes pass the server message, prefixed with
      // an empty string.
      @Override public void onNext(BaseResponse baseResponse) {
        if (baseResponse == null) {
          IFamilyCreateView.createFailure("");
          return;
        }
        if (baseResponse.getErrCode().equals("0")) {
          IFamilyCreateView.createSucceed();
        } else {
          IFamilyCreateView.createFailure("" + baseResponse.getErrMsg());
        }
      }
    });
  }

  /**
   * 删除家庭圈里面的用户
   */
  public void deleteCirUser(Context context, FamilyCircleBean.UserListBean user) {
    // Deletes only from the local database; a false result shows a toast here and also hands the
    // same text to the view.
    UserBean userBean = UserBean.FamilyCircleBeanUserListBeanToUserBean(user);
    boolean flag = DaoManager.getInstance(context).deleteUser(userBean);
    if (!flag) {
      ToastUtils.showShort("删除用户失败");
      iView.exitCirFailure("删除用户失败");
    } else {
      iView.exitCirSucceed(user);
    }
  }

}
