/*
 * Shows a modal, transparent, undimmed dialog that lists the family's accounts horizontally, with
 * a trailing add entry, and closes itself after a five-second countdown. FamilyPresenter loads the
 * accounts and reports back through the IFamilyCirView methods; the success, failure and
 * empty-list callbacks all append the entry with ID -100, so the add option is present in each
 * case. Picking an account switches to it on the host activity and reports true to CallBack. A
 * timeout or the close button reports false. The countdown runs on a Handler, which item taps and
 * view teardown clear.
 */
package com.melrirex.project628all_tablet.ui.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.user.FamilyPresenter;
import com.melrirex.project628all_tablet.ui.user.IFamilyCirView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.widget.alertDialog.DialogInviteActivity;

import java.util.ArrayList;
import java.util.List;

public class ReLoginDialog extends DialogFragment implements IFamilyCirView {
    private BaseActivity baseActivity;
    private ReLoginDialogAdapter adapter;
    private Handler handler;
    private FamilyPresenter presenter;

    /**
     * Leaves callBack null, which is why every use of it is null-checked; the framework uses this
     * constructor when it recreates the fragment.
     */
    public ReLoginDialog() {
    }

    public ReLoginDialog(BaseActivity baseActivity, CallBack callBack) {
        this.baseActivity = baseActivity;
        this.callBack = callBack;
    }

    private CallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置窗口无title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置窗口背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getDialog().getWindow().setDimAmount(0f);
        //设置窗口不可取消
        getDialog().setCancelable(false);
        //点击Dialog外部区域不关闭Dialog
        getDialog().setCanceledOnTouchOutside(false);
        //设置Dialog大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is 466 dp converted to pixels for this display, and the height follows the
        // content.
        params.width = DensityUtil.dip2px(getContext(), 466);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_relogin_in, null);
        initUI(view);
        presenter = new FamilyPresenter(getContext(), this);
        // The list starts empty and fills when the presenter reports back.
        presenter.getFamily(getContext());
        // Runs the first tick at once, so the text shows 4 immediately.
        handler.post(runnable);
        return view;
    }

    /**
     * Counts down from 5: the first tick shows 4, ticks one second apart show 3, 2, 1 and 0, and
     * the tick after that, about five seconds in, dismisses the dialog and reports false.
     */
    private int timeCount = 5;
    TextView descTv;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (timeCount > 0) {
                    --timeCount;
                    descTv.setText(getString(R.string.relogin_desc, "" + timeCount));
                    handler.postDelayed(this, 1000);
                } else {
                    if (callBack != null) callBack.disMessage(false);
                    dismiss();
                }
            } catch (Exception e) {
                // Catching here stops a failed text update or dismiss from throwing out of the
                // handler callback.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticks so the countdown cannot touch views or dismiss after the view is
        // gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);

    }

    private void initUI(View view) {
        view.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports false, just as a timeout does; the pending tick is removed when
                // the view is destroyed.
                if (callBack != null) callBack.disMessage(false);
                dismiss();
            }
        });
        descTv = view.findViewById(R.id.descTv);
        RecyclerView accountRv = view.findViewById(R.id.accountRv);
        accountRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ReLoginDialogAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Any tap stops the countdown, including a tap on the add entry, so the dialog stays
            // open while the invite screen is shown.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            FamilyCircleBean.UserListBean userListBean = (FamilyCircleBean.UserListBean) adapter.getData().get(position);
            // -100 marks the add entry that the presenter callbacks below append.
            if (userListBean.getId() == -100) {
                AppUtil.toActivity(getActivity(), DialogInviteActivity.class);
            } else {
                //切换到所选的历史用户
                UserBean userBean = UserBean.FamilyCircleBeanUserListBeanToUserBean(userListBean);
                ((BaseActivity) getActivity()).chooseHistoryUser(userBean);
                // True tells the caller an account was chosen, as opposed to false for close or
                // timeout.
                if (callBack != null) callBack.disMessage(true);
                dismiss();
            }
        });
        accountRv.setAdapter(adapter);
        // Observing with this fragment as lifecycle owner ties the subscription to the dialog.
        // Each event reloads the family list so that a newly added account appears.
        LiveEventBus
                .get("DialogInviteActivity添加用户成功", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        //更新好友列表
                        presenter.getFamily(getContext());
                    }
                });
    }

    @Override
    public void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> data) {
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        // Appends to the list passed in, so the add entry always comes last.
        data.add(userListBean);
        adapter.setNewInstance(data);
    }

    @Override
    public void getFamilyListFailure() {
        // On failure, and likewise when there is no family list, the list shows only the add
        // entry.
        List<FamilyCircleBean.UserListBean> data = new ArrayList<>();
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        data.add(userListBean);
        adapter.setNewInstance(data);
    }

    @Override
    public void noFamilyList() {
        List<FamilyCircleBean.UserListBean> data = new ArrayList<>();
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(-100);
        data.add(userListBean);
        adapter.setNewInstance(data);
    }

    @Override
    public void exitCirSucceed(FamilyCircleBean.UserListBean userListBean) {

    }

    @Override
    public void exitCirFailure(String message) {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtils.showShort(stringId);
    }

    public interface CallBack {
        void disMessage(boolean message);
    }
}
