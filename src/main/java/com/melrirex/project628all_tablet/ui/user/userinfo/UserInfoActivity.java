/*
 * Shows one user's profile and, when the intent's isMe flag is set, lets that profile be edited
 * and saved. Initialization reads userId and isMe from the intent and asks UserPresenterImpl for
 * the user; getUserInfoSuccess stores the UserBean and setUserInfo fills the views, keeping each
 * field's display text in a current* string. Picker callbacks from UserInfoPresenterImpl (showSex,
 * showHeight and the rest) change only those strings and views, and an avatar is uploaded as soon
 * as it is picked, its URL kept in headPic. The save button converts the displayed values back
 * into an EditUserInfoEvent and sends it. On success, preferences, the local database and
 * DataManager are updated, a result is set and the screen closes.
 */
package com.melrirex.project628all_tablet.ui.user.userinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.dialog.FaceUnbundDialog;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.NoticeNameChangeObserver;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.IUserView;
import com.melrirex.project628all_tablet.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.NetworkUtil;
import com.melrirex.project628all_tablet.util.PhotoUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.SettingItemView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 修改用户的具体信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IUserView, IUserInfoView {

    private static final String TAG = "UserInfoActivity1";

    /**
     * Upper bound on the nickname length, enforced by the TextWatcher in setUserInfo. It is also
     * the caret position after a too-long entry is cut.
     */
    private static final int MAX_LENGTH = 13;

    /**
     * Last avatar Uri passed to doEditAvatar, set by the Uri and resource overloads of showAvatar.
     */
    private Uri avatarUri = null;

    private TextView mTvAccount;

    private RelativeLayout mRlAccount;

    private ImageView ivAvatar;

    private EditText etNickname;

    private SettingItemView itemSex;

    private SettingItemView itemBirthday;

    private SettingItemView itemHeight;

    private SettingItemView itemWeight;

    private SettingItemView itemTolerance;

    private ImageView faceIv;

    private TextView faceTv;

    /**
     * Handles the avatar picker, the value popups, the avatar upload and the profile save.
     * userPresenter only loads the user.
     */
    private UserInfoPresenterImpl presenter;

    private AvatarActivityUtil avatarUtil;

    private UserBean userBean;

    /**
     * Each current* string holds the text shown in its row. The show* callbacks compare new picks
     * against it, so a row is rewritten only when the value really changes.
     */
    private String currentNickname;

    private String currentSex;

    private String currentBirthday;

    private String currentHeight;

    private String currentWeight;

    private String currentTolerance;

    /**
     * URL of an avatar uploaded on this screen. It stays empty until uploadAvatarSuccess, and the
     * save click then falls back to the loaded user's own picture.
     */
    private String headPic = "";

    /**
     * When false, every edit entry point in onClick returns early and the layout shows only the
     * return button, so the screen is read-only.
     */
    private boolean isMe;

    private Resources mResources;

    /**
     * Stays -1 when the intent has no userId extra. In that case no user is fetched and userBean
     * stays null.
     */
    private int userId;

    /**
     * Read once in initView. Every show* callback refuses changes with a no_network toast while it
     * is -1, so a connection that appears later is not noticed until the activity is recreated.
     */
    private int networkInfo = -1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    /**
     * Loads the UserBean and reports back through getUserInfoSuccess or getUserInfoFailure.
     */
    UserPresenterImpl userPresenter;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mResources = getResources();
        avatarUtil = new AvatarActivityUtil(UserInfoActivity.this);
        networkInfo = NetworkUtil.getNetworkState(this);
        presenter = new UserInfoPresenterImpl(this, this);
        userPresenter = new UserPresenterImpl(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras have defaults. Without them the user is not loaded and the screen opens
            // in read-only mode.
            userId = intent.getIntExtra("userId", -1);
            isMe = intent.getBooleanExtra("isMe", false);
            if (-1 != userId) {
                userPresenter.getUserInfo(userId);
            }
        }
        mTvAccount = findViewById(R.id.tv_account);
        mRlAccount = findViewById(R.id.rl_account);

        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        faceTv = findViewById(R.id.faceTv);
        faceIv = findViewById(R.id.faceIv);
        etNickname = findViewById(R.id.et_nickname);
        etNickname.setOnClickListener(this);

        itemSex = findViewById(R.id.item_sex);
        itemSex.setFunction(R.string.sex);
        itemSex.setOnClickListener(this);

        itemBirthday = findViewById(R.id.item_birthday);
        itemBirthday.setFunction(R.string.birthday);
        itemBirthday.setOnClickListener(this);

        itemHeight = findViewById(R.id.item_height);
        itemHeight.setFunction(R.string.height);
        itemHeight.setOnClickListener(this);

        itemWeight = findViewById(R.id.item_weight);
        itemWeight.setFunction(R.string.weight);
        itemWeight.setOnClickListener(this);

        itemTolerance = findViewById(R.id.item_tolerance);
        itemTolerance.setFunction(R.string.tolerance);
        itemTolerance.setOnClickListener(this);

        RelativeLayout faceEntry = findViewById(R.id.rl_face_entry);
        // isMe picks between two button sets: face entry, cancel and save for the own profile, or
        // a single return button for someone else's.
        faceEntry.setVisibility(isMe ? View.VISIBLE : View.GONE);
        faceEntry.setOnClickListener(this);

        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setVisibility(isMe ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);

        TextView save = findViewById(R.id.tv_sure);
        save.setVisibility(isMe ? View.VISIBLE : View.GONE);
        save.setOnClickListener(this);

        TextView tvReturn = findViewById(R.id.tv_return);
        tvReturn.setVisibility(isMe ? View.GONE : View.VISIBLE);
        tvReturn.setOnClickListener(this);

        //监听人脸识别操作返回时刷新用户信息
        LiveEventBus.get("CHANGE_FACE_INFO", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Refetching replaces userBean, so setUserInfo redraws the face row with the new
                // isFace state.
                if (-1 != userId) {
                    userPresenter.getUserInfo(userId);
                }
            }
        });
    }

    /**
     * 注册人脸
     */
    private void registerFace() {
        Intent intent = new Intent(UserInfoActivity.this, FaceActivity.class);
        // startActivity expects no result here, so the face row is refreshed only through the
        // CHANGE_FACE_INFO observer registered in initView.
        intent.putExtra("faceType", 2);
        startActivity(intent);
    }

    /**
     * 人脸录入所用的相机权限
     */
    @PermissionSuccess(requestCode = 100)
    public void onCameraPermissionSuccess() {
        // PermissionGen calls this for request code 100, which the face-entry click issues when
        // the camera permission is not yet granted.
        Log.i(TAG, "onCameraPermissionSuccess --- 使用相机权限请求成功");
        registerFace();
    }

    @PermissionFail(requestCode = 100)
    public void onCameraPermissionFailure() {
        Log.i(TAG, "onCameraPermissionFailure --- 使用相机权限请求失败");
    }

    /**
     * 选择头像所需的权限
     */
    @PermissionSuccess(requestCode = 200)
    public void onSDCardPermissionSuccess() {
        // Reached through request code 200 from the avatar click. After the grant, the avatar
        // picker opens just as it does when no permission is missing.
        presenter.selectAvatar(avatarUtil, this);
    }

    @PermissionFail(requestCode = 200)
    public void onSDCardPermissionFailure() {
        Log.i(TAG, "UserInfoActivity1 --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen never calls the methods marked with
        // @PermissionSuccess or @PermissionFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void setUserInfo() {
        // Needs userBean to be set. It is called after a successful load and again from
        // getFaceInfoSuccess, so it can run more than once.
        String headerPic = userBean.getHeaderPic();
        if (!TextUtils.isEmpty(userBean.getMobile())) {
            mTvAccount.setText(userBean.getMobile());
        } else {
            // With no mobile number, the whole account row is hidden instead of showing empty
            // text.
            mRlAccount.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(headerPic)) {
            ivAvatar.setImageResource(R.mipmap.ic_avatar_default);
        } else {
            Log.i(TAG, "setUserInfo --- headerPic = " + headerPic);
            GlideImageLoadUtils.displayRoundImage(UserInfoActivity.this,
                    headerPic,
                    ivAvatar,
                    110, R.mipmap.ic_avatar_default);
        }
        currentNickname = ProjectSPUtils.getNickname();
        // A blank nickname falls back to the mobile number, so the field never starts empty when a
        // number exists.
        if (TextUtils.isEmpty(userBean.getNickName())) {
            currentNickname = userBean.getMobile();
        } else {
            currentNickname = userBean.getNickName();
        }

        // Names longer than 7 characters are shown shortened by AppUtil.ellipsize with a width
        // argument of 220. The full text stays in currentNickname, and getNicknameInput maps the
        // short form back to it.
        etNickname.setText(currentNickname.length() > 7
                ? AppUtil.ellipsize(currentNickname, etNickname, 220)
                : currentNickname);
        etNickname.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing a 14th character cuts the text to its first 13 and places
                // the caret at 13. The setText call runs this watcher again, but 13 is not above
                // MAX_LENGTH, so the second pass does nothing.
                if (s.length() > MAX_LENGTH) {
                    etNickname.setText(s.toString().substring(0, MAX_LENGTH));
                    etNickname.setSelection(MAX_LENGTH);
                    AppUtil.hideKeyboard(UserInfoActivity.this, etNickname.getWindowToken());
                    showToast(String.format(mResources.getString(R.string.max_input_number), MAX_LENGTH));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The raw bean values become display strings here. doEditUserInfo later turns the row
        // texts back into raw values with the matching AppUtil overloads.
        currentSex = AppUtil.getSex(this, userBean.getSex());
        itemSex.setValue(currentSex);

        currentBirthday = AppUtil.getBirthday(this, userBean.getBirthday());
        itemBirthday.setValue(currentBirthday);

        currentHeight = AppUtil.getHeight(userBean.getHeight());
        itemHeight.setValue(currentHeight);

        currentWeight = AppUtil.getWeight(userBean.getWeight());
        itemWeight.setValue(currentWeight);

        currentTolerance = AppUtil.getTolerance(this, userBean.getTolerance());
        itemTolerance.setValue(currentTolerance);

        // The face row offers unbinding when the user already has a registered face, and face
        // entry otherwise. onClick branches on the same isFace flag.
        if (userBean.isFace()) {
            faceIv.setImageResource(R.mipmap.btn_unbundling);
            faceTv.setText(R.string.unbundling);
        } else {
            faceIv.setImageResource(R.drawable.ic_face_entry);
            faceTv.setText(R.string.face_entry);
        }
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        Log.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        this.userBean = userBean;
        setUserInfo();
    }

    @Override
    public void getUserInfoFailure() {
        Log.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
    }

    @Override
    public void getFaceInfoSuccess(GetFacesInfoResponse response) {
        // The response is not read. The rows are redrawn from the userBean already held.
        setUserInfo();
    }

    @Override
    public void showAvatar(Uri uri) {
        Log.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        Log.i(TAG, "showAvatar --- uri = " + uri);
        // Stores the Uri and hands it to doEditAvatar, which resolves a file path and uploads it.
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        avatarUri = uri;
        doEditAvatar(avatarUri);
    }

    @Override
    public void showAvatar(String path) {
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // An empty path uploads nothing and shows no message.
        if (!TextUtils.isEmpty(path)) {
            presenter.uploadAvatar(new File(path));
        }
    }

    @Override
    public void showAvatar(int avatarRes) {
        Log.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        Log.i(TAG, "showAvatar --- avatarRes = " + avatarRes);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        avatarUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + avatarRes);
        doEditAvatar(avatarUri);
    }

    @Override
    public void showSex(String sex) {
        Log.i(TAG, "showSex --- currentSex = " + currentSex);
        Log.i(TAG, "showSex --- sex = " + sex);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // Only the displayed value changes. Nothing is sent until the save button is clicked.
        if (!currentSex.equals(sex)) {
            currentSex = sex;
            itemSex.setValue(sex);
        }
    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        Log.i(TAG, "showBirthDay --- currentBirthday = " + currentBirthday);
        Log.i(TAG, "showBirthDay --- birthday = " + AppUtil.getBirthday(year, month, day));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // Formatting the date first lets the comparison with currentBirthday work on the same text
        // the row shows.
        String birthday = AppUtil.getBirthday(year, month, day);
        if (!currentBirthday.equals(birthday)) {
            currentBirthday = birthday;
            itemBirthday.setValue(birthday);
        }
    }

    @Override
    public void showHeight(double height) {
        Log.i(TAG, "showHeight --- currentHeight = " + currentHeight);
        Log.i(TAG, "showHeight --- AppUtil.getHeight(height) = " + AppUtil.getHeight(height));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // Heights that format to the same string count as unchanged, so a pick that only differs
        // below the displayed precision leaves the row alone.
        String heightStr = AppUtil.getHeight(height);
        if (!currentHeight.equals(heightStr)) {
            currentHeight = heightStr;
            itemHeight.setValue(heightStr);
        }
    }

    @Override
    public void showWeight(double weight) {
        Log.i(TAG, "showWeight --- currentWeight = " + currentWeight);
        Log.i(TAG, "showWeight --- AppUtil.getWeight(weight) = " + AppUtil.getWeight(weight));
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // Same compare-then-set rule as height: the row changes only when the formatted text
        // differs.
        String weightStr = AppUtil.getWeight(weight);
        if (!currentWeight.equals(weightStr)) {
            currentWeight = weightStr;
            itemWeight.setValue(weightStr);
        }
    }

    @Override
    public void showTolerance(String toleranceStr) {
        Log.i(TAG, "showTolerance --- currentTolerance = " + currentTolerance);
        Log.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
        if (networkInfo == -1) {
            showToast(R.string.no_network);
            return;
        }
        // The popup returns display text directly, so it is compared with currentTolerance without
        // any conversion.
        if (!currentTolerance.equals(toleranceStr)) {
            currentTolerance = toleranceStr;
            itemTolerance.setValue(toleranceStr);
        }
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        Log.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        // Only the returned URL is kept and previewed. The profile itself still points to the old
        // picture until the save succeeds.
        headPic = userAvatar.getFileUrl();
        GlideImageLoadUtils.displayRoundImage(UserInfoActivity.this,
                headPic,
                ivAvatar,
                110, R.mipmap.ic_avatar_default);
    }

    @Override
    public void uploadAvatarFailure() {
        // Shows a fixed toast and keeps the previous headPic, so a later save sends the old
        // picture.
        ToastUtils.showShort("检查是否大小符合");
        Log.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }


    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        Log.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        Log.i(TAG, "editCurrentUserInfoSuccess --- editUserInfoEvent = " + editUserInfoEvent);
        showToast(R.string.update_success);
        //成功后，刷新本地sp
        PreferenceUtil mSp = PreferenceUtil.newInstance(this);
        mSp.setStringValue("user_nickname", editUserInfoEvent.getNickName());
        mSp.setStringValue("user_pic", editUserInfoEvent.getHeaderPic());
        mSp.setIntValue("massage_tolerance", editUserInfoEvent.getTolerance());
        mSp.apply();

        updateUser(editUserInfoEvent);
        String headPic = editUserInfoEvent.getHeaderPic();
        String nickname = editUserInfoEvent.getNickName();
        // Shares the new picture and name through DataManager and NoticeNameChangeObserver, so
        // other screens can show them without reloading.
        DataManager.getInstance().setPic(headPic);
        DataManager.getInstance().setName(nickname);
        NoticeNameChangeObserver.getInstance().noticeNameChange(nickname);

        // Result code 1 carries headerPic and nickname back to the screen that started this one,
        // before finish() closes it.
        Intent data = new Intent();
        data.putExtra("headerPic", headPic);
        data.putExtra("nickname", nickname);
        setResult(1, data);

        finish();
    }

    /**
     * 更新本地库中的用户信息，使用户个人信息与本地库同步
     */
    private void updateUser(EditUserInfoEvent editUserInfoEvent) {
        AppUtil.getTableName(this, 5);
        DaoManager instance = DaoManager.getInstance(this);
        // Scans every stored user for a match on the userId field. If several rows match, the last
        // one wins, and with no match the database is left unchanged.
        List<UserBean> userBeans = instance.queryUserList();
        UserBean updateUserBean = null;
        if (userBeans != null && userBeans.size() > 0) {
            for (UserBean tmpUserBean : userBeans) {
                if (tmpUserBean.getUserId() == userId) {
                    updateUserBean = tmpUserBean;
                }
            }
        }
        if (updateUserBean != null) {
            TimeUtil timeUtil = new TimeUtil(UserInfoActivity.this);
            updateUserBean.setSex(editUserInfoEvent.getSex());
            // The event holds the birthday as a "yyyy-MM-dd" string, which TimeUtil turns into the
            // stored form before the row is written.
            updateUserBean.setBirthday(timeUtil.getTimeByDataStr(editUserInfoEvent.getBirthday(), "yyyy-MM-dd"));
            updateUserBean.setHeight(editUserInfoEvent.getHeight());
            updateUserBean.setWeight(editUserInfoEvent.getWeight());
            updateUserBean.setTolerance(editUserInfoEvent.getTolerance());
            updateUserBean.setNickName(editUserInfoEvent.getNickName());
            updateUserBean.setHeaderPic(editUserInfoEvent.getHeaderPic());

            instance.updateUserInfo(updateUserBean);
        }
    }

    @Override
    public void editCurrentUserInfoFailure() {
        Log.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        showToast(R.string.update_failure);
    }

    private void doEditAvatar(Uri uri) {
        // When PhotoUtil cannot resolve a path, the upload is skipped without any message.
        String realPath = PhotoUtil.getRealPath(UserInfoActivity.this, uri);
        Log.i(TAG, "doEditAvatar --- realPath = " + realPath);
        if (!TextUtils.isEmpty(realPath)) {
            //上传头像到服务器
            presenter.uploadAvatar(new File(realPath));
        }
    }

    private void doEditUserInfo(String headerPic) {
        // A blank nickname stops the save with a toast before any conversion or request happens.
        currentNickname = getNicknameInput();
        if (TextUtils.isEmpty(currentNickname)) {
            showToast(R.string.toast_input_nickname);
            return;
        }
        Log.i(TAG, "doEditUserInfo -- headerPicStr = " + headerPic);
        Log.i(TAG, "doEditUserInfo -- currentNickname = " + currentNickname);
        Log.i(TAG, "doEditUserInfo -- itemSex.getValue() = " + itemSex.getValue());
        Log.i(TAG, "doEditUserInfo -- itemBirthday.getValue() = " + itemBirthday.getValue());
        Log.i(TAG, "doEditUserInfo -- itemHeight.getValue() = " + itemHeight.getValue());
        Log.i(TAG, "doEditUserInfo -- itemWeight.getValue() = " + itemWeight.getValue());
        Log.i(TAG, "doEditUserInfo -- itemTolerance.getValue() = " + itemTolerance.getValue());
        EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
        editUserInfoEvent.setHeaderPic(headerPic);
        editUserInfoEvent.setNickName(currentNickname);
        // Each row's display text goes back through the matching AppUtil converter, so the event
        // carries raw values rather than what the user sees.
        editUserInfoEvent.setSex(AppUtil.getSex(this, itemSex.getValue()));
        editUserInfoEvent.setBirthday(AppUtil.getBirthday(itemBirthday.getValue()));
        editUserInfoEvent.setHeight(AppUtil.getHeight(itemHeight.getValue()));
        editUserInfoEvent.setWeight(AppUtil.getWeight(itemWeight.getValue()));
        editUserInfoEvent.setTolerance(AppUtil.getTolerance(this, itemTolerance.getValue()));
        // This local userId comes from the loaded bean, not from the intent field of the same
        // name.
        int userId = userBean.getUserId();
        if (-1 != userId) {
            presenter.editSpecialUserInfo(userId, editUserInfoEvent);
        }
    }

    /**
     * Returns the nickname in the field, or the full currentNickname while the field still shows
     * its shortened form.
     */
    private String getNicknameInput() {
        String shown = etNickname.getText().toString();
        // For example, a 15-character currentNickname is shown in its ellipsized form. If the
        // field still holds exactly that form, the full 15 characters are returned instead of the
        // truncated text.
        if (currentNickname != null && currentNickname.length() > 7
                && shown.equals(String.valueOf(AppUtil.ellipsize(currentNickname, etNickname, 220)))) {
            return currentNickname;
        }
        return shown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        // Only ACTION_DOWN with a focused, attached view goes through the keyboard logic. All
        // other events go to the window and then to onTouchEvent, the same as default Activity
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view != null && view.getWindowToken() != null) {
            if (isShouldHideKeyboard(view, event)) {
                // In edit mode, closing the keyboard also ends nickname editing. The cursor is
                // hidden, the trimmed full name is kept in currentNickname, and the field shows
                // the shortened form again.
                if (isMe) {
                    hideKeyboard(view.getWindowToken());
                    if (etNickname.isCursorVisible()) {
                        etNickname.setCursorVisible(false);
                        String nickname = getNicknameInput().trim();
                        currentNickname = nickname;
                        etNickname.setText(nickname.length() > 7
                                ? AppUtil.ellipsize(nickname, etNickname, 220)
                                : nickname);
                    }
                }
            } else {
                // In read-only mode, a touch where isShouldHideKeyboard returns false is consumed
                // after the keyboard is hidden, so it never reaches a view.
                if (!isMe) {
                    hideKeyboard(view.getWindowToken());
                    return true;
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker or camera changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Gallery and camera results go to avatarUtil first. Only request code 3
                        // returns a Uri that is then uploaded through showAvatar.
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 3:
                    Uri uri = avatarUtil.avatarOver();
                    showAvatar(uri);
                    break;
                case 188:
                    // Only the first chosen item is used. The compressed path is preferred, then
                    // the original path, and a toast appears when neither exists.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        String picturePath = selectList.get(0).getCompressPath();
                        //拿不到压缩路径时使用原图路径
                        if (picturePath == null || picturePath.isEmpty()) {
                            picturePath = selectList.get(0).getPath();
                        }
                        if (picturePath == null || picturePath.isEmpty()) {
                            ToastUtils.showShort("图片读取失败，请重新选择");
                        } else {
                            Log.i(TAG, "onActivityResult --- picturePath = " + picturePath);
                            showAvatar(picturePath);
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (!isMe) {
                    return;
                }
                // The permission request runs only when Constants.isM is set and avatarUtil
                // reports a denied permission. Otherwise the picker opens directly.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(this).addRequestCode(200).permissions(Constants.PERMISSION_LIST_AVATAR).request();
                } else {
                    presenter.selectAvatar(avatarUtil, this);
                }
                break;
            case R.id.rl_face_entry:
                // Ignored until the user has loaded, because the choice between unbinding and
                // entry depends on userBean.isFace().
                if (userBean == null) {
                    break;
                }
                if (userBean.isFace()) {
                    FaceUnbundDialog faceUnbundDialog = new FaceUnbundDialog();
                    // The dialog is given this activity through its public field before it is
                    // shown.
                    faceUnbundDialog.baseActivity = this;
                    faceUnbundDialog.show(getSupportFragmentManager(), "");
                } else {
                    if (Constants.isM) {
                        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                            PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CAMERA).request();
                        } else {
                            registerFace();
                        }
                    } else {
                        registerFace();
                    }
                }
                break;
            case R.id.et_nickname:
                if (!isMe) {
                    return;
                }
                // Editing restores the full nickname in place of the shortened display and puts
                // the caret at its end.
                etNickname.setCursorVisible(true);
                if (currentNickname != null) {
                    etNickname.setText(currentNickname);
                    etNickname.setSelection(currentNickname.length());
                } else {
                    etNickname.setText("");
                }
                break;
            case R.id.item_sex:
                if (!isMe) {
                    return;
                }
                int sex = AppUtil.getSelectSex(this, itemSex);
                // An index of -1 from AppUtil shows the no_network toast and opens no popup. The
                // same rule applies to the birthday, height, weight and tolerance rows.
                if (-1 == sex) {
                    showToast(R.string.no_network);
                    return;
                }
                // Each row passes its own dialog code (2 to 6) with its current selection. The
                // presenter answers through the matching show* callback.
                presenter.showPopupDialog(2, mResources.getString(R.string.set_sex), sex);
                break;
            case R.id.item_birthday:
                if (!isMe) {
                    return;
                }
                int[] selectBirthday = AppUtil.getSelectBirthday(this, itemBirthday);
                if (selectBirthday == null) {
                    showToast(R.string.no_network);
                    return;
                }
                presenter.showPopupDialog(3, selectBirthday[0], selectBirthday[1], selectBirthday[2]);
                break;
            case R.id.item_height:
                if (!isMe) {
                    return;
                }
                int height = AppUtil.getSelectHeight(this, itemHeight);
                if (-1 == height) {
                    showToast(R.string.no_network);
                    return;
                }
                presenter.showPopupDialog(4, mResources.getString(R.string.set_height), height);
                break;
            case R.id.item_weight:
                if (!isMe) {
                    return;
                }
                int weight = AppUtil.getSelectWeight(this, itemWeight);
                if (-1 == weight) {
                    showToast(R.string.no_network);
                    return;
                }
                presenter.showPopupDialog(5, mResources.getString(R.string.set_weight), weight);
                break;
            case R.id.item_tolerance:
                if (!isMe) {
                    return;
                }
                int tolerance = AppUtil.getSelectTolerance(this, itemTolerance);
                if (-1 == tolerance) {
                    showToast(R.string.no_network);
                    return;
                }
                presenter.showPopupDialog(6, mResources.getString(R.string.set_tolerance), tolerance);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                if (userBean == null) {
                    break;
                }
                // Uses the newly uploaded URL when there is one, and the loaded user's picture
                // otherwise.
                headPic = TextUtils.isEmpty(headPic) ? userBean.getHeaderPic() : headPic;
                doEditUserInfo(headPic);
                break;
            case R.id.tv_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据选中的语言模式返回 Locale
     *
     * @param languageMode 选中的语言模式
     */
    public Locale getSelectLanguageLocale(int languageMode) {
        // Maps language modes 1 to 4 to specific locales. Any other value, including 0 and
        // negative numbers, gives Locale.CHINA.
        Log.i(TAG, "getSelectLanguageLocale --- languageMode = " + languageMode);
        Locale selectLanguageLocale;
        switch (languageMode) {
            case 1:
                selectLanguageLocale = Locale.TAIWAN;
                break;
            case 2:
                selectLanguageLocale = Locale.ENGLISH;
                break;
            case 3:
                // Malay for Malaysia has no constant in Locale, so it is built from its language
                // and country codes.
                selectLanguageLocale = new Locale("ms", "MY");
                break;
            case 4:
                selectLanguageLocale = Locale.JAPANESE;
                break;
            default:
                selectLanguageLocale = Locale.CHINA;
                break;
        }
        return selectLanguageLocale;
    }
}
