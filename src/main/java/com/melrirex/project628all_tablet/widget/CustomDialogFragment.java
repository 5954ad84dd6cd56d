/*
 * Shows one of twenty dialog types (1 to 20), picked by the integer dialogType that the
 * newInstance overloads store in the arguments: pickers, prompts, edit boxes, result and help
 * views, update progress, WiFi setup over Bluetooth, and a timed guide. onCreateView reads the
 * arguments, inflates and binds the layout for that type, and places it over a blurred screenshot
 * inside a full-screen FrameLayout; onStart then gives the content its size for that type. Button
 * taps go through the single onClick router to optional listener interfaces, and most then
 * dismiss. For type 18, onClick posts WiFi packets through a Handler, armchairStateChange judges
 * the chair's reported status, and a 40-second timer reports failure if no success arrives first.
 */
package com.melrirex.project628all_tablet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet.adapter.VoiceHelpAdapter;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.VoiceHelp;
import com.melrirex.project628all_tablet.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.data.detail.dialogData.FragmentDataHealthDialog;
import com.melrirex.project628all_tablet.ui.data.detail.dialogData.FragmentDataMassageDialog;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.FastBlurUtility;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.HexUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.util.WifiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 *   自定义对话框，按dialogType显示不同内容
 */
public class CustomDialogFragment extends DialogFragment implements View.OnClickListener, BleArmchairCallback, BleDisconnectObserver.OnBleDisconnectListener {

    /**
     * The layout inflated for the current dialogType. It is stored in onCreateView because onStart
     * sets its LayoutParams later; for type 17 those are MATCH_PARENT, for the others a centered
     * dp box.
     */
    private View contentView;
    /**
     * Full-window container returned as the dialog's view. It holds the blurred background image
     * (for every type except 17) and contentView on top of it.
     */
    private FrameLayout rootView;

    private static final String TAG = "CustomDialogFragment";

    /**
     *  照片
     */
    private OnAvatarSelectListener avatarSelectListener;

    /**
     *  NumberPickerView各项值变化
     */
    private OnValueChangeListener valueChangeListener;

    /**
     *  坐姿提示
     */
    private OnErrorSittingListener onErrorSittingListener;

    /**
     *  选择对话框
     */
    private OnSelectListener onSelectListener;

    /**
     *  编辑对话框
     */
    private OnEditListener onEditListener;

    /**
     *  取消按摩和关机
     */
    private OnShutDownListener onShutDownListener;

    /**
     *  数据查询
     */
    private OnDataQueryListener onDataQueryListener;

    /**
     *  语音帮助
     */
    private OnVoiceHelpListener onVoiceHelpListener;

    /**
     *  收藏程序
     */
    private OnCollectProgramListener onCollectProgramListener;

    /**
     * app升级
     */
    private UpdateListener updateListener;

    /**
     *  跳转系统设置，连接wifi
     */
    private GotoWifiListener gotoWifiListener;

    /**
     *  小嘉对话框
     */
    private XiaoJiaListener xiaoJiaListener;


    /**
     *  对话框类型
     */
    private int dialogType;

    /**
     *  Wifi的输入框，密码可见按钮，密码是否可见
     */
    private EditText etWifiName;
    private EditText etWifiPassword;
    private ImageView ivWifiBrowse;
    /**
     * Flipped on each tap of the eye icon and handed to AppUtil.switchPasswordState together with
     * the icon and the password box; it starts false.
     */
    private boolean isBrowsePassword = false;

    /**
     *  wifi命令发送
     */
    private static final int SEND_COMMAND = 1;
    /**
     * Handler message codes. SEND_COMMAND carries one WiFi packet string in msg.obj and
     * GET_WIFI_RESULT opens the window in which status updates are judged; both are posted from
     * the worker threads started in onClick.
     */
    private static final int GET_WIFI_RESULT = 2;

    /**
     * Created only in initViewWifi, so it is null for every dialog type except 18; wifiSuccess and
     * the worker threads in onClick rely on it.
     */
    private BleHandler bleHandler;
    /**
     * A Handler built with no Looper argument runs on the looper of the thread that created it,
     * here the UI thread in initViewWifi, so the sleeping worker threads in onClick hand their
     * Bluetooth sends back to the UI thread through it.
     */
    private static class BleHandler extends Handler {
        /**
         * Held weakly so that a message still queued after the dialog has gone does not keep the
         * fragment in memory.
         */
        private WeakReference<CustomDialogFragment> dialogFragment;

        private BleHandler(CustomDialogFragment fragment) {
            this.dialogFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message is dropped when the fragment has been collected or is no longer added,
            // because bleHelper and the result flags belong to a live WiFi dialog.
            CustomDialogFragment fragment = dialogFragment.get();
            if (fragment == null) {
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                /**
                 *  WiFi 命令发送
                 */
                case SEND_COMMAND: {
                    // Sends the packet string that onClick placed in msg.obj after the fixed
                    // command prefix. Only the first packet of the array is posted from onClick;
                    // the whole array was handed to bleHelper through setWifiCommand before that.
                    fragment.bleHelper.sendCommand("7BA1", (String) msg.obj);
                    break;
                }
                /**
                 *  获取WiFi连接结果
                 */
                case GET_WIFI_RESULT: {
                    // From this point armchairStateChange starts judging the chair's WiFi status;
                    // updates that arrive before this flag is set are ignored.
                    fragment.isGetWifiResult = true;
                    break;
                }
                /**
                 *  WiFi连接成功，告知主控板
                 */
                case WIFI_SUCCESS: {
                    // Reached from wifiSuccess once the status bits pass, so this fixed command
                    // goes out from the UI thread's queue after the success path has run.
                    fragment.bleHelper.sendCommand("7BA003", "7D");
                    break;
                }
                default:
            }
        }
    }

    /**
     * Bluetooth helper for the WiFi flow, assigned in initViewWifi. The other dialog types leave
     * it null, so onClick's WiFi branch and the handler only work on type 18.
     */
    private BleHelper bleHelper;
    /**
     * Set true only by wifiSuccess. The 40-second timer's onFinish reports failure only while this
     * is still false, so a success before the limit silences the failure toast.
     */
    private boolean wifiResultState = false;
    /**
     * Gate for armchairStateChange. Set by the GET_WIFI_RESULT message; cleared by a new submit,
     * by wifiSuccess, by wifiFailure, by cancelTimer and by bleDisConnect.
     */
    private boolean isGetWifiResult = false;
    /**
     * 40-second limit on waiting for a WiFi result. A new one is created and started on each
     * submit in onClick, and cancelTimer stops it.
     */
    private CountDownTimer mCountDownTimer;


    /**
     *  WiFi配网进度
     */
    private KProgressHUD waitProgress;


    /**
     * Fills NumberPickerView instances with value arrays and refits the day list. It is built
     * fresh in each onCreateView with the current context.
     */
    private TimeUtil timeUtil;

    /**
     * 小嘉讲解按钮
     */
    private TextView tvXiaojiaSkip;
    /**
     * 15-second auto-close countdown of the type-20 guide. It is cancelled when a topic is opened,
     * when the guide closes through dismissDialog, and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Handler code posted by wifiSuccess. The switch in BleHandler refers to it by name even
     * though it is declared down here.
     */
    private static final int WIFI_SUCCESS = 6;
    /**
     * The two pages of the type-20 guide: the topic list and the detail page, swapped by onClick
     * when a topic or the back arrow is tapped.
     */
    private LinearLayout llXiaoJiaOne, llXiaoJiaTwo;
    /**
     * Its checked state is written to preferences as "xiaojia_not_yet" each time the guide closes
     * through dismissDialog.
     */
    private CheckBox cbXiaoJia;
    /**
     * String resource id of the skip label. It is a field because the countdown's onTick reads it
     * on every tick, after initViewXiaoJia has chosen it by language; a reassigned local could not
     * be captured by the anonymous timer.
     */
    private int xiaojiaSkip;


    /**
     * app升级
     */
    private LinearLayout llUpdatePrompt, llUpdateSelect, llUpdate;
    /**
     * Views of the type-15 update dialog used by refreshView(false, ...) and updateView; they stay
     * null for every other type.
     */
    private CheckBox cbUpdate;
    private TextView tvUpdateProgress;
    private ProgressBar pbUpdate;

    /**
     * Views of the type-16 forced update dialog used by refreshView(true, ...) and
     * updateForceView; null for every other type.
     */
    private LinearLayout llUpdateForce;
    private TextView tvUpdateForce, tvUpdateForceProgress, tvUpdateNowForce;
    private ProgressBar pbUpdateForce;
    /**
     * Read from the "updateInfo" argument. Its notice fills the update text in onCreateView, and
     * its app version is saved when the user defers with the checkbox ticked.
     */
    private UpdateInfo updateInfo = null;
    /**
     * When true, the "do not prompt again" row of the type-15 dialog is made invisible.
     */
    private boolean fromAboutUs = false;


    /**
     *  收藏程序、数据查询
     */
    private static final int MAX_LENGTH = 12;
    /**
     * Upper bound on the program name length. The text watcher cuts longer input to this many
     * characters and shows a toast built from R.string.max_input_number.
     */
    private ImageButton ibClearText;
    private EditText etCollectName;

    /**
     * Pager of the type-12 dialog holding the health page at index 0 and the massage page at index
     * 1, switched by the two radio buttons in onClick.
     */
    private CustomViewPager viewPager;
    private RadioButton rbDataHealth;
    private RadioButton rbDataTime;
    /**
     * Page titles handed to FragmentAdapter together with mFragmentList; index 0 belongs to the
     * health page and index 1 to the massage page.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();


    /**
     *  NumberPickerView选择器
     */
    private NumberPickerView pickerView, pickerViewDay, pickerViewMonth, pickerViewYear;
    /**
     * The arguments bundle captured in onCreateView. Each init method reads its own extra keys
     * from it, so the bundle must come from the newInstance overload matching the dialog type.
     */
    private Bundle mBundle;
    /**
     * Currently chosen year and month of the birthday dialog, kept in fields so that either
     * picker's listener can refit the day list using the other picker's last value.
     */
    private int year, month;
    /**
     * Year labels from 1920 to the current year in order; picker index i shows yearArray[i].
     */
    private String[] yearArray;
    private String[] monthArray;


    /**
     *  SharedPreferences数据存储
     */
    private PreferenceUtil preferenceUtil;
    /**
     *  资源文件、上下文
     */
    private Resources mResources;
    /**
     * Taken from getActivity() in onCreateView, so it is only set once a view has been created and
     * only meaningful while the fragment is attached.
     */
    private Context mContext;


    /**
     * Public no-argument constructor that the fragment framework uses when it recreates the
     * dialog; every setting travels in the arguments bundle written by newInstance, not through
     * constructor parameters.
     */
    public CustomDialogFragment() {
    }

