/*
 * Runs a camera face check that serves either face login or face registration. Camera frames go
 * through the face SDK, and the detect listener turns each result into an on-screen hint and a
 * good-pose flag. The track listener waits for a tracked face that meets the SDK criteria while
 * that flag is set, saves one cropped face to head_tmp.jpg and hands its path to
 * FacePresenterImpl. The detection region comes from rect_view after its first layout, which is
 * when start() launches the detector, and a handler enables capture 500 ms after setup. Results
 * come back through the IFaceView callbacks, which log in, open the questionnaire or close the
 * screen.
 */
package com.melrirex.project628all_tablet.ui.account.face;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.aip.FaceSDKManager;
import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.DetectRegionProcessor;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.camera.ICameraControl;
import com.baidu.idl.facesdk.FaceInfo;
import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.baiduface.utils.Base64RequestBody;
import com.melrirex.project628all_tablet.baiduface.utils.ImageSaveUtil;
import com.melrirex.project628all_tablet.baiduface.widget.BrightnessTools;
import com.melrirex.project628all_tablet.baiduface.widget.WaveHelper;
import com.melrirex.project628all_tablet.baiduface.widget.WaveView;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : 人脸识别页
 * </pre>
 */
public class FaceActivity extends BaseActivity implements IFaceView {
    private static final String TAG = "FaceActivity";

    // 1登录页 2注册页
    public static final int FACE_TYPE_LOGIN = 1;
    /**
     * Compared with the "faceType" extra in the track listener. Any other value, including the
     * default -1, lets a face be saved but sends nothing.
     */
    public static final int FACE_TYPE_REGISTER = 2;

    private ImageView ivFaceSuccess;
    private TextView tvFaceHint;

    private FacePresenterImpl presenter;

    // 用于检测人脸初始化
    private FaceDetectManager faceDetectManager;
    /**
     * Added as a pre-processor in initFaceDetect. Its region is set in start() from the on-screen
     * bounds of rect_view.
     */
    private DetectRegionProcessor cropProcessor = new DetectRegionProcessor();

    private View mInitView;
    private static final int MSG_INITVIEW = 1001;   // 初始化view
    private static final int MSG_BEGIN_DETECT = 1002;
    /**
     * Pitch and yaw limit in degrees for the detect listener's hints. It matches the 15-degree
     * Euler thresholds given to the tracker in initFaceSDK.
     */
    private static final double ANGLE = 15;        // 角度

    private boolean mUploading = false;
    /**
     * Set by the detect listener when face size, pitch and yaw are all in range. The track
     * listener reads it and clears it after each accepted track, so a fresh good frame is needed
     * before the next capture.
     */
    private boolean mGoodDetect = false;
    /**
     * Set in onStop so that onResume restarts only a detector it stopped. The first start comes
     * from start() after layout.
     */
    private boolean mDetectStopped = false;
    /**
     * Time the hint text last changed, used to keep hint changes at least 1 s apart.
     */
    private long mLastTipsTime = 0;
    /**
     * Face id from the previous frame. It starts at -1, so the first detected face counts as a new
     * face.
     */
    private int mCurFaceId = -1;
    private String mCurTips;


    private WaveView mWaveView;
    private WaveHelper mWaveHelper;

    /**
     * Becomes true after the first save that reads back non-empty. Nothing here clears it, so each
     * activity instance sends at most one capture.
     */
    private boolean mSavedBitmap = false;
    /**
     * Set by InnerHandler 500 ms after initView. Until then the track listener does not capture.
     */
    private boolean mBeginDetect = false;
    private int faceType = -1;

