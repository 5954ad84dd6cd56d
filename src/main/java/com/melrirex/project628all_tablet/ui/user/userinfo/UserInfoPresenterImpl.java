/*
 * Runs the user-info editing screen. It opens CustomDialogFragment pickers and collects their
 * scroll events in the string fields. When the user confirms, it fills in any value that was never
 * scrolled from the dialog's default, then pushes the result to IUserInfoView. It also uploads a
 * chosen avatar file as a multipart request and sends edited profile data through RetrofitManager,
 * reporting success or failure back to the view. The selection fields are shared between each
 * dialog's listener and the next dialog call, so every showPopupDialog overload resets its own
 * fields before showing.
 */
package com.melrirex.project628all_tablet.ui.user.userinfo;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.bean.event.UserAvatarEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.NumberPickerView;

import java.io.File;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserInfoPresenterImpl {
    /**
     * Serves both as the log tag and as the fragment tag under which every dialog is shown.
     */
    private static final String TAG = "UserInfoPresenterImpl";
    private IUserInfoView iView;
    private FragmentManager mFragmentManager;
    private RetrofitManager mRetrofitManager;


    /**
     * "-1" means no choice has been made yet. Each dialog resets its fields when it opens, so a
     * dialog closed without scrolling uses its default.
     */
    private String sex = "-1";
    /**
     * The date fields hold the pickers' displayed strings. They are later joined into a yyyy-MM-dd
     * string and parsed with Integer.valueOf, so the displayed values must be numeric.
     */
    private String year = "-1";
    private String month = "-1";
    private String day = "-1";
    private String height = "-1";
    private String weight = "-1";
    private String tolerate = "-1";

    /**
     * The fragment manager is taken from the given activity, and every dialog this presenter opens
     * is attached to it; RetrofitManager is obtained through its getInstance accessor.
     */
    public UserInfoPresenterImpl(AppCompatActivity activity,IUserInfoView iView){
        this.iView = iView;
        mFragmentManager = activity.getSupportFragmentManager();
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 显示头像选择弹窗 判断是拍照还是选择头像
     */
    public void selectAvatar(final AvatarActivityUtil mAvatarActivityUtil, final AppCompatActivity activity) {
        // The dialog is created with variant 1, and only the avatar-select listener is attached to
        // it.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.show(mFragmentManager, TAG);
        // Quick select resolves a built-in avatar through AppUtil.getAvatarById and shows it at
        // once. Take-photo hands off to PictureSelector instead, whose result returns to the
        // activity's onActivityResult with request code 188, not to this presenter.
        dialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int selectedAvatarResId) {
                iView.showAvatar(AppUtil.getAvatarById(selectedAvatarResId));

            }

            @Override
            public void onTakePhoto() {

                // 进入相册
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)// 主题样式
                        .maxSelectNumber(1)// 最大图片选择数量 int
                        .minSelectNumber(0)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                        .compress(true)// 是否压缩 true or false
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验 true or false
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188);// 结果回调onActivityResult code

            }
        });
    }

    /**
     * 显示性别 身高 体重 耐受度 对应的弹窗
     * @param popupType
     * @param dialogTitle
     * @param mDefaultValue 默认选中值
     */
    public void showPopupDialog(int popupType, String dialogTitle, final int mDefaultValue){

        Log.i(TAG,"showPopupDialog --- defaultValue = " + mDefaultValue);
        // All four single-value fields are cleared so a choice from an earlier dialog cannot leak
        // in. For example, if height 170 was picked last time and the dialog is now closed without
        // scrolling, it shows the default rather than 170.
        sex = height = weight = tolerate = "-1";
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(popupType,dialogTitle,mDefaultValue);
        dialogFragment.show(mFragmentManager, TAG);
        // The dialog cannot be dismissed by back or outside touch, so it closes through its
        // confirm path, which triggers onValueDone.
        dialogFragment.setCancelable(false);

        dialogFragment.setValueChangeListener(new CustomDialogFragment.OnValueChangeListener() {
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int popupType) {

                // newVal is the picker's value, which starts at its minimum, so subtracting the
                // minimum gives an index into the displayed strings. For example, with a minimum
                // of 1 and newVal 3, this reads displayedValues[2].
                String currentSelectedValue = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG,"onValueChange --- currentValue = " + currentSelectedValue);

                // 2: 性别 4: 身高 5: 体重 6: 耐受度
                switch (popupType){
                    case 2:
                        sex = currentSelectedValue;
                        break;
                    case 4:
                        height = currentSelectedValue;
                        break;
                    case 5:
                        weight = currentSelectedValue;
                        break;
                    case 6:
                        tolerate = currentSelectedValue;
                        break;
                }
            }

            @Override
            public void onDateValueDone(NumberPickerView yearPickerView, NumberPickerView monthPickerView, NumberPickerView dayPickerView) {

            }

            @Override
            public void onValueDone(NumberPickerView picker, int popupType) {
                Log.i(TAG,"onValueDone --- popupType = " + popupType);
                // Any field still at "-1" means the picker was never scrolled, so the displayed
                // value at index mDefaultValue is used. Here mDefaultValue is taken directly as an
                // array index, with no minimum-value offset.
                switch (popupType){
                    case 2:

                        if("-1".equals(sex)){
                            sex = picker.getDisplayedValues()[mDefaultValue];
                        }

                        iView.showSex(sex);
                        break;
                    case 4:
                        if("-1".equals(height)){
                            height = picker.getDisplayedValues()[mDefaultValue];
                        }

                        // Double.valueOf parses the displayed string and throws
                        // NumberFormatException if that string is not numeric; the same holds for
                        // weight.
                        iView.showHeight(Double.valueOf(height));
                        break;
                    case 5:
                        if("-1".equals(weight)){
                            weight = picker.getDisplayedValues()[mDefaultValue];
                        }

                        iView.showWeight(Double.valueOf(weight));
                        break;
                    case 6:
                        if("-1".equals(tolerate)){
                            tolerate = picker.getDisplayedValues()[mDefaultValue];
                        }

                        iView.showTolerance(tolerate);
                        break;
                }
            }
        });

    }

    /**
     * 展示生日的选择的弹窗
     * @param popupType
     * @param defaultYearValue
     * @param defaultMonthValue
     * @param defaultDayValue
     */
    public void showPopupDialog(int popupType, final int defaultYearValue, final int defaultMonthValue, final int defaultDayValue){

        Log.i(TAG,"showPopupDialog --- popupType = " + popupType);
        Log.i(TAG,"showPopupDialog --- yearValue = " + defaultYearValue);
        Log.i(TAG,"showPopupDialog --- monthValue = " + defaultMonthValue);
        Log.i(TAG,"showPopupDialog --- dayValue = " + defaultDayValue);
        // Clearing the date fields here keeps a date picked in an earlier dialog from being
        // reused.
        year = month = day = "-1";
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(popupType, defaultYearValue, defaultMonthValue, defaultDayValue);
        dialogFragment.show(mFragmentManager, TAG);
        dialogFragment.setCancelable(false);

        dialogFragment.setValueChangeListener(new CustomDialogFragment.OnValueChangeListener() {
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {

                // This uses the same value-to-index mapping as onValueChange: a picker value minus
                // the picker's minimum.
                year = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG,"onYearValueChange --- year = " + year);

            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {

                month = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG,"onMonthValueChange --- month = " + month);

            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {

                day = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                Log.i(TAG,"onDayValueChange --- day = " + day);
            }

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int popupType) {

            }

            @Override
            public void onValueDone(NumberPickerView picker, int popupType) {

            }

            @Override
            public void onDateValueDone(NumberPickerView yearPickerView, NumberPickerView monthPickerView, NumberPickerView dayPickerView) {

                // Each default is an index into that picker's displayed values, used only for a
                // column the user never scrolled.
                if("-1".equals(year)){
                    year = yearPickerView.getDisplayedValues()[defaultYearValue];
                }

                if("-1".equals(month)){
                    month = monthPickerView.getDisplayedValues()[defaultMonthValue];
                }

                if("-1".equals(day)){
                    // The default day index can fall outside the current day list, for example
                    // index 30 when the list holds 28 entries. The resulting exception is caught
                    // and the first day is used instead.
                    try{
                        day = dayPickerView.getDisplayedValues()[defaultDayValue];
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        day = dayPickerView.getDisplayedValues()[0];
                    }
                }

                // 选择的日期晚于今天时，改为今天
                Calendar calendar = Calendar.getInstance();
                // The date is rebuilt from the displayed strings and parsed as yyyy-MM-dd so it
                // can be compared with the current date.
                calendar.setTime(TimeUtils.string2Date(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                int compared = TimeUtil.isEqualDate(calendar, Calendar.getInstance());
                // A result of 1 from TimeUtil.isEqualDate triggers replacing the chosen date with
                // today's. Calendar.MONTH is zero-based, so March reads 2 and becomes "3".
                if(compared == 1){
                    LogUtils.e("timeSpanByNow:" + year + ":" + month + ":" + day );
                    year = Calendar.getInstance().get(Calendar.YEAR)  +"";
                    month = Calendar.getInstance().get(Calendar.MONTH) +1 + "";
                    day = Calendar.getInstance().get(Calendar.DATE)+"";
                    LogUtils.e("timeSpanByNow:" + year + ":" + month + ":" + day);
                }

                // All three strings are parsed as integers, so every picker must display plain
                // numbers.
                iView.showBirthDay(Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day));
            }
        });
    }

    /**
     * Wraps the file as the form field "file" and posts it through RetrofitManager.editUserAvatar;
     * the view gets either uploadAvatarSuccess or uploadAvatarFailure.
     */
    public void uploadAvatar(File file){

        final UserAvatarEvent event = new UserAvatarEvent();
        event.setFile(file);

        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String fileName = file.getName();
        try{
            // If the detected type is unknown or the name does not end with the type's value, a
            // dot and that value are appended; for example, "photo" becomes "photo." plus the type
            // value. A null type makes getValue throw inside the try, so the catch leaves the
            // original name.
            ImageUtils.ImageType imageType = ImageUtils.getImageType(file.getAbsolutePath());
            if(imageType == null || imageType == ImageUtils.ImageType.TYPE_UNKNOWN
                    || !fileName.endsWith(imageType.getValue())){
                fileName = fileName +"." + imageType.getValue();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", fileName, photoRequestBody);
        mRetrofitManager.editUserAvatar(photo, new Subscriber<BaseResponse<UserAvatar>>() {
            @Override
            public void onCompleted() {

                Log.i(TAG,"onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {

                Log.i(TAG,"onError --- uploadAvatar");
                iView.uploadAvatarFailure();

            }

            @Override
            public void onNext(BaseResponse<UserAvatar> mResponse) {

                Log.i(TAG,"onNext --- uploadAvatar");
                // Success requires both a response and a non-null data payload; either one missing
                // is reported as a failure, just like a transport error in onError.
                if(mResponse != null && mResponse.getData() != null){

                    iView.uploadAvatarSuccess(mResponse.getData());
                }
                else{
                    iView.uploadAvatarFailure();
                }

            }
        });
    }

    /**
     * 编辑特定userId 的 userInfo 修改性别，年龄，身高，体重，耐受度...
     * @param userId
     * @param editUserInfoEvent
     */
    public void editSpecialUserInfo(int userId,final EditUserInfoEvent editUserInfoEvent){

        // userId is sent as a string. On success the view gets back the same event that was
        // submitted, so it can apply the values it sent without re-reading them.
        mRetrofitManager.editSpecialUserInfo(String.valueOf(userId),editUserInfoEvent,new Subscriber<BaseResponse>(){
            @Override
            public void onCompleted() {


                Log.i(TAG,"onCompleted --- editSpecialUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG,"onError --- editSpecialUserInfo");
                iView.editCurrentUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                Log.i(TAG,"onNext --- editSpecialUserInfo");
                if(baseResponse != null){
                    // Only errCode "0" counts as success. Any other code reports failure and
                    // toasts the server's errMsg, while a null response reports failure with no
                    // toast.
                    if("0".equals(baseResponse.getErrCode())){
                        iView.editCurrentUserInfoSuccess(editUserInfoEvent);
                    }
                    else{
                        iView.editCurrentUserInfoFailure();
                        iView.showToast(baseResponse.getErrMsg());
                    }
                }
                else{
                    iView.editCurrentUserInfoFailure();
                }
            }
        });
    }
}