    /**
     * Plain pass-through to DialogFragment.dismiss. The countdown and Bluetooth paths call
     * dismissAllowingStateLoss instead, because they can run after the activity has saved its
     * state.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart --- dialogType --- " + dialogType);
        // Returns before sizing when the dialog has no window, so contentView keeps the size it
        // was inflated with.
        if (getDialog().getWindow() == null) {
            return;
        }

        // The numbers below are dp values, except the LayoutParams constants. A dialogType with no
        // case keeps width and height at 0.
        int width = 0;
        int height = 0;
        switch (dialogType) {
            // 头像
            case 1: {
                // Avatar grid: 370 by 270 dp.
                width = 370;
                height = 270;
                break;
            }
            // 性别、身高、体重等选择
            case 2:
            // The single-column picker shared by types 2, 4, 5 and 6 uses one size, 400 by 300 dp.
            case 4:
            case 5:
            case 6: {
                width = 400;
                height = 300;
                break;
            }
            // 生日
            case 3: {
                // The birthday dialog holds three pickers side by side, so it gets the wider 450
                // dp box.
                width = 450;
                height = 300;
                break;
            }
            // 坐姿检测
            case 8: {
                width = 450;
                height = 270;
                break;
            }
            // 关机、选择、编辑、收藏
            case 7:
            case 9:
            case 10:
            case 14: {
                width = 348;
                height = 250;
                break;
            }
            // 检测结果描述、数据查询
            case 11:
            case 12: {
                width = 840;
                height = 520;
                break;
            }
            // 语音帮助
            case 13: {
                width = 540;
                height = 390;
                break;
            }
            // app升级
            case 15:
            case 16: {
                width = 400;
                // WRAP_CONTENT is a negative constant, so it must not go through dip2px; the
                // branch below keeps it as is for types 15 and 16 and lets the update text decide
                // the height.
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            }
            // wifi提示
            case 17: {
                // Type 17 fills the whole window and, as onCreateView shows, gets no blurred
                // background behind it.
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            }
            // 小嘉讲解
            case 20: {
                width = 665;
                height = 520;
                break;
            }

            // wifi、wifi连接成功
            case 18:
            case 19: {
                width = 565;
                height = 380;
                break;
            }
        }

        // Type 17 skips the dp conversion and centering because both of its sizes are MATCH_PARENT
        // constants, not dp values.
        if (dialogType == 17) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            contentView.setLayoutParams(lp);
        } else {
            // Example: type 13 asks for 540 by 390 dp; both values go through DensityUtil.dip2px
            // for this context and the resulting pixel box is centered in rootView.
            width = DensityUtil.dip2px(mContext, width);
            // 高度自适应的dialog
            if (dialogType == 15
                    || dialogType == 16) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                height = DensityUtil.dip2px(mContext, height);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            // Centered inside the full-screen rootView, so the blurred background remains visible
            // and tappable around the box.
            lp.gravity = Gravity.CENTER;
            contentView.setLayoutParams(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every dialog type registers for chair state updates and disconnect events, even those
        // that ignore them; onDestroy removes both registrations.
        BleHelper.getInstance(getActivity()).registerBleDataCallback(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    @Override
    public void onDestroy() {
        // Removes the two registrations made in onCreate and stops the type-20 countdown, so its
        // onFinish cannot try to close a destroyed dialog.
        super.onDestroy();
        BleHelper.getInstance(getActivity()).unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar. A window feature must be requested before the window's content is
        // set, which is why this is the first step of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Context, resources, preferences and TimeUtil are set up here, before any init method
        // runs, because every init method below uses them.
        mContext = getActivity();
        mResources = mContext.getResources();
        String updateContent = "";

        preferenceUtil = PreferenceUtil.newInstance(mContext);
        timeUtil = new TimeUtil(mContext);

        // Reads the keys written by whichever newInstance overload built this dialog. Keys that
        // overload did not write come back as 0, false or null, so dialogType 0 matches none of
        // the layout cases.
        mBundle = getArguments();
        if (mBundle != null) {
            dialogType = mBundle.getInt("dialogType");
            updateInfo = (UpdateInfo) mBundle.getSerializable("updateInfo");
            fromAboutUs = mBundle.getBoolean("fromAboutUs");
        }
        View view = null;
        Log.i(TAG,"onCreateView --- dialogType = " + dialogType);
        // Only the update overload stores updateInfo, so updateContent stays an empty string for
        // every other type.
        if (updateInfo != null) {
            Log.i(TAG, "onCreateView --- updateInfo = " + updateInfo);
            updateContent = updateInfo.getNotice();
        }
        Log.i(TAG,"onCreateView --- updateContent = " + updateContent);

        /**
         *  按类型填充布局
         */
        switch (dialogType) {
            // 照片选择
            case 1: {
                // Each case inflates one layout and calls its init method, which binds click
                // listeners and stores in fields the views that onClick, refreshView or the
                // Bluetooth callbacks use later.
                view = inflater.inflate(R.layout.dialog_fragment_avatar, container, false);
                initAvatarView(view);
                break;
            }
            // 按摩机各项设值
            case 2:
            case 4:
            case 5:
            case 6: {
                // Types 2, 4, 5 and 6 share one layout; initOtherPickerView then chooses the value
                // array and unit by dialogType.
                view = inflater.inflate(R.layout.dialog_fragment_other_picker, container, false);
                initOtherPickerView(view);
                break;
            }
            // 生日
            case 3: {
                view = inflater.inflate(R.layout.dialog_fragment_birthday, container, false);
                initBirthdayView(view);
                break;
            }
            // 坐姿检测
            case 8: {
                view = inflater.inflate(R.layout.dialog_fragment_error_sitting, container, false);
                initHintView(view);
                break;
            }
            // 关机
            case 7: {
                view = inflater.inflate(R.layout.dialog_fragment_shut_down, container, false);
                initShutDown(view);
                break;
            }
            // 选择
            case 9: {
                view = inflater.inflate(R.layout.dialog_fragment_select, container, false);
                initSelectView(view);
                break;
            }
            // 编辑
            case 10: {
                view = inflater.inflate(R.layout.dialog_fragment_edit, container, false);
                initEditView(view);
                break;
            }
            // 检测结果描述
            case 11: {
                view = inflater.inflate(R.layout.dialog_fragment_describe, container, false);
                initDescribe(view);
                break;
            }
            // 数据查询
            case 12: {
                Log.e("initDataQuery","true");
                view = inflater.inflate(R.layout.dialog_fragment_data_query2, container, false);
                initDataQuery(view);
                break;
            }
            // 语音帮助
            case 13: {
                view = inflater.inflate(R.layout.dialog_fragment_voice_help, container, false);
                initVoiceHelp(view);
                break;
            }
            // 程序收藏
            case 14: {
                view = inflater.inflate(R.layout.dialog_fragment_collect_program, container, false);
                initCollectProgram(view);
                break;
            }
            // app升级
            case 15: {
                view = inflater.inflate(R.layout.dialog_fragment_update, container, false);
                // The notice text from updateInfo becomes the scrollable body. The forced variant
                // in the next case has no defer button or "do not prompt" row.
                initViewUpdate(view, updateContent);
                break;
            }
            case 16: {
                view = inflater.inflate(R.layout.dialog_fragment_update_force, container, false);
                initViewUpdateForce(view, updateContent);
                break;
            }
            // wifi提示
            case 17: {
                view = inflater.inflate(R.layout.dialog_fragment_goto_wifi, container, false);
                initViewGotoWifi(view);
                break;
            }
            // wifi
            case 18: {
                view = inflater.inflate(R.layout.dialog_fragment_wifi, container, false);
                initViewWifi(view);
                break;
            }
            // wifi 连接成功
            case 19: {
                view = inflater.inflate(R.layout.dialog_fragment_wifi_success, container, false);
                initViewWifiSuccess(view);
                break;
            }
            // 小嘉讲解
            case 20: {
                view = inflater.inflate(R.layout.dialog_fragment_xiaojia, container, false);
                initViewXiaoJia(view);
                break;
            }
            default:
        }
        /**
         *  窗口透明、铺满屏幕
         */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clears the decor view's padding so the full-screen attributes below reach the screen
        // edges with no gap.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The dialog window itself fills the screen; the visible box size comes from contentView's
        // LayoutParams, which onStart sets later.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        Display d = getDialog().getWindow().getWindowManager().getDefaultDisplay();            // 为获取屏幕宽、高
        d.getWidth();
        d.getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;                             // 宽度持平
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;                              // 高度持平
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        getDialog().getWindow().setAttributes(lp);


