/*
 * Runs the launch screen: it plays a frame animation, and only when that ends does it check stored
 * privacy-policy consent, initialise the third-party SDKs, ask for storage permission and route
 * onward. On a first start with permission granted, a four-page guide pager is revealed instead of
 * routing, and an event on the "BUS_FIRST_LAST_ONCLICK" bus, observed here, later finishes the
 * first start and calls goto(). goto() reads the saved country, login and device-type preferences
 * and copies user details into DataManager. It then starts the first-setting, login, add-device or
 * home screen and, on all but one path, finishes this activity.
 */
package com.melrirex.project628all_tablet.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.baidu.aip.FaceSDKManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project.uikit.UikitManager
import com.melrirex.project628all_tablet.R
import com.melrirex.project628all_tablet.app.ProjectApplication
import com.melrirex.project628all_tablet.baiduface.APIService
import com.melrirex.project628all_tablet.baiduface.Config
import com.melrirex.project628all_tablet.baiduface.exception.FaceError
import com.melrirex.project628all_tablet.baiduface.model.AccessToken
import com.melrirex.project628all_tablet.baiduface.utils.OnResultListener
import com.melrirex.project628all_tablet.jpush.TagAliasOperatorHelper
import com.melrirex.project628all_tablet.manager.DataManager
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity
import com.melrirex.project628all_tablet.ui.first.FirstSettingActivity
import com.melrirex.project628all_tablet.ui.home.HomeActivity
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity
import com.melrirex.project628all_tablet.util.AnimationDrawableUtil
import com.melrirex.project628all_tablet.util.AppUtil
import com.melrirex.project628all_tablet.util.PreferenceUtil
import com.melrirex.project628all_tablet.util.ProjectSPUtils
import com.melrirex.project628all_tablet.util.statusbar.SystemStatusBarUtil
import com.melrirex.project628all_tablet.widget.PrivacyPolicyDialog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

class WelcomeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "WelcomeActivity"
    }

    private var ivWelcomeBg: ImageView? = null
    private lateinit var mContext: Context
    internal val tag = "WelcomeActivity"
    /**
     * Bound to the main looper so the face-token callback can post its follow-up work back onto
     * the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProjectApplication.isStartWel = true
        setContentView(R.layout.activity_welcome)
        SystemStatusBarUtil.setStatusBar(this)
        mContext = this
        ivWelcomeBg = findViewById(R.id.iv_welcome_bg)
        // The animation starts before the pager is attached, but every routing decision waits for
        // the animation's end callback.
        playAnimation()
        initViewPager()
        // needPopNews is only called when consent was stored on an earlier run; first-time users
        // reach consent later, through the dialog.
        if (ProjectSPUtils.getAgreePrivacyPolicy()) {
            ProjectSPUtils.needPopNews()
        }
    }

    /**
     * 首次进入应用页面
     */
    private fun initViewPager() {
        val pagesContents = ScreenSlidePagerAdapter(this)
        val firstWelViewPager = findViewById<ViewPager2>(R.id.firstWelViewPager)
        firstWelViewPager.adapter = pagesContents
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle. The
        // first-start flag is written before goto(), so the stored state is updated before the
        // activity finishes.
        LiveEventBus.get<Any>("BUS_FIRST_LAST_ONCLICK").observe(this, Observer {
            ProjectSPUtils.setIsFirstStart()
            goto()
        })
    }

    private fun playAnimation() {
        // The first Runnable only logs; the second runs when the animation ends and drives all of
        // startup from there.
        AnimationDrawableUtil.animateRawManuallyFromXML(R.drawable.animation_welcome, ivWelcomeBg, Runnable {
            Log.i(tag, "playAnimation --- animation start")
        }, Runnable {
            LogUtils.e("first:" + ProjectSPUtils.getIsFirstStart())
            //隐私政策
            if (!ProjectSPUtils.getAgreePrivacyPolicy()) {
                // Agreeing initialises the SDKs first, then stores consent, closes the dialog and
                // asks for permission. Exiting just finishes the activity, so no SDK is
                // initialised and no screen is started.
                val privacyPolicyDialog = PrivacyPolicyDialog(this@WelcomeActivity)
                privacyPolicyDialog.setOnAgreeClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        initThirdParty()
                        ProjectSPUtils.agreePrivacyPolicy(true)
                        privacyPolicyDialog.dismiss()
                        requestPermission()
                    }
                })
                privacyPolicyDialog.setOnExitClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
                privacyPolicyDialog.show()
            } else {
                // Consent was already given on an earlier launch, so the dialog is skipped and the
                // same init-then-permission order is kept.
                initThirdParty()
                requestPermission()
            }
        })
    }

    /**
     * Whatever the user answers, the flow continues. If granted on a first start, the background
     * image is hidden and the guide pager shown, so routing waits for the pager event. If granted
     * otherwise, goto() runs at once. If denied, a toast is shown and goto() runs, which also
     * skips the guide.
     */
    internal fun requestPermission() {
        //存储
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .onGranted(object : Action<List<String?>?> {
                override fun onAction(data: List<String?>?) {
                    //在用户已经同意该权限的情况下，要进行的操作 首次进入维护
                    if (ProjectSPUtils.getIsFirstStart()) {
                        // ivWelcomeBg is nullable because it comes from findViewById, so it is
                        // checked before use.
                        if (ivWelcomeBg != null) {
                            ivWelcomeBg!!.visibility = View.GONE
                        }
                        val firstWelViewPager = findViewById<ViewPager2>(R.id.firstWelViewPager)
                        firstWelViewPager.visibility = View.VISIBLE
                    } else {
                        goto()
                    }
                }
            })
            .onDenied(object : Action<List<String?>?> {
                override fun onAction(data: List<String?>?) {
                    //用户拒绝了该权限
                    ToastUtils.showShort(getResources().getString(R.string.manual_setting))
                    goto()
                }
            })
            .start()
    }

    private fun goto() {
        Log.i(tag, "playAnimation --- animation end")
        // China is the default until a country or region has been stored; a stored one is kept.
        val preferenceUtil = PreferenceUtil.newInstance(mContext)
        // The defaults are written only when no area code is stored yet, so a value chosen earlier
        // is never overwritten.
        if (TextUtils.isEmpty(preferenceUtil.getStringValue("country_areaCode", ""))) {
            preferenceUtil.setStringValue("country_areaCode", "0086")
            preferenceUtil.setIntValue("country_areaType", 1)
            preferenceUtil.setStringValue("country_template_code_sms", "")
            preferenceUtil.setStringValue("country_template_code_mail", "")
            preferenceUtil.apply()
        }
        // The area code is read again after the default may have been written, so it reflects that
        // write.
        val internationalCode = preferenceUtil.getStringValue("country_areaCode", "")
        val userToken = preferenceUtil.getStringValue("user_token", "")
        val hasLogin = preferenceUtil.getBooleanValue("has_login", false)
        val id = ProjectSPUtils.getUserId()
        val userName = preferenceUtil.getStringValue("user_nickname", "")
        val userPic = preferenceUtil.getStringValue("user_pic", "")
        val manager = DataManager.getInstance()
        manager.setUId(id)
        manager.setName(userName)
        manager.setPic(userPic)
        Log.i(tag, "playAnimation --- countryAreaCode = $internationalCode")
        Log.i(tag, "playAnimation --- id = $id")
        if (TextUtils.isEmpty(internationalCode)) {
            AppUtil.toActivity(this, FirstSettingActivity::class.java)
        } else {
            // The "toggleCountry" extra clears the area code, type code and token, then sends the
            // user back to first setting. This path returns early, so the finish() at the end is
            // not reached.
            val toggleOtherCountryOrRegion = intent.getBooleanExtra("toggleCountry", false)
            Log.i(tag, "playAnimation --- toggleCountry = $toggleOtherCountryOrRegion")
            if (toggleOtherCountryOrRegion) {
                preferenceUtil.setStringValue("country_areaCode", "")
                ProjectSPUtils.setTypeCode("")
                preferenceUtil.setStringValue("user_token", "")
                AppUtil.toActivity(this, FirstSettingActivity::class.java)
                return
            }
            // Both the has_login flag and a non-empty token are needed; if either is missing, the
            // login screen opens.
            if (hasLogin && !TextUtils.isEmpty(userToken)) {
                //注册别名
                val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
                // The alias is the stored user id as a string. Action 2 and the alias flag are
                // passed straight through to TagAliasOperatorHelper.
                tagAliasBean.alias = ProjectSPUtils.getUserId().toString()
                tagAliasBean.action = 2
                tagAliasBean.isAliasAction = true
                TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
                LogUtils.e("设置alias ：" + ProjectSPUtils.getUserId())
                val typeCode = ProjectSPUtils.getTypeCode()
                Log.i(tag, "playAnimation --- typeCode = $typeCode")
                // The five listed type codes all open HomeActivity, while any other code or null
                // opens AddDeviceActivity. For example, "628R" leads home, but "" or an unknown
                // code leads to adding a device.
                if (typeCode != null) {
                    when (typeCode) {
                        "OG-8598" -> {
                            AppUtil.toActivity(this, HomeActivity::class.java)
                        }
                        "628D" -> {
                            AppUtil.toActivity(this, HomeActivity::class.java)
                        }
                        "628R" -> {
                            AppUtil.toActivity(this, HomeActivity::class.java)
                        }
                        "628X" -> {
                            AppUtil.toActivity(this, HomeActivity::class.java)
                        }
                        "EC-628X-04" -> {
                            AppUtil.toActivity(this, HomeActivity::class.java)
                        }
                        else -> {
                            AppUtil.toActivity(this, AddDeviceActivity::class.java)
                        }
                    }
                } else {
                    AppUtil.toActivity(this, AddDeviceActivity::class.java)
                }
            } else {
                AppUtil.toActivity(this, LoginRegisterActivity::class.java)
            }
        }
        // Removes the welcome screen from the back stack once the next screen has been started.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call so the analytics SDK can measure the time this screen is in
        // front.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Turns SDK logging off and encryption on before init. The app key and channel come from
     * string resources, with the phone device type and a null final argument. Page collection is
     * then set to automatic mode.
     */
    private fun initUM() {
        val context = this
        UMConfigure.setLogEnabled(false)
        UMConfigure.setEncryptEnabled(true)
        UMConfigure.init(
            context,
            resources.getString(R.string.umeng_app_key),
            resources.getString(R.string.umeng_channel_id),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Local face-SDK setup runs first. The API service is then initialised with the group id, and
     * an access token is requested asynchronously using the key pair from Config.
     */
    private fun initFace() {
        initLib()
        val instance = APIService.getInstance()
        val context = this
        instance.init(context)
        instance.setGroupId(Config.groupID)
        LogUtils.e("initFace")
        instance.initAccessTokenWithAkSk(object : OnResultListener<AccessToken?> {
            override fun onResult(result: AccessToken?) {
                // Only whether a token arrived is logged, never the token value itself.
                Log.i(tag, "AccessToken->" + (result?.accessToken != null))
                handler.post(object : Runnable {
                    override fun run() {
                        // 初始化成功
                        Log.i(tag, "onResult ---initFace 启动成功")
                    }
                })
            }

            // A failed token request is only logged; startup and routing are not affected.
            override fun onError(faceError: FaceError) {
                Log.i(tag, "initFace ---onError--- faceError = $faceError")
                faceError.printStackTrace()
            }
        }, context, Config.apiKey, Config.secretKey)
    }

    private fun initLib() {
        // The license must be set up before setFaceConfig, because that method gets its tracker
        // from the same FaceSDKManager instance.
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName)
        setFaceConfig()
    }

    /**
     * 人脸跟踪参数配置
     */
    private fun setFaceConfig() {
        // Quality checks end up enabled and liveness detection disabled, on top of the thresholds
        // below.
        val faceTracker = FaceSDKManager.getInstance().getFaceTracker(this)
        //模糊度范围 (0-1) 推荐小于0.5
        faceTracker.set_blur_thr(0.3f)
        //光照阈值
        faceTracker.set_illum_thr(40f)
        //裁剪人脸大小
        faceTracker.set_cropFaceSize(100)
        //人脸yaw，pitch,row角度，范围[-45度，45度]
        faceTracker.set_eulur_angle_thr(45, 45, 45)
        //最小人脸尺寸
        faceTracker.set_min_face_size(100)
        //人脸置信度(0-1)
        faceTracker.set_notFace_thr(0.6f)
        //遮挡范围 (0-1) 推荐小于0.5
        faceTracker.set_occlu_thr(0.5f)
        //是否进行质量检测
        faceTracker.set_isCheckQuality(true)
        //是否进行活体检测
        faceTracker.set_isVerifyLive(false)
    }

    /**
     * bugly捕获Crash
     */
    private fun initBugly() {
        // The final false is the SDK's debug flag, and the app id is read from resources.
        CrashReport.initCrashReport(
            applicationContext,
            resources.getString(R.string.bugly_app_id),
            false
        )
    }

    private fun initUikit() {
        // The test flag, region, app id and RSA key are registered one by one, in this order, on
        // the same UikitManager instance. The region comes from LoginRegisterActivity.isChina.
        UikitManager.getInstance().registerSdkWithIsTest(false)
        UikitManager.getInstance()
            .registerSdkWithIsChina(LoginRegisterActivity.isChina(this))
        UikitManager.getInstance()
            .registerSdkWithAppId("YOUR_APP_ID")
        UikitManager.getInstance()
            .registerSdkWithRsaPrivate("YOUR_RSA_PRIVATE_KEY")
    }

    /**
     * Only called after privacy consent, whether given in the dialog or stored earlier, so none of
     * these SDKs start before the user agrees.
     */
    internal fun initThirdParty() {
        //初始化Uikit部分
        initUikit()
        // 初始化百度人脸识别sdk
        initFace()
        //初始化UMSDK
        initUM()
        //初始化bugly
        initBugly()
    }

    /**
     * 数据适配器
     */
    class ScreenSlidePagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * Each guide image's index in this list is its page position, and the list size is the
         * page count.
         */
        var images = ArrayList<Int>()

        init {
            images.add(R.mipmap.img_guide_1)
            images.add(R.mipmap.img_guide_2)
            images.add(R.mipmap.img_guide_3)
            images.add(R.mipmap.img_guide_4)
        }

        override fun getItemCount(): Int = images.size

        /**
         * Only the final page gets true; with four images, position 3 gets true and positions 0 to
         * 2 get false.
         */
        override fun createFragment(position: Int): Fragment =
            FirstImageFragment.newInstance(images[position], position == images.size - 1)

    }

}
