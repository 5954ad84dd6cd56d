/*
 * Screen where the user types a description, picks one of two radio types and attaches up to four
 * gallery or camera images, then submits them through CommitProblemPresenterImpl. The chosen
 * images live in selectList. The picker result replaces that list and the adapter's delete
 * callback shrinks it, and after each change the grid and the "n/4" counter are refreshed. On
 * submit, each compressed path is Base64-encoded into the four-slot mPic array and the trimmed
 * text must be at least ten characters long. The presenter's callbacks then hide the progress and
 * either finish the screen or show a failure toast.
 */
package com.melrirex.project628all_tablet.ui.commitProblem;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BasePermissionActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.LanguageUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;
import com.melrirex.project628all_tablet.widget.ChoosePicView.GridViewAdapter;
import com.melrirex.project628all_tablet.widget.MyEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 *提交问题
 */
public class CommitQuestionActivity extends BasePermissionActivity implements GridViewAdapter.OnPicDelListener, View.OnClickListener, iCommitProblemView {
    private GridView gridView;
    private GridViewAdapter mGridViewAdapter;
    /**
     * Handed to the adapter in initView; once onActivityResult assigns a new list, the adapter
     * only learns of it through refreshAdapter.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView mTvPicSize, mTvChoosePerson,mTvLength;
    private CommitProblemPresenterImpl mPresenter;
    private MyEditText mEdtQuestion;
    /**
     * One slot per image parameter of doCommitProblem; slots without a picture are sent as empty
     * strings.
     */
    private String[] mPic = new String[]{"", "", "", ""};
    /**
     * 1 for the activity_rb_problem button and 2 for activity_rb_suggest, set in
     * onRadioButtonClicked; 1 is used if neither is tapped.
     */
    private int type = 1;



    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        titleBar.setTitleText(getResources().getString(R.string.commit_problem));
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        gridView = findViewById(R.id.photo);
        mTvPicSize = findViewById(R.id.max_pic);

        findViewById(R.id.tv_commit).setOnClickListener(this);

        // The 4 is the picture limit, matching maxSelectNumber in intoAddPic and the "/4" counter
        // text.
        mGridViewAdapter = new GridViewAdapter(this, selectList, 4, this);



        gridView.setAdapter(mGridViewAdapter);


        mTvLength = findViewById(R.id.tv_edt_length);
        mEdtQuestion = findViewById(R.id.activity_commit_qudetion_edt);

        mEdtQuestion.addTextChangedListener(textWatcher);