        // Kept in a field because onStart must reach the inflated layout to size it.
        contentView = view;
        rootView = new FrameLayout(mContext);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        // 模糊背景，点击空白处关闭
        if (dialogType != 17) {
            // For every type except 17, a blurred image of the activity's screen from
            // FastBlurUtility lies under the content. A tap on it dismisses only while the dialog
            // is cancelable, so the type-19 dialog, shown with setCancelable(false), ignores it.
            ImageView ivBackground = new ImageView(mContext);
            ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ivBackground.setLayoutParams(llp);
            ivBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCancelable()) {
                        dismiss();
                    }
                }
            });
            ivBackground.setImageBitmap(FastBlurUtility.getBlurBackgroundDrawer(getActivity()));
            // Added before contentView, so the content draws on top of the background.
            rootView.addView(ivBackground);
        }
        rootView.addView(contentView);

        // The FrameLayout wrapper, not the inflated layout, becomes the dialog's view, so the blur
        // and the content share one parent.
        return rootView;
    }

    /**
     *  头像选择的视图设置
     * @param view
     */
    private void initAvatarView(View view) {
        // The photo button and each of the 19 preset avatars are routed to onClick; preset n calls
        // setAvatarSelect(n), so the numbers passed on start at 1.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_1))   .setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_2))   .setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_3))   .setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_4))   .setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_5))   .setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_avatar_6))   .setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_7) .setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_8) .setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_9) .setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_10).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_11).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_12).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_13).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_14).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_15).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_16).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_17).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_18).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_19).setOnClickListener(this);
    }

    private void showAvatarImage(int resourceId, ImageView imageView) {
        GlideImageLoadUtils.displayRoundImage(mContext, resourceId, imageView, 71);
    }

    private void initBirthdayView(View view) {
        // The three values are positions in the year, month and day arrays, not calendar values.
        // yearIndex must be below the number of years from 1920 to now, and monthIndex below the
        // month array's length, or the lookups below throw.
        int yearIndex = mBundle.getInt("yearDefaultValue");
        int monthIndex = mBundle.getInt("monthDefaultValue");
        int dayIndex = mBundle.getInt("dayDefaultValue");
        Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        // year and month start at today's date and are replaced below by the values at the
        // default indices, which the day list is refitted with when a picker moves.
        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH) + 1;
        int maxYear = mCalendar.get(Calendar.YEAR);
        // Example: index 0 holds "1920" and the last index holds the current year, so the list has
        // currentYear - 1920 + 1 entries.
        int minYear = 1920;
        List<String> yearList = new ArrayList<>();
        for (int i = minYear; i <= maxYear; i++) {
            yearList.add("" + i);
        }
        yearArray = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            yearArray[i] = yearList.get(i);
        }
        // Month labels come from a resource array and are parsed with Integer.parseInt here and in
        // the month listener, so each entry must be a plain number.
        monthArray = mResources.getStringArray(R.array.array_month);
        year = Integer.parseInt(yearArray[yearIndex]);
        month = Integer.parseInt(monthArray[monthIndex]);

        pickerViewDay = view.findViewById(R.id.picker_view_day);
        // Day changes are only forwarded to the listener; the chosen day is read from the picker
        // itself when the sure button is tapped.
        pickerViewDay.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.i(TAG, "pickerViewDay --- newValue = " + newVal);
            if (valueChangeListener != null) {
                valueChangeListener.onDayValueChange(picker, oldVal, newVal);
            }
        });
        pickerViewMonth = view.findViewById(R.id.picker_view_month);
        pickerViewMonth.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // month is updated before changeDay is called, so the refit sees the new month
            // together with the year kept in the field.
            month = Integer.parseInt(monthArray[newVal]);
            Log.i(TAG, "pickerViewMonth --- oldValue = " + oldVal);
            Log.i(TAG, "pickerViewMonth --- newValue = " + newVal);
            Log.i(TAG, "pickerViewMonth --- month = " + month);
            timeUtil.changeDay(pickerViewDay, year, month);
            if (valueChangeListener != null) {
                valueChangeListener.onMonthValueChange(picker, oldVal, newVal);
            }
        });
        pickerViewYear = view.findViewById(R.id.picker_view_year);
        pickerViewYear.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The year listener refits the day list too, so the day range follows both the chosen
            // year and the chosen month.
            year = Integer.parseInt(yearArray[newVal]);
            Log.i(TAG, "pickerViewYear --- oldValue = " + oldVal);
            Log.i(TAG, "pickerViewYear --- newValue = " + newVal);
            Log.i(TAG, "pickerViewYear --- year = " + year);
            timeUtil.changeDay(pickerViewDay, year, month);
            if (valueChangeListener != null) {
                valueChangeListener.onYearValueChange(picker, oldVal, newVal);
            }
        });

        // The day picker starts with the whole 31-entry array and selects dayIndex in it.
        String[] dayShowArray = mResources.getStringArray(R.array.array_day_31);

        // setData receives -1 where the single pickers pass a unit string resource, the last valid
        // index as the maximum, and the index to select first.
        timeUtil.setData(pickerViewYear, yearArray, -1, yearArray.length - 1, yearIndex);
        timeUtil.setData(pickerViewMonth, monthArray, -1, monthArray.length - 1, monthIndex);
        timeUtil.setData(pickerViewDay, dayShowArray, -1, dayShowArray.length - 1, dayIndex);
        view.findViewById(R.id.tv_birthday_cancel)  .setOnClickListener(this);
        view.findViewById(R.id.tv_birthday_sure)    .setOnClickListener(this);
    }


    private void initOtherPickerView(View view) {
        // Title and starting index come from newInstance(type, title, defaultValue); index must
        // lie inside the array chosen below.
        String title = mBundle.getString("dialogTitle");
        int index = mBundle.getInt("defaultValue");
        ((TextView) view.findViewById(R.id.tv_set_title)).setText(title);
        pickerView = view.findViewById(R.id.picker_view_other);
        // Each change is passed on with dialogType, so one listener can tell the sex, height,
        // weight and tolerance pickers apart.
        pickerView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.i(TAG, "pickerView --- oldValue = " + oldVal);
            Log.i(TAG, "pickerView --- newValue = " + newVal);
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(picker, oldVal, newVal, dialogType);
            }
        });
        view.findViewById(R.id.tv_other_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_other_sure)   .setOnClickListener(this);

        String[] valueArray;
        // Height and weight show a unit string from resources; sex and tolerance pass -1 and are
        // shown without one.
        switch (dialogType) {
            case 4: {
                valueArray = mResources.getStringArray(R.array.array_height);
                timeUtil.setData(pickerView, valueArray, R.string.height_unit, valueArray.length - 1, index);
                break;
            }
            case 5: {
                valueArray = mResources.getStringArray(R.array.array_weight);
                timeUtil.setData(pickerView, valueArray, R.string.weight_unit, valueArray.length - 1, index);
                break;
            }
            case 2: {
                valueArray = mResources.getStringArray(R.array.array_sex);
                timeUtil.setData(pickerView, valueArray, -1, valueArray.length - 1, index);
                break;
            }
            case 6: {
                valueArray = mResources.getStringArray(R.array.array_tolerance);
                timeUtil.setData(pickerView, valueArray, -1, valueArray.length - 1, index);
                break;
            }
        }
    }

    private void initHintView(View view) {
        // Both buttons go through onClick, which calls checkCancel or checkAgain on the listener
        // and then dismisses.
        view.findViewById(R.id.tv_check_cancel) .setOnClickListener(this);
        view.findViewById(R.id.tv_check_again)  .setOnClickListener(this);
    }

    private void initSelectView(View view) {
        // The "content" argument is shown as the question; the answer reaches onSelectListener
        // from onClick.
        String title = mBundle.getString("content");
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        view.findViewById(R.id.tv_select_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_select_sure)  .setOnClickListener(this);
    }

    private void initEditView(View view) {
        // The box is pre-filled with the "content" argument, and the cursor is placed after its
        // last character so typing continues at the end.
        String editText = mBundle.getString("content");
        EditText tvEdit = view.findViewById(R.id.tv_dialog_edit);
        if (editText != null) {
            tvEdit.setText(editText);
            tvEdit.setSelection(editText.length());
        }
        view.findViewById(R.id.tv_edit_cancel)  .setOnClickListener(this);
        // The sure button is handled here rather than in onClick because it needs the local
        // EditText.
        view.findViewById(R.id.tv_edit_sure)    .setOnClickListener(v -> {
            String text = tvEdit.getText().toString().trim();
            // Blank or whitespace-only input shows a toast and leaves the dialog open; only
            // trimmed, non-empty text reaches onEditListener, after which the dialog closes.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(mContext, mResources.getString(R.string.null_device_name), Toast.LENGTH_SHORT).show();
                return;
            }
            if (onEditListener != null) {
                onEditListener.onSureClick(text);
            }
            dismiss();
        });
    }

    private void initShutDown(View view) {
        view.findViewById(R.id.tv_end_massage)  .setOnClickListener(this);
        view.findViewById(R.id.tv_end_shut_down).setOnClickListener(this);
    }

    /**
     *  上次检测结果：痛点、血氧、脉率、疲劳指数
     */
    private void initDescribe(View view) {
        // Reads the last stored test results from DataManager and draws them; nothing here sends
        // anything to the chair, and the only button is the close icon.
        view.findViewById(R.id.iv_close_describe).setOnClickListener(this);

        ImageView ivNeck = view.findViewById(R.id.iv_result_neck);
        ImageView ivShoulderIn = view.findViewById(R.id.iv_result_shoulder_in);
        ImageView ivShoulderOutLeft = view.findViewById(R.id.iv_result_shoulder_out_left);
        ImageView ivShoulderOutRight = view.findViewById(R.id.iv_result_shoulder_out_right);
        ImageView ivShoulder = view.findViewById(R.id.iv_result_shoulder);
        ImageView ivBack = view.findViewById(R.id.iv_result_back);
        ImageView ivWaist = view.findViewById(R.id.iv_result_waist);
        TextView tvOxygenValue = view.findViewById(R.id.tv_check_oxygen_value);
        TextView tvPulseValue = view.findViewById(R.id.tv_check_pulse_value);
        TextView tvFatigue = view.findViewById(R.id.tv_result_fatigue);
        ImageView ivFatigue = view.findViewById(R.id.iv_result_fatigue);

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // pointsId holds drawable ids with one row per body area; each stored result picks the
        // column, so every result must be a valid column index of the rows it is used with.
        int[][] pointsId = AppUtil.getPainPoints();
        int resultNeck = DataManager.getInstance().getLastresultNeck();
        int resultShoulder = DataManager.getInstance().getLastresultShoulder();
        int resultBack = DataManager.getInstance().getLastresultBack();
        int resultWaist = DataManager.getInstance().getLastresultWaist();
        int oxygenValue = DataManager.getInstance().getLastOxygenValue();
        String oxygenStateStr = AppUtil.getLastOxygenState(mContext, oxygenValue);
        int pulseValue = DataManager.getInstance().getLastPulseValue();
        String pulseRateResultStr = AppUtil.getLastPulseRateStat(mContext, pulseValue);
        int lastFatigueIndex = DataManager.getInstance().getLastFatigueIndex();
        String fatigueIndexStr = AppUtil.getFatigueValue(mContext, lastFatigueIndex);
        Log.e(TAG, "initDescribe ---血氧饱和度值：lastOxygenValue = " + oxygenValue);
        Log.e(TAG, "initDescribe ---血氧饱和度状态：lastOxygenState = " + oxygenStateStr);
        Log.e(TAG, "initDescribe ---脉率值：lastPulseValue = " + pulseValue);
        Log.e(TAG, "initDescribe ---脉率状态：pulseRateResult = " + pulseRateResultStr);
        Log.e(TAG, "initDescribe ---疲劳指数：fatigueIndexState = " + fatigueIndexStr);
        // Four results fill seven images: the shoulder result picks the column in rows 1 to 3 and
        // the back result in rows 4 and 5. Example: resultShoulder 2 shows pointsId[1][2],
        // pointsId[2][2] and pointsId[3][2].
        ivNeck.setImageResource(pointsId[0][resultNeck]);
        ivShoulderIn.setImageResource(pointsId[1][resultShoulder]);
        ivShoulderOutLeft.setImageResource(pointsId[2][resultShoulder]);
        ivShoulderOutRight.setImageResource(pointsId[3][resultShoulder]);
        ivShoulder.setImageResource(pointsId[4][resultBack]);
        ivBack.setImageResource(pointsId[5][resultBack]);
        ivWaist.setImageResource(pointsId[6][resultWaist]);
        tvOxygenValue.setText(String.valueOf(oxygenValue));
        tvPulseValue.setText(String.valueOf(pulseValue));
        // Text, colour and icon all derive from the same fatigue index. AppUtil.getFatigueResource
        // returns -1 when there is no icon, and the image is then cleared instead of loading a
        // resource.
        int fatigueColor = AppUtil.getFatigueColor(mContext, lastFatigueIndex);
        int fatigueId =  AppUtil.getFatigueResource(lastFatigueIndex);
        Log.i(TAG, "initDescribe --- fatigueColor = " + fatigueColor);
        Log.i(TAG, "initDescribe --- fatigueId = " + fatigueId);
        tvFatigue.setText(fatigueIndexStr);
        tvFatigue.setTextColor(fatigueColor);
        if (-1 == fatigueId) {
            ivFatigue.setImageDrawable(null);
        } else {
            ivFatigue.setImageResource(fatigueId);
        }
    }

    private void initDataQuery(View view) {
        view.findViewById(R.id.iv_close_data_query).setOnClickListener(this);
        viewPager = view.findViewById(R.id.view_pager_dialog);
        rbDataHealth = view.findViewById(R.id.rb_data_health);
        rbDataHealth.setOnClickListener(this);
        rbDataTime = view.findViewById(R.id.rb_data_time);
        rbDataTime.setOnClickListener(this);

        // Both child pages get the current user id and are managed by getChildFragmentManager, so
        // they belong to this dialog rather than to the activity.
        FragmentDataHealthDialog fragmentDataHealth = FragmentDataHealthDialog.newInstance(DataManager.getInstance().getUserId(mContext));
        FragmentDataMassageDialog fragmentDataMassage = FragmentDataMassageDialog.newInstance(DataManager.getInstance().getUserId(mContext));
        // The fragment list is cleared before it is filled, so page 0 is the health page and page
        // 1 the massage page.
        mFragmentList.clear();
        mFragmentList.add(fragmentDataHealth);
        mFragmentList.add(fragmentDataMassage);

        mTabList.add("健康数据");
        mTabList.add("按摩数据");

        // Keeps one page on each side of the current one, so with two pages both stay loaded while
        // switching.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList));
        // CustomViewPager receives a callback that returns true every time it is asked.
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setCurrentItem(0);
    }

    private void initVoiceHelp(View view) {
        view.findViewById(R.id.iv_close_voice_help).setOnClickListener(this);

        // Seven help entries are built from title and content string pairs; voiceHelpType then
        // chooses which of them appear and in what order.
        VoiceHelp voiceHelp1 = new VoiceHelp();
        voiceHelp1.setTitle(mResources.getString(R.string.voice_help_strength));
        voiceHelp1.setContent(mResources.getString(R.string.voice_help_strength_content));

        VoiceHelp voiceHelp2 = new VoiceHelp();
        voiceHelp2.setTitle(mResources.getString(R.string.voice_help_position));
        voiceHelp2.setContent(mResources.getString(R.string.voice_help_position_content));

        VoiceHelp voiceHelp3 = new VoiceHelp();
        voiceHelp3.setTitle(mResources.getString(R.string.voice_help_switch));
        voiceHelp3.setContent(mResources.getString(R.string.voice_help_switch_content));

        VoiceHelp voiceHelp4 = new VoiceHelp();
        voiceHelp4.setTitle(mResources.getString(R.string.voice_help_volume));
        voiceHelp4.setContent(mResources.getString(R.string.voice_help_volume_content));

        VoiceHelp voiceHelp5 = new VoiceHelp();
        voiceHelp5.setTitle(mResources.getString(R.string.voice_help_light));
        voiceHelp5.setContent(mResources.getString(R.string.voice_help_light_content));

        VoiceHelp voiceHelp6 = new VoiceHelp();
        voiceHelp6.setTitle(mResources.getString(R.string.voice_help_shutdown));
        voiceHelp6.setContent(mResources.getString(R.string.voice_help_shutdown_content));

        VoiceHelp voiceHelp7 = new VoiceHelp();
        voiceHelp7.setTitle(mResources.getString(R.string.voice_help_begin));
        voiceHelp7.setContent(mResources.getString(R.string.voice_help_begin_content));

        int type = mBundle.getInt("voiceHelpType");
        List<VoiceHelp> voiceHelpList = new ArrayList<>();
        // Type 1 lists entries one to six in order; type 2 lists begin, volume and light; any
        // other value leaves the list empty.
        switch (type) {
            case 1: {
                voiceHelpList.clear();
                voiceHelpList.add(voiceHelp1);
                voiceHelpList.add(voiceHelp2);
                voiceHelpList.add(voiceHelp3);
                voiceHelpList.add(voiceHelp4);
                voiceHelpList.add(voiceHelp5);
                voiceHelpList.add(voiceHelp6);
                break;
            }
            case 2: {
                voiceHelpList.clear();
                voiceHelpList.add(voiceHelp7);
                voiceHelpList.add(voiceHelp4);
                voiceHelpList.add(voiceHelp5);
                break;
            }
        }
        VoiceHelpAdapter voiceHelpAdapter = new VoiceHelpAdapter(mContext);
        voiceHelpAdapter.setData(voiceHelpList);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_voice_help);
        recyclerView.setAdapter(voiceHelpAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    private void initCollectProgram(View view) {
        // The name box is pre-filled from "content", the cursor goes to the end, and input length
        // and the clear button are handled by the watcher below.
        String editText = mBundle.getString("content");
        ibClearText = view.findViewById(R.id.ib_collect_clear);
        ibClearText.setOnClickListener(this);
        etCollectName = view.findViewById(R.id.et_collect_name);
        etCollectName.setText(editText);
        etCollectName.setSelection(etCollectName.getText().length());
        etCollectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting 15 characters cuts the text to its first 12, moves the cursor
                // to position 12, hides the keyboard and shows a toast. The setText call runs this
                // watcher again with length 12, which only shows the clear button, so it does not
                // repeat.
                int nickLength = s.length();
                if (nickLength == 0) {
                    hideClearButton();
                } else {
                    showClearButton();
                    if (nickLength > MAX_LENGTH) {
                        etCollectName.setText(s.toString().substring(0, MAX_LENGTH));
                        etCollectName.setSelection(MAX_LENGTH);
                        AppUtil.hideKeyboard(mContext, etCollectName.getWindowToken());
                        Resources resources = mContext.getResources();
                        Toast.makeText(mContext, String.format(resources.getString(R.string.max_input_number), MAX_LENGTH),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        view.findViewById(R.id.tv_collect_cancel)   .setOnClickListener(this);
        view.findViewById(R.id.tv_collect_sure)     .setOnClickListener(this);
    }

    /**
     * 显示名称清除按钮
     */
    private void showClearButton() {
        // isShown is false while the button or any ancestor is hidden; in that case the button's
        // own visibility is set to VISIBLE.
        if (!ibClearText.isShown()) {
            ibClearText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏名称清除按钮
     */
    private void hideClearButton() {
        // isShown is true only when the button and all its ancestors are visible, so the button is
        // set to GONE only in that state.
        if (ibClearText.isShown()) {
            ibClearText.setVisibility(View.GONE);
        }
    }

    /**
     * app升级
     */
    private void initViewUpdate(View view, final String content) {
        // The notice text scrolls inside its own TextView through ScrollingMovementMethod, so a
        // long notice does not stretch the wrap-content dialog without limit.
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(content);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        cbUpdate = view.findViewById(R.id.check_box_update);
        llUpdatePrompt = view.findViewById(R.id.ll_update_not_prompt);
        // INVISIBLE rather than GONE keeps the row's space, so the rest of the layout keeps its
        // position when fromAboutUs is true.
        llUpdatePrompt.setVisibility(fromAboutUs ? View.INVISIBLE : View.VISIBLE);
        llUpdateSelect = view.findViewById(R.id.ll_update_select);
        llUpdate = view.findViewById(R.id.ll_update_progress);
        pbUpdate = view.findViewById(R.id.progress_update);
        tvUpdateProgress = view.findViewById(R.id.tv_progress);
        view.findViewById(R.id.tv_update_not_prompt)    .setOnClickListener(this);
        view.findViewById(R.id.tv_update_not_yet)       .setOnClickListener(this);
        view.findViewById(R.id.tv_update_immediately)   .setOnClickListener(this);
    }


    private void initViewUpdateForce(View view, final String content) {
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(content);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvUpdateForce = view.findViewById(R.id.tv_update_force);
        pbUpdateForce = view.findViewById(R.id.progress_update_force);
        tvUpdateForceProgress = view.findViewById(R.id.tv_progress_force);
        tvUpdateNowForce = view.findViewById(R.id.tv_update_immediately_force);
        tvUpdateNowForce.setOnClickListener(this);
        llUpdateForce = view.findViewById(R.id.ll_update_force_progress);
    }


    /**
     * Called from outside with a download percentage. isForce must match the shown type, true for
     * 16 and false for 15, because only that type's views were bound and the other set of fields
     * is null. The same text formatted from download_progress goes to whichever label is used.
     */
    public void refreshView(boolean isForce, int progress) {
        String progressText = mResources.getString(R.string.download_progress, progress);
        Log.i(TAG, "refreshView --- isForce = " + isForce);
        Log.i(TAG, "refreshView --- progress = " + progress);
        if (isForce) {
            pbUpdateForce.setProgress(progress);
            tvUpdateForceProgress.setText(progressText);
        } else {
            pbUpdate.setProgress(progress);
            tvUpdateProgress.setText(progressText);
        }
    }

    /**
     * Hides the prompt and button rows of a type-15 dialog and shows its progress row; these
     * fields are null for other types.
     */
    public void updateView() {
        llUpdatePrompt.setVisibility(View.GONE);
        llUpdateSelect.setVisibility(View.GONE);
        llUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the forced dialog's text and update button and shows its progress row; valid only on
     * type 16.
     */
    public void updateForceView() {
        tvUpdateForce.setVisibility(View.GONE);
        tvUpdateNowForce.setVisibility(View.GONE);
        llUpdateForce.setVisibility(View.VISIBLE);
    }


    /**
     *  跳转系统设置wifi
     */
    private void initViewGotoWifi(View view) {
        view.findViewById(R.id.tv_goto_wifi).setOnClickListener(this);
        TextView tvNextTime = view.findViewById(R.id.tv_next_time);
        // Draws the "next time" text underlined through its Paint flags.
        tvNextTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNextTime.setOnClickListener(this);
    }


    /**
     *  输入wifi信息
     */
    private void initViewWifi(View view) {
        // Only the WiFi dialog creates the handler, the Bluetooth helper and the progress spinner,
        // so the WiFi branch of onClick and the Bluetooth callbacks can use them only when
        // dialogType is 18.
        bleHandler = new BleHandler(this);
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        waitProgress = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        etWifiName = view.findViewById(R.id.et_wifi_name);
        // 获取当前连接的wifi名称
        String wifiName = WifiUtil.getWifiName(mContext);
        etWifiName.setText(wifiName);
        // The cursor of the name box is made visible once the box is tapped.
        etWifiName.setOnClickListener(view1 -> etWifiName.setCursorVisible(true));
        etWifiPassword = view.findViewById(R.id.et_wifi_password);
        ivWifiBrowse = view.findViewById(R.id.iv_wifi_browse);
        ivWifiBrowse.setOnClickListener(this);
        view.findViewById(R.id.tv_wifi_complete).setOnClickListener(this);
        view.findViewById(R.id.iv_close_wifi).setOnClickListener(this);
    }


    /**
     *  wifi 连接成功
     */
    private void initViewWifiSuccess(View view) {
        // isChina picks one of two layouts, and only the visible one gets click listeners. Both
        // confirm buttons just dismiss in onClick, while the describe icon, present only in the
        // China layout, opens the help screen.
        ConstraintLayout constraintLayoutWifiChina = view.findViewById(R.id.constraint_layout_wifi_china);
        ConstraintLayout constraintLayoutWifiForeign = view.findViewById(R.id.constraint_layout_wifi_foreign);

        boolean isChina = LoginRegisterActivity.isChina(mContext);

        if (isChina) {
            constraintLayoutWifiChina.setVisibility(View.VISIBLE);
            constraintLayoutWifiForeign.setVisibility(View.GONE);

            view.findViewById(R.id.iv_wifi_describe).setOnClickListener(this);
            view.findViewById(R.id.tv_wifi_ok_china).setOnClickListener(this);
        } else {
            constraintLayoutWifiChina.setVisibility(View.GONE);
            constraintLayoutWifiForeign.setVisibility(View.VISIBLE);

            view.findViewById(R.id.tv_wifi_ok_foreign).setOnClickListener(this);
        }
    }


    private void initViewXiaoJia(View view) {

        // The type-20 guide has a topic page and a detail page; its text is chosen by the chair's
        // language index and by isChina, and a 15-second countdown closes it when left alone.
        boolean isChina = LoginRegisterActivity.isChina(mContext);

        llXiaoJiaOne = view.findViewById(R.id.ll_xiaojia_one);
        llXiaoJiaTwo = view.findViewById(R.id.ll_xiaojia_two);
        LinearLayout llMassageChina = view.findViewById(R.id.ll_xiaojia_massage_china);
        // The LayoutParams are fetched here and changed in place after the switch, then set back
        // so the new margins and height take effect.
        RelativeLayout.LayoutParams layoutParamsMassageChina = (RelativeLayout.LayoutParams) llMassageChina.getLayoutParams();
        LinearLayout llMassageForeign = view.findViewById(R.id.ll_xiaojia_massage_foreign);
        RelativeLayout.LayoutParams layoutParamsMassageForeign = (RelativeLayout.LayoutParams) llMassageForeign.getLayoutParams();
        ImageView ivDivider1 = view.findViewById(R.id.iv_divider_1);
        ImageView ivDivider2 = view.findViewById(R.id.iv_divider_2);
        cbXiaoJia = view.findViewById(R.id.check_box_xiaojia);
        view.findViewById(R.id.rl_xiaojia_massage).setOnClickListener(this);
        RelativeLayout rlMusic = view.findViewById(R.id.rl_xiaojia_music);
        rlMusic.setOnClickListener(this);
        LinearLayout llMusic = view.findViewById(R.id.ll_music);
        RelativeLayout rlInquire = view.findViewById(R.id.rl_xiaojia_inquire);
        rlInquire.setOnClickListener(this);
        LinearLayout llInquire = view.findViewById(R.id.ll_inquire);
        view.findViewById(R.id.iv_xiaojia_back).setOnClickListener(this);
        TextView tvSay = view.findViewById(R.id.tv_xiaojia_say);
        tvXiaojiaSkip = view.findViewById(R.id.tv_xiaojia_skip);
        tvXiaojiaSkip.setOnClickListener(this);
        LinearLayout llNotPrompt = view.findViewById(R.id.ll_xiaojia_not_prompt);
        LinearLayout.LayoutParams layoutParamsNotPrompt = (LinearLayout.LayoutParams) llNotPrompt.getLayoutParams();
        TextView tvNotPrompt = view.findViewById(R.id.tv_xiaojia_not_prompt);
        tvNotPrompt.setOnClickListener(this);
        view.findViewById(R.id.iv_close_xiaojia).setOnClickListener(this);

        view.findViewById(R.id.scroll_view_xiaojia_china).setVisibility(isChina ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.scroll_view_xiaojia_foreign).setVisibility(isChina ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_xiaojia_foreign).setOnClickListener(this);
        TextView tvXiaojiaMassageChina = view.findViewById(R.id.tv_xiaojia_massage_china);
        TextView tvXiaojiaMassageForeign = view.findViewById(R.id.tv_xiaojia_massage_foreign);
        TextView tvXiaojiaMassage1China = view.findViewById(R.id.tv_xiaojia_massage_1_china);
        TextView tvXiaojiaMassage2China = view.findViewById(R.id.tv_xiaojia_massage_2_china);
        TextView tvXiaojiaMassage3China = view.findViewById(R.id.tv_xiaojia_massage_3_china);
        TextView tvXiaojiaMassage4China = view.findViewById(R.id.tv_xiaojia_massage_4_china);
        TextView tvXiaojiaMassage5China = view.findViewById(R.id.tv_xiaojia_massage_5_china);
        TextView tvXiaojiaMassage6China = view.findViewById(R.id.tv_xiaojia_massage_6_china);

        TextView tvXiaojiaMassage1Foreign = view.findViewById(R.id.tv_xiaojia_massage_1_foreign);
        TextView tvXiaojiaMassage2Foreign = view.findViewById(R.id.tv_xiaojia_massage_2_foreign);
        TextView tvXiaojiaMassage3Foreign = view.findViewById(R.id.tv_xiaojia_massage_3_foreign);
        TextView tvXiaojiaMassage4Foreign = view.findViewById(R.id.tv_xiaojia_massage_4_foreign);
        TextView tvXiaojiaMassage5Foreign = view.findViewById(R.id.tv_xiaojia_massage_5_foreign);
        TextView tvXiaojiaMassage6Foreign = view.findViewById(R.id.tv_xiaojia_massage_6_foreign);
        TextView tvXiaojiaMassage7Foreign = view.findViewById(R.id.tv_xiaojia_massage_7_foreign);
        TextView tvXiaojiaMassage8Foreign = view.findViewById(R.id.tv_xiaojia_massage_8_foreign);
        TextView tvXiaojiaMassage9Foreign = view.findViewById(R.id.tv_xiaojia_massage_9_foreign);
        TextView tvXiaojiaMassage10Foreign = view.findViewById(R.id.tv_xiaojia_massage_10_foreign);

        TextView tvXiaojiaMassage = view.findViewById(R.id.tv_massage);
        TextView tvXiaojiaMassage1 = view.findViewById(R.id.tv_massage_1);
        TextView tvXiaojiaMassage2 = view.findViewById(R.id.tv_massage_2);
        TextView tvXiaojiaMassage3 = view.findViewById(R.id.tv_massage_3);
        TextView tvXiaojiaMassage4 = view.findViewById(R.id.tv_massage_4);
        TextView tvXiaojiaMassage5 = view.findViewById(R.id.tv_massage_5);
        TextView tvXiaojiaMassage6 = view.findViewById(R.id.tv_massage_6);
        TextView tvXiaojiaMassage7 = view.findViewById(R.id.tv_massage_7);
        TextView tvXiaojiaMassage8 = view.findViewById(R.id.tv_massage_8);
        TextView tvXiaojiaMassage9 = view.findViewById(R.id.tv_massage_9);
        TextView tvXiaojiaMassage10 = view.findViewById(R.id.tv_massage_10);
        TextView tvXiaojiaMassage11 = view.findViewById(R.id.tv_massage_11);
        TextView tvXiaojiaMassage12 = view.findViewById(R.id.tv_massage_12);
        TextView tvXiaojiaMassage13 = view.findViewById(R.id.tv_massage_13);
        TextView tvXiaojiaMassage14 = view.findViewById(R.id.tv_massage_14);
        TextView tvXiaojiaMassage15 = view.findViewById(R.id.tv_massage_15);
        TextView tvXiaojiaMassage16 = view.findViewById(R.id.tv_massage_16);
        TextView tvXiaojiaMassage17 = view.findViewById(R.id.tv_massage_17);
        TextView tvXiaojiaMassage18 = view.findViewById(R.id.tv_massage_18);

        // Defaults used when languageIndex matches no case. They equal case 1's China strings, and
        // section visibility then stays as inflated.
        int xiaojiaSay = R.string.xiaojia_say_china;
        xiaojiaSkip = R.string.xiaojia_skip;
        int xiaojiaNoPrompt = R.string.xiaojia_no_prompt_china;
        int xiaojiaMassage = R.string.xiaojia_massage;
        int xiaojiaMassage1China = R.string.xiaojia_massage_1_china;
        int xiaojiaMassage2China = R.string.xiaojia_massage_2_china;
        int xiaojiaMassage3China = R.string.xiaojia_massage_3_china;
        int xiaojiaMassage4China = R.string.xiaojia_massage_4_china;
        int xiaojiaMassage5China = R.string.xiaojia_massage_5_china;
        int xiaojiaMassage6China = R.string.xiaojia_massage_6_china;
        int xiaojiaMassage1Foreign = R.string.xiaojia_massage_1_foreign;
        int xiaojiaMassage2Foreign = R.string.xiaojia_massage_2_foreign;
        int xiaojiaMassage3Foreign = R.string.xiaojia_massage_3_foreign;
        int xiaojiaMassage4Foreign = R.string.xiaojia_massage_4_foreign;
        int xiaojiaMassage5Foreign = R.string.xiaojia_massage_5_foreign;
        int xiaojiaMassage6Foreign = R.string.xiaojia_massage_6_foreign;
        int xiaojiaMassage7Foreign = R.string.xiaojia_massage_7_foreign;
        int xiaojiaMassage8Foreign = R.string.xiaojia_massage_8_foreign;
        int xiaojiaMassage9Foreign = R.string.xiaojia_massage_9_foreign;
        int xiaojiaMassage10Foreign = R.string.xiaojia_massage_10_foreign;
        int xiaojiaMassage7 = R.string.xiaojia_massage_7;
        int xiaojiaMassage8 = R.string.xiaojia_massage_8;
        int xiaojiaMassage9 = R.string.xiaojia_massage_9;
        int xiaojiaMassage10 = R.string.xiaojia_massage_10;
        int xiaojiaMassage11 = R.string.xiaojia_massage_11;
        int xiaojiaMassage12 = R.string.xiaojia_massage_12;
        int xiaojiaMassage13 = R.string.xiaojia_massage_13;
        int xiaojiaMassage14 = R.string.xiaojia_massage_14;
        int xiaojiaMassage15 = R.string.xiaojia_massage_15;
        int xiaojiaMassage16 = R.string.xiaojia_massage_16;
        int xiaojiaMassage17 = R.string.xiaojia_massage_17;
        int xiaojiaMassage18 = R.string.xiaojia_massage_18;
        int xiaojiaMassage19 = R.string.xiaojia_massage_19;
        int xiaojiaMassage20 = R.string.xiaojia_massage_20;
        int xiaojiaMassage21 = R.string.xiaojia_massage_21;
        int xiaojiaMassage22 = R.string.xiaojia_massage_22;
        int xiaojiaMassage23 = R.string.xiaojia_massage_23_en;
        int xiaojiaMassage24 = R.string.xiaojia_massage_24_en;
        int marginEnd = 10;
        int notPromptHeight = 35;
        int languageIndex = MassageArmchair.getInstance().getLanguageIndex();
        // Index 1 shows the music and inquire sections and hides detail texts 17 and 18; indices 2
        // and 3 hide those sections, show the two texts and switch every string to their own set.
        switch (languageIndex) {
            case 1: {
                ivDivider1.setVisibility(View.VISIBLE);
                ivDivider2.setVisibility(View.VISIBLE);
                rlMusic.setVisibility(View.VISIBLE);
                llMusic.setVisibility(View.VISIBLE);
                rlInquire.setVisibility(View.VISIBLE);
                llInquire.setVisibility(View.VISIBLE);
                tvXiaojiaMassage17.setVisibility(View.GONE);
                tvXiaojiaMassage18.setVisibility(View.GONE);

                xiaojiaSay = isChina ? R.string.xiaojia_say_china : R.string.xiaojia_say_foreign;
                xiaojiaSkip = R.string.xiaojia_skip;
                xiaojiaNoPrompt = isChina ? R.string.xiaojia_no_prompt_china : R.string.xiaojia_no_prompt_foreign;
                xiaojiaMassage = R.string.xiaojia_massage;
                xiaojiaMassage1China = R.string.xiaojia_massage_1_china;
                xiaojiaMassage2China = R.string.xiaojia_massage_2_china;
                xiaojiaMassage3China = R.string.xiaojia_massage_3_china;
                xiaojiaMassage4China = R.string.xiaojia_massage_4_china;
                xiaojiaMassage5China = R.string.xiaojia_massage_5_china;
                xiaojiaMassage6China = R.string.xiaojia_massage_6_china;
                xiaojiaMassage1Foreign = R.string.xiaojia_massage_1_foreign;
                xiaojiaMassage2Foreign = R.string.xiaojia_massage_2_foreign;
                xiaojiaMassage3Foreign = R.string.xiaojia_massage_3_foreign;
                xiaojiaMassage4Foreign = R.string.xiaojia_massage_4_foreign;
                xiaojiaMassage5Foreign = R.string.xiaojia_massage_5_foreign;
                xiaojiaMassage6Foreign = R.string.xiaojia_massage_6_foreign;
                xiaojiaMassage7Foreign = R.string.xiaojia_massage_7_foreign;
                xiaojiaMassage8Foreign = R.string.xiaojia_massage_8_foreign;
                xiaojiaMassage9Foreign = R.string.xiaojia_massage_9_foreign;
                xiaojiaMassage10Foreign = R.string.xiaojia_massage_10_foreign;
                xiaojiaMassage7 = R.string.xiaojia_massage_7;
                xiaojiaMassage8 = R.string.xiaojia_massage_8;
                xiaojiaMassage9 = R.string.xiaojia_massage_9;
                xiaojiaMassage10 = R.string.xiaojia_massage_10;
                xiaojiaMassage11 = R.string.xiaojia_massage_11;
                xiaojiaMassage12 = R.string.xiaojia_massage_12;
                xiaojiaMassage13 = R.string.xiaojia_massage_13;
                xiaojiaMassage14 = R.string.xiaojia_massage_14;
                xiaojiaMassage15 = R.string.xiaojia_massage_15;
                xiaojiaMassage16 = R.string.xiaojia_massage_16;
                xiaojiaMassage17 = R.string.xiaojia_massage_17;
                xiaojiaMassage18 = R.string.xiaojia_massage_18;
                xiaojiaMassage19 = R.string.xiaojia_massage_19;
                xiaojiaMassage20 = R.string.xiaojia_massage_20;
                xiaojiaMassage21 = R.string.xiaojia_massage_21;
                xiaojiaMassage22 = R.string.xiaojia_massage_22;
                xiaojiaMassage23 = R.string.xiaojia_massage_23_en;
                xiaojiaMassage24 = R.string.xiaojia_massage_24_en;
                // Outside China the "do not prompt" row needs 45 dp instead of 35 dp for index 1.
                notPromptHeight = isChina ? 35 : 45;
                marginEnd = 10;
                break;
            }
            case 2: {
                ivDivider1.setVisibility(View.GONE);
                ivDivider2.setVisibility(View.GONE);
                rlMusic.setVisibility(View.GONE);
                llMusic.setVisibility(View.GONE);
                rlInquire.setVisibility(View.GONE);
                llInquire.setVisibility(View.GONE);
                tvXiaojiaMassage17.setVisibility(View.VISIBLE);
                tvXiaojiaMassage18.setVisibility(View.VISIBLE);

                xiaojiaSay = isChina ? R.string.xiaojia_say_en_china : R.string.xiaojia_say_en_foreign;
                xiaojiaSkip = R.string.xiaojia_skip_en;
                xiaojiaNoPrompt = isChina ? R.string.xiaojia_no_prompt_en_china : R.string.xiaojia_no_prompt_en_foreign;
                xiaojiaMassage = R.string.xiaojia_massage_en;
                xiaojiaMassage1China = R.string.xiaojia_massage_1_en_china;
                xiaojiaMassage2China = R.string.xiaojia_massage_2_en_china;
                xiaojiaMassage3China = R.string.xiaojia_massage_3_en_china;
                xiaojiaMassage4China = R.string.xiaojia_massage_4_en_china;
                xiaojiaMassage5China = R.string.xiaojia_massage_5_en_china;
                xiaojiaMassage6China = R.string.xiaojia_massage_6_en_china;
                xiaojiaMassage1Foreign = R.string.xiaojia_massage_1_en_foreign;
                xiaojiaMassage2Foreign = R.string.xiaojia_massage_2_en_foreign;
                xiaojiaMassage3Foreign = R.string.xiaojia_massage_3_en_foreign;
                xiaojiaMassage4Foreign = R.string.xiaojia_massage_4_en_foreign;
                xiaojiaMassage5Foreign = R.string.xiaojia_massage_5_en_foreign;
                xiaojiaMassage6Foreign = R.string.xiaojia_massage_6_en_foreign;
                xiaojiaMassage7Foreign = R.string.xiaojia_massage_7_en_foreign;
                xiaojiaMassage8Foreign = R.string.xiaojia_massage_8_en_foreign;
                xiaojiaMassage9Foreign = R.string.xiaojia_massage_9_en_foreign;
                xiaojiaMassage10Foreign = R.string.xiaojia_massage_10_en_foreign;
                xiaojiaMassage7 = R.string.xiaojia_massage_7_en;
                xiaojiaMassage8 = R.string.xiaojia_massage_8_en;
                xiaojiaMassage9 = R.string.xiaojia_massage_9_en;
                xiaojiaMassage10 = R.string.xiaojia_massage_10_en;
                xiaojiaMassage11 = R.string.xiaojia_massage_11_en;
                xiaojiaMassage12 = R.string.xiaojia_massage_12_en;
                xiaojiaMassage13 = R.string.xiaojia_massage_13_en;
                xiaojiaMassage14 = R.string.xiaojia_massage_14_en;
                xiaojiaMassage15 = R.string.xiaojia_massage_15_en;
                xiaojiaMassage16 = R.string.xiaojia_massage_16_en;
                xiaojiaMassage17 = R.string.xiaojia_massage_17_en;
                xiaojiaMassage18 = R.string.xiaojia_massage_18_en;
                xiaojiaMassage19 = R.string.xiaojia_massage_19_en;
                xiaojiaMassage20 = R.string.xiaojia_massage_20_en;
                xiaojiaMassage21 = R.string.xiaojia_massage_21_en;
                xiaojiaMassage22 = R.string.xiaojia_massage_22_en;
                // Index 2 uses a 45 dp "do not prompt" row and an 8 dp end margin for the massage
                // blocks.
                notPromptHeight = 45;
                marginEnd = 8;
                break;
            }
            // Index 3 does not set notPromptHeight or marginEnd, so it keeps the defaults of 35
            // and 10 dp, and it continues into the empty default case.
            case 3: {
                ivDivider1.setVisibility(View.GONE);
                ivDivider2.setVisibility(View.GONE);
                rlMusic.setVisibility(View.GONE);
                llMusic.setVisibility(View.GONE);
                rlInquire.setVisibility(View.GONE);
                llInquire.setVisibility(View.GONE);
                tvXiaojiaMassage17.setVisibility(View.VISIBLE);
                tvXiaojiaMassage18.setVisibility(View.VISIBLE);

                xiaojiaSay = isChina ? R.string.xiaojia_say_ca_china : R.string.xiaojia_say_ca_foreign;
                xiaojiaSkip = R.string.xiaojia_skip_ca;
                xiaojiaNoPrompt = isChina ? R.string.xiaojia_no_prompt_ca_china : R.string.xiaojia_no_prompt_ca_foreign;
                xiaojiaMassage = R.string.xiaojia_massage_ca;
                xiaojiaMassage1China = R.string.xiaojia_massage_1_ca_china;
                xiaojiaMassage2China = R.string.xiaojia_massage_2_ca_china;
                xiaojiaMassage3China = R.string.xiaojia_massage_3_ca_china;
                xiaojiaMassage4China = R.string.xiaojia_massage_4_ca_china;
                xiaojiaMassage5China = R.string.xiaojia_massage_5_ca_china;
                xiaojiaMassage6China = R.string.xiaojia_massage_6_ca_china;
                xiaojiaMassage1Foreign = R.string.xiaojia_massage_1_ca_foreign;
                xiaojiaMassage2Foreign = R.string.xiaojia_massage_2_ca_foreign;
                xiaojiaMassage3Foreign = R.string.xiaojia_massage_3_ca_foreign;
                xiaojiaMassage4Foreign = R.string.xiaojia_massage_4_ca_foreign;
                xiaojiaMassage5Foreign = R.string.xiaojia_massage_5_ca_foreign;
                xiaojiaMassage6Foreign = R.string.xiaojia_massage_6_ca_foreign;
                xiaojiaMassage7Foreign = R.string.xiaojia_massage_7_ca_foreign;
                xiaojiaMassage8Foreign = R.string.xiaojia_massage_8_ca_foreign;
                xiaojiaMassage9Foreign = R.string.xiaojia_massage_9_ca_foreign;
                xiaojiaMassage10Foreign = R.string.xiaojia_massage_10_ca_foreign;
                xiaojiaMassage7 = R.string.xiaojia_massage_7_ca;
                xiaojiaMassage8 = R.string.xiaojia_massage_8_ca;
                xiaojiaMassage9 = R.string.xiaojia_massage_9_ca;
                xiaojiaMassage10 = R.string.xiaojia_massage_10_ca;
                xiaojiaMassage11 = R.string.xiaojia_massage_11_ca;
                xiaojiaMassage12 = R.string.xiaojia_massage_12_ca;
                xiaojiaMassage13 = R.string.xiaojia_massage_13_ca;
                xiaojiaMassage14 = R.string.xiaojia_massage_14_ca;
                xiaojiaMassage15 = R.string.xiaojia_massage_15_ca;
                xiaojiaMassage16 = R.string.xiaojia_massage_16_ca;
                xiaojiaMassage17 = R.string.xiaojia_massage_17_ca;
                xiaojiaMassage18 = R.string.xiaojia_massage_18_ca;
                xiaojiaMassage19 = R.string.xiaojia_massage_19_ca;
                xiaojiaMassage20 = R.string.xiaojia_massage_20_ca;
                xiaojiaMassage21 = R.string.xiaojia_massage_21_ca;
                xiaojiaMassage22 = R.string.xiaojia_massage_22_ca;
                xiaojiaMassage23 = R.string.xiaojia_massage_23_ca;
                xiaojiaMassage24 = R.string.xiaojia_massage_24_ca;
            }
            default:
        }
        // The margin and height chosen above are dp values converted here. Example: index 2 gives
        // the massage blocks an 8 dp end margin and the row a 45 dp height.
        layoutParamsMassageChina.setMarginEnd(DensityUtil.dip2px(mContext, marginEnd));
        llMassageChina.setLayoutParams(layoutParamsMassageChina);
        layoutParamsMassageForeign.setMarginEnd(DensityUtil.dip2px(mContext, marginEnd));
        llMassageForeign.setLayoutParams(layoutParamsMassageForeign);
        layoutParamsNotPrompt.height = DensityUtil.dip2px(mContext, notPromptHeight);
        llNotPrompt.setLayoutParams(layoutParamsNotPrompt);

        tvSay.setText(mResources.getString(xiaojiaSay));
        // The skip label starts at 15, the same number of seconds as the countdown below; its
        // format string takes one integer.
        tvXiaojiaSkip.setText(String.format(mResources.getString(xiaojiaSkip), 15));
        tvNotPrompt.setText(mResources.getString(xiaojiaNoPrompt));
        tvXiaojiaMassageChina.setText(mResources.getString(xiaojiaMassage));
        tvXiaojiaMassageForeign.setText(mResources.getString(xiaojiaMassage));
        tvXiaojiaMassage1China.setText(mResources.getString(xiaojiaMassage1China));
        tvXiaojiaMassage2China.setText(mResources.getString(xiaojiaMassage2China));
        tvXiaojiaMassage3China.setText(mResources.getString(xiaojiaMassage3China));
        tvXiaojiaMassage4China.setText(mResources.getString(xiaojiaMassage4China));
        tvXiaojiaMassage5China.setText(mResources.getString(xiaojiaMassage5China));
        tvXiaojiaMassage6China.setText(mResources.getString(xiaojiaMassage6China));

        tvXiaojiaMassage1Foreign.setText(mResources.getString(xiaojiaMassage1Foreign));
        tvXiaojiaMassage2Foreign.setText(mResources.getString(xiaojiaMassage2Foreign));
        tvXiaojiaMassage3Foreign.setText(mResources.getString(xiaojiaMassage3Foreign));
        tvXiaojiaMassage4Foreign.setText(mResources.getString(xiaojiaMassage4Foreign));
        tvXiaojiaMassage5Foreign.setText(mResources.getString(xiaojiaMassage5Foreign));
        tvXiaojiaMassage6Foreign.setText(mResources.getString(xiaojiaMassage6Foreign));
        tvXiaojiaMassage7Foreign.setText(mResources.getString(xiaojiaMassage7Foreign));
        tvXiaojiaMassage8Foreign.setText(mResources.getString(xiaojiaMassage8Foreign));
        tvXiaojiaMassage9Foreign.setText(mResources.getString(xiaojiaMassage9Foreign));
        tvXiaojiaMassage10Foreign.setText(mResources.getString(xiaojiaMassage10Foreign));

        tvXiaojiaMassage.setText(mResources.getString(xiaojiaMassage));
        tvXiaojiaMassage1.setText(mResources.getString(xiaojiaMassage7));
        tvXiaojiaMassage2.setText(mResources.getString(xiaojiaMassage8));
        tvXiaojiaMassage3.setText(mResources.getString(xiaojiaMassage9));
        tvXiaojiaMassage4.setText(mResources.getString(xiaojiaMassage10));
        tvXiaojiaMassage5.setText(mResources.getString(xiaojiaMassage11));
        tvXiaojiaMassage6.setText(mResources.getString(xiaojiaMassage12));
        tvXiaojiaMassage7.setText(mResources.getString(xiaojiaMassage13));
        tvXiaojiaMassage8.setText(mResources.getString(xiaojiaMassage14));
        tvXiaojiaMassage9.setText(mResources.getString(xiaojiaMassage15));
        tvXiaojiaMassage10.setText(mResources.getString(xiaojiaMassage16));
        tvXiaojiaMassage11.setText(mResources.getString(xiaojiaMassage17));
        tvXiaojiaMassage12.setText(mResources.getString(xiaojiaMassage18));
        tvXiaojiaMassage13.setText(mResources.getString(xiaojiaMassage19));
        tvXiaojiaMassage14.setText(mResources.getString(xiaojiaMassage20));
        tvXiaojiaMassage15.setText(mResources.getString(xiaojiaMassage21));
        tvXiaojiaMassage16.setText(mResources.getString(xiaojiaMassage22));
        // Detail texts 17 and 18 get text in every language, even when index 1 hides them.
        tvXiaojiaMassage17.setText(mResources.getString(xiaojiaMassage23));
        tvXiaojiaMassage18.setText(mResources.getString(xiaojiaMassage24));

        // The countdown is created only while the field is null, so a second onCreateView on the
        // same fragment does not start a second one.
        if (countDownTimer == null) {
            // Ticks every second for 15 s. Example: with 9,400 ms left the label shows 9, because
            // the division by 1000 drops the remainder.
            countDownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvXiaojiaSkip.setText(String.format(mResources.getString(xiaojiaSkip), (int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // When the time runs out, the guide closes the same way as with the skip
                    // button.
                    dismissDialog();
                }
            }.start();
        }
    }


    /**
     * Shared close path for the skip label, the close icon and the countdown: the checkbox state
     * is saved under "xiaojia_not_yet", the countdown is stopped, the dialog closes, and the
     * listener is told last.
     */
    private void dismissDialog() {
        preferenceUtil.setBooleanValue("xiaojia_not_yet", cbXiaoJia.isChecked());
        preferenceUtil.apply();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // dismissAllowingStateLoss lets the countdown close the guide even after the activity has
        // saved its state.
        dismissAllowingStateLoss();
        if (xiaoJiaListener != null) {
            xiaoJiaListener.dismissXiaoJia();
        }
    }


    /**
     * Only the WiFi entry dialog reacts, and isDisConnect is only logged: the result timer stops,
     * status judging stops, the spinner hides and the dialog closes, using the state-loss variant
     * because the event may arrive at any time.
     */
    @Override
    public void bleDisConnect(boolean isDisConnect) {
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisConnect);
        if (dialogType == 18) {
            cancelTimer();
            isGetWifiResult = false;
            hideProgress();
            dismissAllowingStateLoss();
        }
    }

    /**
     * 关闭倒计时Timer
     */
    private void cancelTimer() {
        // The flag is cleared here too, so armchairStateChange cannot report success after the
        // wait has been stopped.
        isGetWifiResult = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Runs on each chair state update, but acts only on a type-18 dialog after GET_WIFI_RESULT has
     * set isGetWifiResult.
     */
    @Override
    public void armchairStateChange() {
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        if (dialogType == 18) {
            Log.e("DIALOG_TYPE_WIFI", "armchairStateChange --- isGetWifiResult = " + isGetWifiResult);
            if (isGetWifiResult) {
                // A null or empty status string is skipped; a later update carrying one is judged
                // instead.
                if (null != massageArmchair.getWifiIndex() && massageArmchair.getWifiIndex().length() > 0) {
                    try {
                        boolean result = false;
                        int wifiJudge;
                        // Only the first byte of the decoded status is read. by1 and by2 come from
                        // the same hex string and hold the same value.
                        byte[] by = HexUtil.hexToByte(massageArmchair.getWifiIndex());

                        byte by1 = by[0];
                        byte by2 = HexUtil.hexToByte(massageArmchair.getWifiIndex())[0];
                        // Which two bits must both be set depends on the power state: 0x04 and
                        // 0x08 while powered, 0x01 and 0x02 while not.
                        if (massageArmchair.isPowerState()) {
                            if ((by2 & 0x04) == 0x04 && (by2 & 0x08) == 0x08) {
                                wifiJudge = 1;
                            } else {
                                wifiJudge = 0;
                            }
                        } else {
                            if ((by2 & 0x01) == 0x01 && (by2 & 0x02) == 0x02) {
                                wifiJudge = 1;
                            } else {
                                wifiJudge = 0;
                            }
                        }
                        Log.e("DIALOG_TYPE_WIFI", "armchairStateChange --- wifiState = " + wifiJudge);
                        // result is only logged; the checks below repeat the same bit test
                        // together with wifiJudge.
                        if (massageArmchair.isPowerState()) {
                            result = (by1 & 0x04) == 0x04;
                        } else {
                            result = (by1 & 0x01) == 0x01;
                        }
                        Log.e("DIALOG_TYPE_WIFI", "armchairStateChange --- result = " + result);
                        // Example: a first byte of 0x0C passes while powered, since 0x0C & 0x04
                        // and 0x0C & 0x08 are both set, but fails while unpowered because bit 0x01
                        // is clear; 0x03 behaves the other way round.
                        if (massageArmchair.isPowerState()) {
                            if ((by1 & 0x04) == 0x04 && wifiJudge == 1) {
                                wifiSuccess();
                            }
                        } else {
                            if ((by1 & 0x01) == 0x01 && wifiJudge == 1) {
                                wifiSuccess();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from decoding or indexing, such as a malformed status
                        // string, is printed and that update ignored; the 40-second timer still
                        // ends the wait.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs once per submit: setting wifiResultState keeps the timer's onFinish from reporting
     * failure, and clearing isGetWifiResult stops later status updates from calling this again.
     * The timer itself is left running.
     */
    private void wifiSuccess() {
        Log.i(TAG, "wifiSuccess --- 配网成功");
        wifiResultState = true;
        isGetWifiResult = false;
        // Two saved flags: WiFi setup has succeeded, and the WiFi entry dialog should not be shown
        // again.
        preferenceUtil.setBooleanValue("is_wifi_success", true);
        preferenceUtil.setBooleanValue("show_wifi_dialog", false);
        preferenceUtil.apply();

        // The board is told through the handler, so the fixed command goes out from the UI
        // thread's message queue.
        bleHandler.obtainMessage(WIFI_SUCCESS).sendToTarget();

        hideProgress();
        // etWifiPassword is bound here because this path runs only for type 18.
        AppUtil.hideKeyboard(mContext, etWifiPassword.getWindowToken());
        dismiss();
        // The success dialog is type 19 and not cancelable, so the back key and taps on the
        // blurred background leave it open; its OK buttons close it.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(19);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "CustomDialogFragment");
    }

    /**
     * Called only from the 40-second timer when no success has arrived. It shows a toast and hides
     * the spinner but leaves the dialog open for another attempt.
     */
    private void wifiFailure() {
        Log.i(TAG, "wifiFailure --- 配网失败");
        isGetWifiResult = false;
        Toast.makeText(mContext, R.string.wifi_failure, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /**
     * waitProgress is null until initViewWifi runs; the spinner is dismissed only when it is
     * currently showing.
     */
    private void hideProgress() {
        if (waitProgress != null && waitProgress.isShowing()) {
            waitProgress.dismiss();
        }
    }

    /**
     *  头像选择
     * @param index 索引值
     */
    private void setAvatarSelect(int index) {
        // The listener receives the preset number as given by onClick, starting at 1; the dialog
        // closes whether or not a listener is set.
        if (avatarSelectListener != null) {
            avatarSelectListener.onQuickSelect(index);
        }
        dismiss();
    }

    /**
     * Every listener setter stores a reference that may be null; each call site checks for null
     * before calling, so a dialog without a listener still closes normally.
     */
    public void setOnAvatarSelectListener(OnAvatarSelectListener listener) {
        avatarSelectListener = listener;
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public void setOnErrorSittingListener(OnErrorSittingListener listener) {
        onErrorSittingListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnEditListener(OnEditListener listener) {
        onEditListener = listener;
    }

    public void setOnShutDownListener(OnShutDownListener listener) {
        onShutDownListener = listener;
    }

    public void setOnDataQueryListener(OnDataQueryListener listener) {
        onDataQueryListener = listener;
    }

    public void setOnVoiceHelpListener(OnVoiceHelpListener listener) {
        onVoiceHelpListener = listener;
    }

    public void setOnCollectProgramListener(OnCollectProgramListener listener) {
        onCollectProgramListener = listener;
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void setGotoWifiListener(GotoWifiListener listener) {
        gotoWifiListener = listener;
    }

    /**
     * Opens the introduction screen through AppUtil with both flags false; the describe icon of
     * the type-19 dialog calls this.
     */
    private void toHelpActivity() {
        AppUtil.toIntroduceActivity(getActivity(), false, false);
    }

    public void setXiaoJiaListener(XiaoJiaListener listener) {
        xiaoJiaListener = listener;
    }

    /**
     * Base factory that writes only dialogType. It is enough for the types that read no extra
     * arguments: 1, 7, 8, 11, 12, 17, 18, 19 and 20.
     */
    public static CustomDialogFragment newInstance(int type) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * Puts "content": the question text for type 9, and the starting text for types 10 and 14.
     */
    public static CustomDialogFragment newInstance(int type, String content) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        bundle.putString("content", content);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * For picker types 2, 4, 5 and 6: the title shown above the picker and the starting index into
     * its value array.
     */
    public static CustomDialogFragment newInstance(int type, String title, int defaultValue) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        bundle.putString("dialogTitle", title);
        bundle.putInt("defaultValue", defaultValue);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * For type 3: three positions in the year, month and day arrays, not calendar values.
     */
    public static CustomDialogFragment newInstance(int type, int yearDefaultValue, int monthDefaultValue, int dayDefaultValue) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        bundle.putInt("yearDefaultValue", yearDefaultValue);
        bundle.putInt("monthDefaultValue", monthDefaultValue);
        bundle.putInt("dayDefaultValue", dayDefaultValue);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * For type 13; voiceHelpType 1 or 2 selects which help entries are listed.
     */
    public static CustomDialogFragment newInstance(int type, int voiceHelpType) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        bundle.putInt("voiceHelpType", voiceHelpType);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }

    /**
     * For types 15 and 16. On type 15, deferring with the checkbox ticked reads updateInfo's
     * version, so updateInfo must not be null there.
     */
    public static CustomDialogFragment newInstance(int type, final UpdateInfo updateInfo, boolean fromAboutUs) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", type);
        bundle.putSerializable("updateInfo", updateInfo);
        bundle.putBoolean("fromAboutUs", fromAboutUs);
        customDialogFragment.setArguments(bundle);
        return customDialogFragment;
    }


    /**
     * Replaces DialogFragment.show so the add is committed with commitAllowingStateLoss and
     * showing after onSaveInstanceState does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // 通过反射在当前实例上设置显示状态标记
        try {
            // Sets DialogFragment's private mDismissed to false and mShownByMe to true by
            // reflection, the flags the library's own show sets. If either field is not found, the
            // exception is printed and the dialog is still added below.
            Class<?> dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object dialogFragmentObj = this;
            Field dismissField = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(dialogFragmentObj, false);
            Field showsDialogField = dialogFragmentClass.getDeclaredField("mShownByMe");
            showsDialogField.setAccessible(true);
            showsDialogField.set(dialogFragmentObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is added by tag with no container, and the commit allows state loss.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View view) {
        // One router for the click ids of every layout; each layout binds only its own ids.
        switch (view.getId()) {
            /**
             *  头像选择
             */
            // 拍照
            case R.id.tv_take_photo: {
                if (avatarSelectListener != null) {
                    avatarSelectListener.onTakePhoto();
                }
                dismiss();
                break;
            }
            // 选择头像
            case R.id.iv_avatar_1:  { setAvatarSelect(1); break; }
            case R.id.iv_avatar_2:  { setAvatarSelect(2); break; }
            case R.id.iv_avatar_3:  { setAvatarSelect(3); break; }
            case R.id.iv_avatar_4:  { setAvatarSelect(4); break; }
            case R.id.iv_avatar_5:  { setAvatarSelect(5); break; }
            case R.id.iv_avatar_6:  { setAvatarSelect(6); break; }
            case R.id.iv_avatar_7:  { setAvatarSelect(7); break; }
            case R.id.iv_avatar_8:  { setAvatarSelect(8); break; }
            case R.id.iv_avatar_9:  { setAvatarSelect(9); break; }
            case R.id.iv_avatar_10: { setAvatarSelect(10); break; }
            case R.id.iv_avatar_11: { setAvatarSelect(11); break; }
            case R.id.iv_avatar_12: { setAvatarSelect(12); break; }
            case R.id.iv_avatar_13: { setAvatarSelect(13); break; }
            case R.id.iv_avatar_14: { setAvatarSelect(14); break; }
            case R.id.iv_avatar_15: { setAvatarSelect(15); break; }
            case R.id.iv_avatar_16: { setAvatarSelect(16); break; }
            case R.id.iv_avatar_17: { setAvatarSelect(17); break; }
            case R.id.iv_avatar_18: { setAvatarSelect(18); break; }
            case R.id.iv_avatar_19: { setAvatarSelect(19); break; }

            /**
             *  选择生日
             */
            case R.id.tv_birthday_cancel:
            /**
             *   性别、身高、体重等选择
             */
            case R.id.tv_other_cancel:
            /**
             *  编辑取消
             */
            case R.id.tv_edit_cancel:
            /**
             *  检测结果描述关闭
             */
            case R.id.iv_close_describe:
            /**
             *  wifi连接成功确认
             */
            case R.id.tv_wifi_ok_china:
            case R.id.tv_wifi_ok_foreign:
                // All of the cases above close the dialog without notifying any listener.
                dismiss();
                break;
            case R.id.tv_birthday_sure: {
                if (valueChangeListener != null) {
                    // Hands all three pickers to the listener, which reads the chosen values from
                    // them itself.
                    valueChangeListener.onDateValueDone(pickerViewYear, pickerViewMonth, pickerViewDay);
                }
                dismiss();
                break;
            }
            case R.id.tv_other_sure: {
                if (valueChangeListener != null) {
                    // Passes the single picker and dialogType, so the listener knows which value
                    // array the selection refers to.
                    valueChangeListener.onValueDone(pickerView, dialogType);
                }
                dismiss();
                break;
            }

            /**
             *  坐姿提示
             */
            case R.id.tv_check_cancel: {
                if (onErrorSittingListener != null) {
                    onErrorSittingListener.checkCancel();
                }
                dismiss();
                break;
            }
            case R.id.tv_check_again: {
                if (onErrorSittingListener != null) {
                    onErrorSittingListener.checkAgain();
                }
                dismiss();
                break;
            }
            case R.id.tv_select_cancel: {
                if (onSelectListener != null) {
                    onSelectListener.onCancelClick();
                }
                dismiss();
                break;
            }
            case R.id.tv_select_sure: {
                if (onSelectListener != null) {
                    onSelectListener.onSureClick();
                }
                dismiss();
                break;
            }
            case R.id.tv_end_massage: {
                if (onShutDownListener != null) {
                    onShutDownListener.endMassageClick();
                }
                dismiss();
                break;
            }
            case R.id.tv_end_shut_down: {
                if (onShutDownListener != null) {
                    onShutDownListener.endShutDownClick();
                }
                dismiss();
                break;
            }
            case R.id.iv_close_data_query: {
                if (onDataQueryListener != null) {
                    onDataQueryListener.dismissDataQuery();
                }
                dismiss();
                break;
            }
            case R.id.rb_data_health: {
                // Moves the pager and gives the tapped tab the underline drawable, while the other
                // tab gets -1 in place of a drawable id.
                viewPager.setCurrentItem(0);
                rbDataHealth.setChecked(true);
                rbDataTime.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, R.mipmap.ic_homedetail_title);
                break;
            }
            case R.id.rb_data_time: {
                viewPager.setCurrentItem(1);
                rbDataHealth.setChecked(false);
                rbDataTime.setChecked(true);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, R.mipmap.ic_homedetail_title);
                break;
            }
            case R.id.iv_close_voice_help: {
                if (onVoiceHelpListener != null) {
                    onVoiceHelpListener.dismissVoiceHelp();
                }
                dismiss();
                break;
            }
            case R.id.tv_collect_cancel: {
                if (onCollectProgramListener != null) {
                    onCollectProgramListener.onCancelClick();
                }
                dismiss();
                break;
            }
            case R.id.ib_collect_clear: {
                // Hides the clear button before emptying the text; the watcher then sees length 0
                // and keeps it hidden.
                hideClearButton();
                etCollectName.setText("");
                break;
            }
            case R.id.tv_collect_sure: {
                String text = etCollectName.getText().toString().trim();
                // An empty name shows a toast and returns early, leaving the dialog open.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(mContext, "程序名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onCollectProgramListener != null) {
                    onCollectProgramListener.onCollectClick(text);
                }
                dismiss();
                break;
            }
            case R.id.iv_xiaojia_back: {
                // Back returns from the detail page to the topic page; the countdown stays
                // cancelled and the skip label stays hidden.
                llXiaoJiaOne.setVisibility(View.VISIBLE);
                llXiaoJiaTwo.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_xiaojia_not_prompt: {
                // Tapping the label text toggles the checkbox too, so the whole label works as a
                // target.
                cbXiaoJia.setChecked(!cbXiaoJia.isChecked());
                break;
            }
            case R.id.iv_close_xiaojia:
            case R.id.tv_xiaojia_skip: {
                dismissDialog();
                break;
            }
            case R.id.rl_xiaojia_massage:
            case R.id.rl_xiaojia_music:
            case R.id.rl_xiaojia_inquire:
            case R.id.ll_xiaojia_foreign: {
                // Opening any topic stops the auto-close countdown and hides the skip label, so
                // the guide stays open until the user closes it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                llXiaoJiaOne.setVisibility(View.GONE);
                llXiaoJiaTwo.setVisibility(View.VISIBLE);
                tvXiaojiaSkip.setVisibility(View.GONE);
                break;
            }

            /**
             * app升级
             */
            case R.id.tv_update_not_prompt:
                // Tapping the label text toggles the checkbox, like the guide's label.
                cbUpdate.setChecked(!cbUpdate.isChecked());
                break;
            case R.id.tv_update_not_yet:
                boolean isChecked = cbUpdate.isChecked();
                Log.i(TAG, "onClick --- isChecked = " + isChecked);
                // Each deferral stores 0 for "update_not_yet"; the offered version is stored under
                // "app_version" only when the box is ticked, and both are applied together.
                preferenceUtil.setIntValue("update_not_yet", 0);
                if (isChecked) {
                    preferenceUtil.setStringValue("app_version", updateInfo.getAppversion());
                }
                preferenceUtil.apply();
                dismiss();
                break;
            case R.id.tv_update_immediately:
            case R.id.tv_update_immediately_force:
                // Only notifies the listener and leaves the dialog open; switching to the progress
                // layout needs updateView or updateForceView.
                if (updateListener != null) {
                    updateListener.showUpdateDialog();
                }
                break;

            /**
             * wifi
             */
            case R.id.tv_goto_wifi: {
                if (gotoWifiListener != null) {
                    gotoWifiListener.gotoWifi();
                }
                dismiss();
                break;
            }
            case R.id.tv_next_time: {
                dismiss();
                break;
            }
            case R.id.tv_wifi_complete: {
                String wifiName = etWifiName.getText().toString().trim();
                String wifiPassword = etWifiPassword.getText().toString().trim();
                Log.i(TAG, "onClick --- wifiName = " + wifiName);
                // Nothing is sent unless AppUtil.isNormalClick returns true.
                if (AppUtil.isNormalClick()) {
                    // Clears any earlier result gate, sends the fixed command that comes before
                    // the WiFi packets, and shows the spinner with the "connecting" label.
                    isGetWifiResult = false;
                    bleHelper.sendCommand("7BA003", "7C");
                    waitProgress.setLabel(getString(R.string.wifi_ing));
                    waitProgress.show();
                    // WifiUtil turns name and password into packet strings; bleHelper keeps the
                    // whole array, and only the first packet is posted from here.
                    String[] wifiCommand = WifiUtil.getWifiCommand(wifiName, wifiPassword);
                    bleHelper.setWifiCommand(wifiCommand);
                    int wifiCommandCount = wifiCommand.length;
                    Log.i(TAG, "onClick --- wifiCommandCount = " + wifiCommandCount);
                    // With no packets, neither the timer nor the worker threads start. Timeline
                    // otherwise: first packet at 3 s, status judging from 11 s, failure at 40 s
                    // unless success arrived.
                    if (wifiCommandCount > 0) {
                        // 获取配网结果倒计时提示Timer
                        mCountDownTimer = new CountDownTimer(1000 * 40, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // Fires at 40 s; failure is reported only if wifiSuccess has not
                                // set wifiResultState by then.
                                Log.i(TAG, "onFinish ");
                                if (!wifiResultState) {
                                    cancelTimer();
                                    wifiFailure();
                                }
                            }
                        }.start();

                        // After 3 s the first packet goes through the handler, which sends it on
                        // the UI thread and drops it if the dialog is no longer added.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(3000);
                                    bleHandler.obtainMessage(SEND_COMMAND, wifiCommand[0]).sendToTarget();
                                    Log.i(TAG, "onClick --- 3秒后发送第一包");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        // After 11 s GET_WIFI_RESULT lets armchairStateChange start judging status
                        // updates; updates before that point are ignored.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(11000);
                                    bleHandler.obtainMessage(GET_WIFI_RESULT).sendToTarget();
                                    Log.i(TAG, "onClick --- 8秒后去获取结果");
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
                break;
            }
            case R.id.iv_wifi_browse: {
                // Flips the flag, and AppUtil updates both the eye icon and how the password box
                // shows its text.
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivWifiBrowse, etWifiPassword);
                break;
            }

            case R.id.iv_close_wifi: {
                // Closing stores "show_wifi_dialog" as false, the same flag that wifiSuccess
                // clears.
                preferenceUtil.setBooleanValue("show_wifi_dialog", false);
                preferenceUtil.apply();
                dismiss();
                break;
            }
            case R.id.iv_wifi_describe: {
                // Opens the introduction screen without closing the success dialog.
                toHelpActivity();
                break;
            }
        }
    }


    /**
     * Callbacks of the avatar dialog: onQuickSelect receives the preset number starting at 1, and
     * onTakePhoto the photo button; both run before the dialog closes.
     */
    public interface OnAvatarSelectListener {
        void onQuickSelect(int position);

        void onTakePhoto();
    }

    /**
     * Picker callbacks: the per-picker change methods fire while scrolling, the two Done methods
     * when the sure button is tapped. dialogType tells the single pickers apart.
     */
    public interface OnValueChangeListener {
        void onDayValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onYearValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onValueChange(NumberPickerView picker, int oldVal, int newVal, int dialogType);

        void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker);

        void onValueDone(NumberPickerView picker, int dialogType);
    }

    /**
     *  坐姿提示
     */
    public interface OnErrorSittingListener {
        /**
         * checkCancel and checkAgain each fire once, just before the type-8 dialog closes.
         */
        void checkCancel();

        void checkAgain();
    }

    /**
     * Answer of the type-9 dialog; each call is followed by dismiss.
     */
    public interface OnSelectListener {
        void onCancelClick();

        void onSureClick();
    }

    /**
     * Receives the trimmed, non-empty text of the type-10 dialog before it closes.
     */
    public interface OnEditListener {
        void onSureClick(String content);
    }

    /**
     * The two choices of the type-7 dialog; each is followed by dismiss.
     */
    public interface OnShutDownListener {
        void endMassageClick();

        void endShutDownClick();
    }

    /**
     * Called when the type-12 dialog's close icon is tapped, just before dismiss.
     */
    public interface OnDataQueryListener {
        void dismissDataQuery();
    }

    /**
     * Called when the type-13 dialog's close icon is tapped, just before dismiss.
     */
    public interface OnVoiceHelpListener {
        void dismissVoiceHelp();
    }

    /**
     * onCollectClick receives the trimmed, non-empty name, at most 12 characters long;
     * onCancelClick runs before the dialog closes.
     */
    public interface OnCollectProgramListener {
        void onCancelClick();

        void onCollectClick(String programName);
    }


    /**
     * Called when either update button is tapped; the dialog stays open afterwards.
     */
    public interface UpdateListener {
        void showUpdateDialog();
    }

    /**
     * Called by the type-17 button before the dialog closes.
     */
    public interface GotoWifiListener {
        void gotoWifi();
    }


    /**
     * Called after the type-20 guide has closed, whether by the skip label, the close icon or the
     * countdown.
     */
    public interface XiaoJiaListener {
        void dismissXiaoJia();
    }
}
