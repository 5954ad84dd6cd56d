/*
 * Collects two photos, one for each of the left and right image views, and uploads them through
 * CommitPicPresenterImpl. mClickFlag records which view was tapped, 1 for left and 2 for right. It
 * has to stay set through the permission request and the picker, because onActivityResult uses it
 * to choose which list and image view get the picked image, and then resets it to 0. Commit needs
 * both lists non-empty and Base64-encodes each list's first compressed path. On success it opens
 * BodyRadarActivity and finishes; on failure it shows the error message.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BasePermissionActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BodyStateCheckActivity extends BasePermissionActivity implements View.OnClickListener, iCommitPicView {

    private ImageView mIvLeft, mIvRight;
    private TextView mTvCommit;

    private CommitPicPresenterImpl mPresenter;
    /**
     * Each holds at most one item: the picker allows a single image and each result clears the
     * list before adding.
     */
    private List<LocalMedia> selectListLeft = new ArrayList<>(), selectListRight = new ArrayList<>();
    /**
     * 0 means no pick pending, 1 the left view, 2 the right view.
     */
    private int mClickFlag = 0;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(),true);
        titleBar.setRightTextListener();
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mIvLeft = findViewById(R.id.activity_ttjc_left);
        mIvRight = findViewById(R.id.activity_ttjc_right);
        mTvCommit = findViewById(R.id.tv_commit);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mPresenter = new CommitPicPresenterImpl(this, this);


    }

    /**
     * 获取拍照权限
     */
    private void checkPhotoPermission() {
        getPicPermission();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Both sides open the same picker, and the side is only decided when the result returns;
        // with flag 0 nothing opens.
        if (mClickFlag == 1) {
            intoAddPic();
        } else if (mClickFlag == 2) {
            intoAddPic();
        }

    }


    /**
     * Single-image picker with no earlier selection passed in, so each pick starts fresh. Camera
     * shots go to the "/628_pad" output path. Compression is on, which the commit step relies on
     * through getCompressPath.
     */
    private void intoAddPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部：PictureMimeType.ofAll(),图片：ofImage()，视频：ofVideo(),音频：ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置 参考 values-styles下
                .maxSelectNumber(1)//最大图片选择数量
                .minSelectNumber(0)//最小选择数量
                .imageSpanCount(4)//每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)//是否可预览图片
                .previewVideo(false)/*是否可预览视频*/
                .enablePreviewAudio(false)/*是否可播放音频*/
                .isCamera(true)/*是否显示拍照按钮 ture or false*/
                .imageFormat(PictureMimeType.PNG)/*拍照保存图片格式后缀,默认jpeg*/
                .isZoomAnim(true)/*图片列表点击 缩放效果 默认true*/
                .sizeMultiplier(0.5f)/*glide 加载图片大小 0~1更趋近于原图*/
                .setOutputCameraPath("/628_pad")/*自定义拍照保存路径*/
                .compress(true)/* 是否压缩 true or false*/
                .glideOverride(480, 480)/*glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度*/
                .withAspectRatio(16, 9)/*裁剪比例*/
                .hideBottomControls(false)/*显示底部uCrop工具栏*/
                .isGif(false)/*是否显示gif图片*/
                .selectionMedia(null)/*是否传入已选图片*/
                .previewEggs(false)/*预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)*/
                .minimumCompressSize(100)/*小于100kb的图片不压缩*/
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestresutl", resultCode + "==" + requestCode);
        // Only RESULT_OK for CHOOSE_REQUEST is handled. A cancelled pick leaves mClickFlag as it
        // was until the next tap overwrites it.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        if (mClickFlag == 1) {
                            // 图片选择结果回调
                            if (PictureSelector.obtainMultipleResult(data) != null) {
                                selectListLeft.clear();
                                selectListLeft.addAll(PictureSelector.obtainMultipleResult(data));
                                // 例如 LocalMedia 里面返回三种path
                                // 1.media.getPath(); 为原图path
                                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                                for (LocalMedia media : selectListLeft) {
                                    Log.i("图片-----》", media.getPath());
                                }
                                if (selectListLeft != null && selectListLeft.size() > 0) {

                                    LocalMedia media = selectListLeft.get(0);

                                    String path = "";
                                    // Preview path choice: cut but not compressed uses the cut
                                    // path, any compressed image uses the compressed path, and
                                    // anything else uses the original. The second condition
                                    // amounts to isCompressed() alone.
                                    if (media.isCut() && !media.isCompressed()) {
                                        // 裁剪过
                                        path = media.getCutPath();
                                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                        path = media.getCompressPath();
                                    } else {
                                        // 原图
                                        path = media.getPath();
                                    }
                                    // Only the preview uses this path; the upload always encodes
                                    // getCompressPath.
                                    Glide.with(this).load(path).into(mIvLeft);
                                }
                            }

                        } else if (mClickFlag == 2) {
                            if (PictureSelector.obtainMultipleResult(data) != null) {
                                selectListRight.clear();
                                selectListRight.addAll(PictureSelector.obtainMultipleResult(data));
                                for (LocalMedia media : selectListRight) {
                                    Log.i("图片-----》", media.getPath());
                                }
                                if (selectListRight != null && selectListRight.size() > 0) {

                                    LocalMedia media = selectListRight.get(0);

                                    String path = "";
                                    if (media.isCut() && !media.isCompressed()) {
                                        // 裁剪过
                                        path = media.getCutPath();
                                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                        path = media.getCompressPath();
                                    } else {
                                        // 原图
                                        path = media.getPath();
                                    }
                                    // Same path rules as the left side, loaded into the right
                                    // view.
                                    Glide.with(this).load(path).into(mIvRight);
                                }
                            }
                        }


                        // Reset after every accepted result, so a later permission callback with
                        // flag 0 does not open the picker.
                        mClickFlag = 0;
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_ttjc_left:
                mClickFlag = 1;
                checkPhotoPermission();
                break;
            case R.id.activity_ttjc_right:
                mClickFlag = 2;
                checkPhotoPermission();
                break;
            case R.id.tv_commit:
                // If either side is missing, a long toast appears and nothing is sent.
                if (selectListLeft.size() == 0 || selectListRight.size() == 0) {
                    ToastUtils.showLongToast(this, "请提供完整图片信息");
                } else {
                    String bodyFront = AppUtil.imageToBase64(selectListLeft.get(0).getCompressPath());
                    String bodySide = AppUtil.imageToBase64(selectListRight.get(0).getCompressPath());
                    mPresenter.doCommitProblem(bodyFront, bodySide);
                    // Loading is started after the request is issued and dismissed in
                    // commitSuccess or commitFailure.
                    showLoading();

                }

                break;
        }

    }

    @Override
    public void commitSuccess() {
        cancelLoading();
        // BodyRadarActivity reads the state the presenter stored in DataManager just before
        // calling commitSuccess.
        startActivity(new Intent(BodyStateCheckActivity.this, BodyRadarActivity.class));
        finish();
    }

    @Override
    public void commitFailure(String errMsg) {
        cancelLoading();
        // Shows the server message; after a stream error or a null reply the presenter passes an
        // empty string.
        ToastUtils.showLongToast(this, "" + errMsg);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_health_ttjc;
    }

}