        // 动态申请SD卡权限
        RxPermissions rxPermission = new RxPermissions(this);
        // Granting storage permission clears the picture selector's cache directory; refusing only
        // shows a toast and the screen stays usable.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    //On success
                    PictureFileUtils.deleteCacheDirFile(CommitQuestionActivity.this);
                } else {
                    //On failed
                    Toast.makeText(CommitQuestionActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });






        initGridView();
        // Created after the views so its callbacks can hide the progress and show toasts on this
        // activity.
        mPresenter = new CommitProblemPresenterImpl(this,this);


    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("textWatcherChanged", mEdtQuestion.getText().toString() + "<--");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.e("textWatcherbeforer", mEdtQuestion.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the untrimmed length, so leading or trailing spaces are counted here but not
            // by the ten-character check in onClick.
            mTvLength.setText(""+mEdtQuestion.getText().toString().length());
            Log.e("textWatcherafter", mEdtQuestion.getText().toString()+"<--"+mEdtQuestion.getText().toString().length());
        }
    };

    private void initGridView() {
        // With four pictures chosen, every cell opens the selector directly. Otherwise the last
        // visible child goes through the permission check first, and the other cells open the
        // selector straight away.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            if (4 == selectList.size()) {
                intoAddPic();
            } else {
                if (position == parent.getChildCount() - 1) {
                    checkPhotoPermission();
                } else {
                    intoAddPic();
                }
            }
        });
    }

    /**
     * 问题类型的选择
     *
     * @param view
     */
    public void onRadioButtonClicked(View view) {

        switch (view.getId()) {
            case R.id.activity_rb_problem:
                type = 1;
                break;
            case R.id.activity_rb_suggest:
                type = 2;
                break;

        }
    }

    /**
     * Opens a multi-select image picker with a camera button, capped at four and pre-checked with
     * selectList, so its result is the whole new selection. Compression is on, which supplies the
     * getCompressPath values onClick encodes.
     */
    private void intoAddPic() {

        //添加图片的方法
        PictureSelector.create(CommitQuestionActivity.this, LanguageUtil.getSelectLanguageLocale(this))
                .openGallery(PictureMimeType.ofImage())//全部：PictureMimeType.ofAll(),图片：ofImage()，视频：ofVideo(),音频：ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置 参考 values-styles下
                .maxSelectNumber(4)//最大图片选择数量
                .minSelectNumber(0)//最小选择数量
                .imageSpanCount(5)//每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)//是否可预览图片
                .previewVideo(false)/*是否可预览视频*/
                .enablePreviewAudio(false)/*是否可播放音频*/
                .isCamera(true)/*是否显示拍照按钮 ture or false*/
                .imageFormat(PictureMimeType.PNG)/*拍照保存图片格式后缀,默认jpeg*/
                .isZoomAnim(true)/*图片列表点击 缩放效果 默认true*/
                .sizeMultiplier(0.5f)/*glide 加载图片大小 0~1更趋近于原图*/
                .compress(true)/* 是否压缩 true or false*/
                .glideOverride(480, 480)/*glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度*/
                .withAspectRatio(16, 9)/*裁剪比例*/
                .hideBottomControls(false)/*显示底部uCrop工具栏*/
                .isGif(false)/*是否显示gif图片*/
                .selectionMedia(selectList)/*是否传入已选图片*/
                .previewEggs(false)/*预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)*/
                .minimumCompressSize(100)/*小于100kb的图片不压缩*/
                .forResult(PictureConfig.CHOOSE_REQUEST);


    }

    /**
     * 删除图片
     *
     * @param selectList
     */


    @Override
    public void onPicDel(LocalMedia selectList) {
        // Removes by the LocalMedia reference the adapter hands back, then brings the counter and
        // grid in line with the shorter list.
        this.selectList.remove(selectList);
        mTvPicSize.setText(this.selectList.size() + "/4");
        mGridViewAdapter.refreshAdapter(this.selectList);
        Log.e("sellee",""+this.selectList.size());
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Called once getPicPermission succeeds, which on this screen happens after a tap on the
        // last grid cell.
        intoAddPic();
    }

    /**
     * 获取拍照权限
     */
    private void checkPhotoPermission() {
        getPicPermission();
    }

    @Override
    public void commitSuccess() {
        Log.e("commitProndd", "commitSuccess");
        hideKpProgress();
        showToast(getResources().getString(R.string.commit_question_succeed));
        finish();

    }

    @Override
    public void commitFailure(String errMsg) {
        hideKpProgress();
        Log.e("commitProndd", "commitFailure");
        // The same fixed failure text is shown for server codes and network errors; errMsg is not
        // displayed.
        showToast(getResources().getString(R.string.commit_question_fail));


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestresutl", resultCode + "==" + requestCode);
        // Only a RESULT_OK reply to CHOOSE_REQUEST is handled; a cancelled picker leaves the
        // previous selection in place.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                        for (LocalMedia media : selectList
                        ) {
                            Log.i("图片-----》", media.getPath());
                        }
                        // The counter and the adapter are updated from the new list; the adapter
                        // keeps its old reference until refreshAdapter runs.
                        mTvPicSize.setText(selectList.size() + "/4");
                        mGridViewAdapter.refreshAdapter(selectList);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            String des;
            // 先清空，避免残留上次提交的图片
            mPic = new String[]{"", "", "", ""};
            // The selector caps the selection at four, so i stays within 0..3 and fits mPic.
            for (int i = 0; i < selectList.size(); i++) {
                mPic[i] = AppUtil.imageToBase64(selectList.get(i).getCompressPath());
            }

            des = mEdtQuestion.getText().toString().trim();
            // Example: "  too short  " trims to 9 characters and shows the notice; an empty or
            // blank text shows the same notice.
            if (!TextUtils.isEmpty(des)) {
                if (des.length()>=10){
                    // Progress is shown before the request starts, and commitSuccess or
                    // commitFailure hides it.
                    showKpProgress(null);
                    mPresenter.doCommitProblem(type, mEdtQuestion.getText().toString().trim(), mPic[0], mPic[1], mPic[2], mPic[3]);
                }else {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.commit_question_notice));
                }
            } else {
                ToastUtils.showShortToast(this, getResources().getString(R.string.commit_question_notice));
            }


        }
    }


   @Override
   public int setLayoutId() {
       return R.layout.activity_suggestion;
   }


}