    private User mUser;
    private Resources mResources;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);

        mResources = getResources();

        Intent intent = getIntent();
        if (intent != null) {
            // -1 when the extra is absent, which matches neither face type.
            faceType = intent.getIntExtra("faceType", -1);
            // 人脸注册 才用到用户信息
            mUser = (User) intent.getSerializableExtra("user");
        }


        mWaveView = findViewById(R.id.wave_view);

        // Must run before the layout listener below fires, because start() uses faceDetectManager.
        initFaceDetect();
        mInitView = findViewById(R.id.rect_view);

        mInitView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the detector starts only on the first layout pass, once
                // rect_view has bounds.
                mInitView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                start();
            }
        });

        tvFaceHint = findViewById(R.id.tv_face_hint);
        ivFaceSuccess = findViewById(R.id.iv_face_success);
        // 初次隐藏，setVisibility前先加setTag
        ivFaceSuccess.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (ivFaceSuccess.getTag() == null) {
                    ivFaceSuccess.setTag("setlayout");
                }

                // Hides the success icon after its first layout. The listener then removes itself,
                // so later layouts leave the icon's visibility alone.
                ivFaceSuccess.setVisibility(View.GONE);
                // 防止多次调用保持注册监听最小
                ViewTreeObserver observer = ivFaceSuccess.getViewTreeObserver();
                // Before API 16 only removeGlobalOnLayoutListener exists, so the method is chosen
                // by SDK level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // V16 JELLY_BEAN
                    observer.removeGlobalOnLayoutListener(this);
                } else {
                    observer.removeOnGlobalLayoutListener(this);
                }
            }
        });

        findViewById(R.id.iv_face_back).setOnClickListener(view -> finish());

        // 初始化 FaceSDK
        initFaceSDK();

        // 初始化用于判定状态的Handle
        Handler handler = new InnerHandler(this);
        // Both messages fire after 500 ms: rect_view is hidden and capture is enabled. This gives
        // the user a moment before any face can be saved.
        handler.sendEmptyMessageDelayed(MSG_INITVIEW, 500);
        handler.sendEmptyMessageDelayed(MSG_BEGIN_DETECT, 500);

        presenter = new FacePresenterImpl(this, this);

    }

    private void start() {
        Rect rect = new Rect();
        // Reads screen-coordinate bounds, which are only valid after layout; that is why this runs
        // from onGlobalLayout.
        mInitView.getGlobalVisibleRect(rect);
        RectF detectedRect = new RectF(rect);
        cropProcessor.setDetectedRect(detectedRect);

        faceDetectManager.start();

        // Creates mWaveHelper. Until it exists, showProgressBar does nothing.
        initWaveView();
    }


    private void initFaceDetect() {
        PreviewView previewView = findViewById(R.id.preview_view);

        CameraImageSource cameraImageSource = new CameraImageSource(this);
        // 设置预览视图
        cameraImageSource.setPreviewView(previewView);
        faceDetectManager = new FaceDetectManager(this);
        faceDetectManager.setImageSource(cameraImageSource);

        // Runs for each detection result. It builds a hint in str, updates mGoodDetect and the
        // face id, then posts the UI changes.
        faceDetectManager.setOnFaceDetectListener((faceDetectRetCode, faceInfos, frame) -> {

            if (mUploading) {
                Log.i(TAG, "onDetectFace --- is uploading ,not detect time");
                return;
            }

            Log.i(TAG, "onDetectFace --- retCode is:" + faceDetectRetCode);
            String str = "";

            boolean isNeedUpdateFaceId = true;
            // Code 0 means a face was found. The size, pitch and yaw checks run in that order, and
            // each failing check overwrites str, so yaw hints win over pitch hints, which win over
            // size hints.
            if (faceDetectRetCode == 0) {
                if (null == faceInfos) {
                    LogUtils.e("onDetectFace null == faceInfos");
                    return;
                }
                if (null == faceInfos[0]) {
                    LogUtils.e("onDetectFace null == faceInfos[0]");
                    return;
                }
                FaceInfo faceInfo = faceInfos[0];

                // Z轴
                int stepZOut = 0;
                int stepZIn = 0;

                if (null != frame) {
                    // Face width is compared with frame width. With a 640-pixel frame, a 600-pixel
                    // face (at least 576) asks the user to move away, a 100-pixel face (at most
                    // 128) asks them to move closer, and a 300-pixel face passes. With no frame
                    // both steps stay 0, so the pose cannot count as good.
                    if (faceInfo.mWidth >= frame.getWidth() * 0.9) {
                        str = mResources.getString(R.string.detect_zoom_out);
                        stepZOut = 0;
                    } else if (faceInfo.mWidth <= frame.getWidth() * 0.2) {
                        str = mResources.getString(R.string.detect_zoom_in);
                        stepZIn = 0;
                    } else {
                        stepZIn = stepZOut = 1;
                    }
                }

                // 上下
                int stepUpDown = 0;
                // headPose[0] drives the up/down hints and headPose[1] below drives the left/right
                // hints. A value of exactly 15 or -15 already fails.
                if (faceInfo.headPose[0] >= ANGLE) {
                    str = mResources.getString(R.string.detect_head_up);
                    stepUpDown = 0;
                } else if (faceInfo.headPose[0] <= -ANGLE) {
                    str = mResources.getString(R.string.detect_head_down);
                    stepUpDown = 0;
                } else {
                    stepUpDown = 1;
                }

                // 左右
                int stepLeftRight = 0;
                if (faceInfo.headPose[1] >= ANGLE) {
                    str = mResources.getString(R.string.detect_head_left);
                    stepLeftRight = 0;
                } else if (faceInfo.headPose[1] <= -ANGLE) {
                    str = mResources.getString(R.string.detect_head_right);
                    stepLeftRight = 0;
                } else {
                    stepLeftRight = 1;
                }

                // True only when the size, pitch and yaw steps are all 1.
                boolean goodDetect = (stepZIn != 0 && stepZOut != 0)
                        && stepUpDown != 0
                        && stepLeftRight != 0;

                mGoodDetect = goodDetect;
            } else if (faceDetectRetCode == 1) {
                str = mResources.getString(R.string.detect_head_up);
            } else if (faceDetectRetCode == 2) {
                str = mResources.getString(R.string.detect_head_down);
            } else if (faceDetectRetCode == 3) {
                str = mResources.getString(R.string.detect_head_left);
            } else if (faceDetectRetCode == 4) {
                str = mResources.getString(R.string.detect_head_right);
            } else if (faceDetectRetCode == 5) {
                str = mResources.getString(R.string.detect_low_light);
            } else if (faceDetectRetCode == 6) {
                str = mResources.getString(R.string.detect_face_in);
            } else if (faceDetectRetCode == 7) {
                str = mResources.getString(R.string.detect_face_in);
            } else if (faceDetectRetCode == 10) {
                str = mResources.getString(R.string.detect_keep);
            } else if (faceDetectRetCode == 11) {
                str = mResources.getString(R.string.detect_occ_right_eye);
            } else if (faceDetectRetCode == 12) {
                str = mResources.getString(R.string.detect_occ_left_eye);
            } else if (faceDetectRetCode == 13) {
                str = mResources.getString(R.string.detect_occ_nose);
            } else if (faceDetectRetCode == 14) {
                str = mResources.getString(R.string.detect_occ_mouth);
            } else if (faceDetectRetCode == 15) {
                str = mResources.getString(R.string.detect_right_contour);
            } else if (faceDetectRetCode == 16) {
                str = mResources.getString(R.string.detect_left_contour);
            } else if (faceDetectRetCode == 17) {
                str = mResources.getString(R.string.detect_chin_contour);
            }

            if (faceInfos != null && faceInfos[0] != null) {
                Log.d(TAG, "onDetectFace --- face id is:" + faceInfos[0].face_id);
                // A changed id means a new face. When there is no face info, isNeedUpdateFaceId
                // stays true.
                isNeedUpdateFaceId = faceInfos[0].face_id != mCurFaceId;
                mCurFaceId = faceInfos[0].face_id;
            }

            // For a new face, the wave and success icon from any earlier face are hidden.
            if (isNeedUpdateFaceId) {
                showProgressBar(false);
                onRefreshSuccessView(false);
            }

            // 脸部没有对准时隐藏“成功”标识
            if (!mGoodDetect || faceDetectRetCode != 0) {
                if (isNeedUpdateFaceId) {
                    showProgressBar(false);
                    onRefreshSuccessView(false);
                }

            }

            // Kept in a field so the posted runnable shows the latest hint.
            mCurTips = str;
            runOnUiThread(() -> {
                // 为了避免信息跳变，两次提示至少要有1s的间距
                if (System.currentTimeMillis() - mLastTipsTime > 1000) {

                    tvFaceHint.setText(mCurTips);
                    mLastTipsTime = System.currentTimeMillis();
                }
                // Success shows only for a code-0 frame with a good pose. It clears the hint even
                // inside the 1 s throttle window.
                if (mGoodDetect && faceDetectRetCode == 0) {
                    LogUtils.e("onDetectFace    识别成功");
                    tvFaceHint.setText("");
                    onRefreshSuccessView(true);
                    showProgressBar(true);
                }
            });

            // A frame with no faces resets the flag, so the track listener cannot capture from it.
            if (faceInfos == null) {
                mGoodDetect = false;
            }
        });


        // Runs for each tracked model. Capture needs the SDK's meetCriteria, a current good pose,
        // no earlier successful save and the 500 ms start delay to have passed.
        faceDetectManager.setOnTrackListener(model -> {
            // 判断是否通过检测
            if (model.meetCriteria() && mGoodDetect) {
                // 消除一次静默时间
                mGoodDetect = false;
                if (!mSavedBitmap && mBeginDetect) {
                    // Writes head_tmp.jpg and, on success, sets mSavedBitmap so later tracks skip
                    // this block.
                    if (saveFaceBitmap(model)) {

                        // Resolves the same path again and checks that the file exists before
                        // handing it off.
                        String filePath = ImageSaveUtil.loadCameraBitmapPath(FaceActivity.this,
                                "head_tmp.jpg");
                        Log.i(TAG, "initFaceDetect --- facePath = " + filePath);

                        if (TextUtils.isEmpty(filePath)) {
                            showToast(R.string.file_no_exist);
                            return;
                        }

                        File file = new File(filePath);
                        if (!file.exists()) {
                            showToast(R.string.file_no_exist);
                            return;
                        }

                        // The presenter answers through the faceLogin or faceRegister success and
                        // failure callbacks. An unknown type sends nothing.
                        switch (faceType) {
                            case FACE_TYPE_LOGIN:
                                presenter.doLogin(filePath);
                                break;
                            case FACE_TYPE_REGISTER:
                                presenter.uploadFace(filePath);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        });

        // The permission callback requests CAMERA with request code 100 and returns true.
        ICameraControl com = cameraImageSource.getCameraControl();
        // 设置相机属性
        com.setPermissionCallback(() -> {
            // 动态申请相机权限
            ActivityCompat.requestPermissions(FaceActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 100);
            return true;
        });
        // 预览界面设置好后就可以直接将previewView传进SDK里面
        com.setPreviewView(previewView);
        // The crop step runs before detection on every frame.
        faceDetectManager.addPreProcessor(cropProcessor);
        // 根据屏幕旋转角度得到预览画面缩放类型
        int orientation = mResources.getConfiguration().orientation;
        // Portrait fits the preview to height; any other orientation value fits it to width.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            previewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
        } else {
            previewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT);
        }
        cameraImageSource.getCameraControl().setDisplayOrientation(90);
    }


    // 刷新人脸成功界面
    private void onRefreshSuccessView(boolean showSuccess) {
        // Posted to the UI thread because detector listeners call this. INVISIBLE keeps the icon's
        // space in the layout, unlike the GONE used after first layout.
        runOnUiThread(() -> ivFaceSuccess.setVisibility(showSuccess ?
                View.VISIBLE : View.INVISIBLE));
    }

    private void initWaveView() {
        mWaveHelper = new WaveHelper(mWaveView);
        mWaveView.setShapeType(WaveView.ShapeType.CIRCLE);
        mWaveView.setWaveColor(Color.parseColor("#28FFFFFF"),
                Color.parseColor("#3cFFFFFF"));
        mWaveView.setBorder(0, Color.parseColor("#28f16d7a"));
        mWaveView.setVisibility(View.VISIBLE);
    }

    /**
     * If cropFace returns null nothing is written and false is returned. Returns true only when
     * the saved head_tmp.jpg reads as non-empty.
     */
    private boolean saveFaceBitmap(final FaceFilter.TrackedModel model) {
        // Crops the tracked face from the frame. Null means there is nothing to save.
        Bitmap bmp = model.cropFace();
        if (bmp != null) {
            Log.d(TAG, "saveFaceBitmap --- save bmp");
            ImageSaveUtil.saveCameraBitmap(FaceActivity.this, bmp, "head_tmp.jpg");
        } else {
            return false;
        }

        String filePath = ImageSaveUtil.loadCameraBitmapPath(FaceActivity.this, "head_tmp.jpg");
        Log.i(TAG, "saveFaceBitmap --- filePath = " + filePath);

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        // Reading the file back confirms the write. A read error or zero bytes gives false and
        // leaves mSavedBitmap unset, so a later track can try again.
        byte[] buf = {};
        boolean result = false;
        try {
            buf = Base64RequestBody.readFile(file);
            Log.i(TAG, "saveFaceBitmap --- buf.length = " + buf.length);
            if (buf.length > 0) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!result) {
            Log.d(TAG, "saveFaceBitmap --- file size >=-99");
        } else {
            mSavedBitmap = true;
        }

        return result;
    }


    /**
     * Configures the shared tracker from FaceSDKManager with these limits: 200 minimum face size,
     * quality checks on, 15-degree angle limits on all three axes, liveness checks on, a 0.2
     * non-face threshold and a 0.1 occlusion threshold. It runs in initView, before capture is
     * enabled.
     */
    private void initFaceSDK() {

        // 设置最小人脸
        FaceSDKManager
                .getInstance()
                .getFaceTracker(this)
                .set_min_face_size(200);

        // 设置人脸照片质量检测(true开启，false关闭)
        FaceSDKManager
                .getInstance()
                .getFaceTracker(this)
                .set_isCheckQuality(true);

        // 设置人脸姿态角
        FaceSDKManager
                .getInstance()
                .getFaceTracker(this)
                .set_eulur_angle_thr(15, 15, 15);

        // 活体检测
        FaceSDKManager.getInstance()
                .getFaceTracker(this).set_isVerifyLive(true);

        // 设置非人脸阈值
        FaceSDKManager
                .getInstance()
                .getFaceTracker(this)
                .set_notFace_thr(0.2F);

        // 设置遮挡阈值
        FaceSDKManager
                .getInstance()
                .getFaceTracker(this)
                .set_occlu_thr(0.1F);

        // 屏幕亮度低于200时调高到200
        int brightness = BrightnessTools.getScreenBrightness(this);
        Log.i(TAG, "initFaceSDK --- brightness = " + brightness);
        // Brightness is only raised to 200, never lowered.
        if (brightness < 200) {
            BrightnessTools.setBrightness(this, 200);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the detector only if onStop stopped it. On first launch, start() does the
        // starting.
        if (mDetectStopped) {
            faceDetectManager.start();
            mDetectStopped = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // mWaveHelper is null until start() runs after first layout.
        if (mWaveHelper != null) {
            mWaveHelper.cancel();
            mWaveView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops frames while the screen is hidden and hides the success icon, so a stale success
        // is not shown when the user returns.
        faceDetectManager.stop();
        mDetectStopped = true;
        onRefreshSuccessView(false);
        if (mWaveHelper != null) {
            mWaveView.setVisibility(View.GONE);
            mWaveHelper.cancel();
        }
    }


    /**
     * Static, with a weak reference, so the delayed messages do not hold the activity. Messages
     * for a collected or finishing activity are dropped.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<FaceActivity> activity;

        private InnerHandler(FaceActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceActivity faceActivity = activity.get();
            if (faceActivity == null) {
                return;
            }
            if (faceActivity.isFinishing()) {
                return;
            }
            if (null == msg) {
                return;
            }
            switch (msg.what) {
                case MSG_INITVIEW:
                    faceActivity.mInitView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_BEGIN_DETECT:
                    faceActivity.mBeginDetect = true;
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Does nothing until start() has created mWaveHelper. Showing starts the wave animation as a
     * progress indicator; hiding cancels it.
     */
    private void showProgressBar(boolean show) {

        if (mWaveHelper != null) {
            runOnUiThread(() -> {
                if (mWaveView == null) {
                    return;
                }
                if (show) {
                    Log.e("showProgressBar11", show + "");
                    mWaveView.setVisibility(View.VISIBLE);
                    mWaveHelper.start();
                } else {
                    Log.e("showProgressBar22", show + "");
                    mWaveView.setVisibility(View.GONE);
                    mWaveHelper.cancel();
                }
            });
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    public void faceRegisterSuccess() {
        // Opens the questionnaire only when a user came with the intent. It then posts
        // CHANGE_FACE_INFO for listeners on that key and closes.
        Log.i(TAG, "faceRegisterSuccess --- 人脸注册成功");
        if (mUser != null) {
            AppUtil.toActivity(this, QuestionnaireActivity.class, mUser);
        }
        // 修改人脸信息
        LiveEventBus.get("CHANGE_FACE_INFO").post("CHANGE_FACE_INFO");
        finish();
    }

    @Override
    public void faceRegisterFailure() {
        Log.i(TAG, "faceRegisterFailure --- 人脸注册失败");
        finish();
    }

    @Override
    public void faceLoginSuccess(User user) {
        Log.i(TAG, "faceLoginSuccess --- 人脸登录成功");
        Log.i(TAG, "faceLoginSuccess --- user = " + user);
        // Tells the caller the face login worked. This method does not finish the screen itself.
        setResult(RESULT_OK);
        // The token arrives on the outer object and is copied onto the nested user before
        // AppUtil.login receives it.
        user.getUser().setToken(user.getToken());
        AppUtil.login(this, user);
    }

    @Override
    public void faceLoginFailure() {
        Log.i(TAG, "faceLoginFailure --- 人脸登录失败");
        finish();
    }
}
