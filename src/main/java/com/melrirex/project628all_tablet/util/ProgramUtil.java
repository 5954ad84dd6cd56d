/*
 * Maps massage program names, category names and image resource ids to one another for the home
 * screen and program lists. Program names arrive as the Chinese strings declared at the top. The
 * icon methods turn a name into an image resource id written as decimal text, picking from a plain
 * drawable set or from unselected, selected and disabled button sets. getProgramName(Context, int)
 * and getProgramRemark take such a drawable id as an int and return a localized title or
 * description; for a drawable shared by two names, the device model code or the region decides
 * which text is used. getProgramName(Context, String) localizes a name directly, and three
 * factories build the fixed ProgramListBean entries, with no state kept between calls.
 */
package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;

/**
 * Holds only constants and static methods, so each call reads the model code, the user id and the
 * resources again instead of caching them.
 */
public class ProgramUtil {

    /**
     * Program names as the exact Chinese text the switches below compare against, and each one is
     * a case in getProgramName(Context, String). The icon switches use the same text as literals
     * rather than these constants, so changing a constant's text also means changing those
     * literals, or the icon lookups fall through to an empty string.
     */
    public static final String PROGRAM_JIZHU_WUJIAN = "午间小憩";
    private static final String PROGRAM_JIZHU_ZHICHI = "脊柱支持";
    public static final String PROGRAM_QINGCHEN = "清晨唤醒";
    private static final String PROGRAM_BUMIAN = "瞬间补眠";
    public static final String PROGRAM_YUANQI = "元气复苏";
    private static final String PROGRAM_SHUIMIAN = "睡眠模式";
    public static final String PROGRAM_JIZHU_SHIYA = "脊柱释压";
    public static final String PROGRAM_JINGJIAN = "肩颈放松";
    public static final String PROGRAM_YAOTUN = "腰臀舒缓";
    private static final String PROGRAM_GUANJIE = "关节呵护";
    private static final String PROGRAM_SHANGBAN = "上班族";
    public static final String PROGRAM_DITOU = "低头族";
    public static final String PROGRAM_JIUZUO = "久坐族";
    public static final String PROGRAM_JIACHE = "驾车族";
    public static final String PROGRAM_MEITUN = "美臀塑形";
    public static final String PROGRAM_BALI = "巴厘式";
    public static final String PROGRAM_SHENCEN = "深层按摩";
    public static final String PROGRAM_HUOXUE = "活血循环";
    public static final String PROGRAM_CHENGXU = "智能程序";
    /**
     * Shares the value 3 with PROGRAM_TYPE_ID_AREA, but the two belong to different numbering
     * schemes, so compare a value only against constants from the scheme its source uses.
     */
    public final static int PROGRAM_TYPE_INTELLIGENCE = 3;// 智能程序的Type
    private static final String PROGRAM_MEILI = "绽放魅力";
    public static final String PROGRAM_GAOJI = "高级按摩";
    private static final String PROGRAM_GENGDUO = "更多按摩";
    public static final String PROGRAM_ZHINENG = "智能按摩";
    public static final String PROGRAM_YUNDONG = "运动恢复";
    private static final String PROGRAM_HUOLI = "活力唤醒";
    private static final String PROGRAM_ZHONGYI = "中医理疗";
    public final static int PROGRAM_TYPE_INTELLIGENCE_BLUE_TOOTH_VALUE = 23;// 智能程序发送给蓝牙的类型
    /**
     * Category ids 1 to 5, paired one to one with the category name constants below;
     * getProgramTypeIcon and getTheme work from the names, not from these ids.
     */
    public final static int PROGRAM_TYPE_ID_EXCLUSIVE = 1;// 专属的id
    public final static int PROGRAM_TYPE_ID_THEME = 2;// 主题的id
    public final static int PROGRAM_TYPE_ID_AREA = 3;// 区域的id
    public final static int PROGRAM_TYPE_ID_EFFECT = 4;// 功效的id
    public final static int PROGRAM_TYPE_ID_SCENES = 5;// 场景的id
    /**
     * Category names matched by getProgramTypeIcon, which covers all five, and by getTheme, which
     * has no case for 专属 and so localizes only four.
     */
    public final static String PROGRAM_TYPE_NAME_EXCLUSIVE = "专属";//程序大类名： 专属
    public final static String PROGRAM_TYPE_NAME_AREA = "区域";//程序大类名 ：区域
    public final static String PROGRAM_TYPE_NAME_THEME = "主题";//程序大类名：主题
    public final static String PROGRAM_TYPE_NAME_EFFECT = "功效";//程序大类名 ：功效
    public final static String PROGRAM_TYPE_NAME_SCENES = "场景";//程序大类名  ：场景

    public final static String PROGRAM_TAISHI = "泰式";
    public final static String PROGRAM_ZHONGSHI = "中式";
    public final static String PROGRAM_DASHI = "大师精选";
    public static final String PROGRAM_SHUIXINDINGZHI = "随心定制";

    private static final String PROGRAM_YUSHOU = "御手温揉";
    public static final String PROGRAM_YUNDONGPAI = "运动派";
    public static final String PROGRAM_GUANGJIE = "逛街族";
    public static final String PROGRAM_YUZHAI = "御宅派";
    public static final String PROGRAM_XIGAI = "膝盖呵护";

    private static final String PROGRAM_GOUWU = "购物达人";
    public static final String PROGRAM_SHENXIN = "平衡身心";
    private static final String PROGRAM_QUANSHEN = "全身舒缓";
    public static final String PROGRAM_YEWAN = "夜晚助眠";
    /**
     * Program type codes; PROGRAM_TYPE_ADVANCED is passed into the advanced entry built below, and
     * PROGRAM_TYPE_CUSTOMIZED is the value getCurRunProgramName tests before it reads the user's
     * own program name.
     */
    public static final int PROGRAM_TYPE_FIXED = 1; //代表固定模式程序
    public static final int PROGRAM_TYPE_COMBINATORIAL = 2;// 专属组合部分代表各种单一程序随机组合
    public static final int PROGRAM_TYPE_ADVANCED = 4; // 高级按摩类型
    public static final int PROGRAM_TYPE_CUSTOMIZED = 7; // 定制程序类型

    /**
     * 高级按摩的固定列表项
     */
    public static ProgramListBean getProgramAdvancedBean(Context mContext, int id) {
        // The user id comes from DataManager on every call, so the entry belongs to whoever is
        // signed in at that moment; the caller supplies the bean id.
        int userId = DataManager.getInstance().getUserId(mContext);
        // The name is the untranslated 高级按摩 text, so display code still has to localize it, for
        // example through getProgramName(Context, String); the icon string equals what
        // getHomeProgramIcon returns for 高级按摩, since both give the gjam_n mipmap id.
        return new ProgramListBean(id, userId, 999, PROGRAM_GAOJI, "-1", "-1", "-1", -1, -1, PROGRAM_TYPE_ADVANCED, String.valueOf(R.mipmap.btn_hmoepage_gjam_n), AppUtil.getIsNewCommand());
    }
    /**
     * Built like the advanced entry, but with -1 where that entry has 999 and
     * PROGRAM_TYPE_ADVANCED, and with the more_n icon, which is also what getHomeProgramIcon
     * returns for 更多按摩.
     */
    public static ProgramListBean getProgramMoreBean(Context mContext, int id) {
        int userId = DataManager.getInstance().getUserId(mContext);
        return new ProgramListBean(id, userId, -1, PROGRAM_GENGDUO, "-1", "-1", "-1", -1, -1, -1, String.valueOf(R.mipmap.btn_hmoepage_more_n), AppUtil.getIsNewCommand());
    }

    /**
     * Empty name plus the tj_n icon, which is exactly what getHomeProgramIcon returns for a null
     * or empty name, so an empty home slot and this add entry show the same image.
     */
    public static ProgramListBean getProgramAddBean(Context mContext, int id) {
        return new ProgramListBean(id, DataManager.getInstance().getUserId(mContext), -1, "", "-1", "-1", "-1", -1, -1, -1, String.valueOf(R.mipmap.btn_hmoepage_tj_n), AppUtil.getIsNewCommand());
    }



    /**
     * 获取程序大类型的icon
     */
    public static String getProgramTypeIcon(String type) {
        // Matches on category text and returns the drawable id as decimal text; a null type throws
        // NullPointerException from the String switch, and any other text, such as a program name,
        // gets an empty string.
        switch (type) {
            case PROGRAM_TYPE_NAME_EXCLUSIVE:// 专属
                return String.valueOf(R.drawable.ic_home_exclusive);
            case PROGRAM_TYPE_NAME_AREA:// 区域
                return String.valueOf(R.drawable.ic_home_area);
            case PROGRAM_TYPE_NAME_THEME:// 主题
                return String.valueOf(R.drawable.ic_home_theme);
            case PROGRAM_TYPE_NAME_EFFECT:// 功效
                return String.valueOf(R.drawable.ic_home_effect);
            case PROGRAM_TYPE_NAME_SCENES:// 场景
                return String.valueOf(R.drawable.ic_home_scenes);
            default:
                return "";
        }
    }

    public static String getProgramIcon(String program) {
        // Returns the plain drawable for a program name as decimal resource id text;
        // getProgramName(Context, int) and getProgramRemark switch on these same drawable ids. A
        // null name throws NullPointerException from the String switch. Several names share one
        // drawable, so the round trip from name to drawable to title need not give back the name
        // that went in.
        switch (program) {

            case "御宅派":
                return String.valueOf(R.drawable.ic_home_yuzhai);

            // 御宅派 above and these two names show the sharing rule: 御手温揉 and 平衡身心 both give
            // ic_home_yushou, which getProgramName(Context, int) turns into balance_body on the
            // four listed models and into gentle_hand on any other.
            case "御手温揉":
            case "平衡身心":
                return String.valueOf(R.drawable.ic_home_yushou);

            case "关节呵护":
                return String.valueOf(R.drawable.ic_home_guanjie);

            case "运动派":
                return String.valueOf(R.drawable.ic_home_yundong);

            // Both names give ic_home_gouwu; the title is then shopping on the four listed models
            // and shopping_expert otherwise, whichever of the two names chose the icon.
            case "逛街族":
            case "购物达人":
                return String.valueOf(R.drawable.ic_home_gouwu);

            case "低头族":
                return String.valueOf(R.drawable.ic_home_ditou);

            case "久坐族":
                return String.valueOf(R.drawable.ic_home_jiuzuo);

            case "驾车族":
                return String.valueOf(R.drawable.ic_home_jiache);

            case "美臀塑形":
                return String.valueOf(R.drawable.ic_home_meitun);

            case "肩颈放松":
                return String.valueOf(R.drawable.ic_home_jingjian);

            case "智能按摩":
                return String.valueOf(R.drawable.ic_home_zhineng);

            case "膝盖呵护":
                return String.valueOf(R.drawable.ic_home_xigai);

            case "腰臀舒缓":
                return String.valueOf(R.drawable.ic_home_yaotun);

            case "上班族":
                return String.valueOf(R.drawable.ic_home_shangban);

            // Both names give ic_home_yewan; the title for that drawable depends on
            // LoginRegisterActivity.isChina, not on which of the two names came in.
            case "夜晚助眠":
            case "睡眠模式":
                return String.valueOf(R.drawable.ic_home_yewan);

            case "清晨唤醒":
                return String.valueOf(R.drawable.ic_home_qingchen);

            // Example: 瞬间补眠 gives ic_home_bumian, and on one of the four listed models
            // getProgramName(Context, int) turns that into the noon_rest string, so the tile title
            // can differ from the name that chose the icon.
            case "瞬间补眠":
            case "午间小憩":
                return String.valueOf(R.drawable.ic_home_bumian);

            case "元气复苏":
                return String.valueOf(R.drawable.ic_home_yuanqi);

            case "绽放魅力":
                return String.valueOf(R.drawable.ic_home_meili);

            case "巴厘式":
                return String.valueOf(R.drawable.ic_home_bali);

            case "深层按摩":
                return String.valueOf(R.drawable.ic_home_shencen);

            // 全身舒缓 has its own drawable here, while the button sets below give it the same image
            // as 腰臀舒缓.
            case "全身舒缓":
                return String.valueOf(R.drawable.ic_home_quanshen);

            case "活血循环":
                return String.valueOf(R.drawable.ic_home_huoxue);

            // Both spine names give ic_home_jizhu, which becomes spinal_release on the four listed
            // models and spinal_support otherwise.
            case "脊柱支持":
            case "脊柱释压":
                return String.valueOf(R.drawable.ic_home_jizhu);

            case "活力唤醒":
            case "运动恢复":
                return String.valueOf(R.drawable.ic_home_huoli);

            case "中式":
                return String.valueOf(R.drawable.ic_home_zhongshi);

            case "泰式":
                return String.valueOf(R.drawable.ic_home_taishi);

            // The only case here that returns a mipmap instead of a drawable;
            // getProgramName(Context, int) has a matching case for it, but getProgramRemark does
            // not, so its description comes back empty.
            case "随心定制":
                return String.valueOf(R.mipmap.btn_shuixindingzhi);

            case "中医理疗":
                return String.valueOf(R.drawable.ic_home_zhongyi);

            case "高级按摩":
                return String.valueOf(R.drawable.ic_home_gaoji);

            case "大师精选":
                return String.valueOf(R.drawable.ic_home_dashi);

            case "更多按摩":
                return String.valueOf(R.drawable.ic_home_gengduo);

            // Names with no case get an empty string instead of an exception; a new program needs
            // a case here and in the title and description switches before its icon, title and
            // description all resolve.
            default:
                return "";
        }
    }

    /**
     * 状态为未选择
     */
    public static String getCollectProgramIcon(String program) {
        // Unselected (_n) button images that follow getHomeProgramIcon with three differences:
        // there is no empty-name guard, so null throws NullPointerException and an empty name
        // gives an empty string; 运动恢复 and 活力唤醒 share 运动派's ydp image; and 更多按摩 has no case, so it
        // gives an empty string.
        switch (program) {
            case "御宅派":
                return String.valueOf(R.mipmap.btn_hmoepage_yzp_n);

            case "御手温揉":
            case "平衡身心":
                return String.valueOf(R.mipmap.btn_hmoepage_pinghen_n);

            case "关节呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_gjhh_n);

            case "运动派":
            case "运动恢复":
            case "活力唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_ydp_n);

            case "逛街族":
            case "购物达人":
                return String.valueOf(R.mipmap.btn_hmoepage_gwdr_n);

            case "低头族":
                return String.valueOf(R.mipmap.btn_hmoepage_dtz_n);

            case "久坐族":
                return String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_n);

            case "驾车族":
                return String.valueOf(R.mipmap.btn_hmoepage_jcz_n);

            case "美臀塑形":
                return String.valueOf(R.mipmap.btn_hmoepage_mtsx_n);

            case "肩颈放松":
                return String.valueOf(R.mipmap.btn_hmoepage_jingjian_n);

            case "智能按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_znam_n);

            case "膝盖呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_xghh_n);

            case "腰臀舒缓":
            // 全身舒缓 shares the 腰臀舒缓 button image in this set and in the home sets, although
            // getProgramIcon gives it a drawable of its own.
            case "全身舒缓":
                return String.valueOf(R.mipmap.btn_hmoepage_ytsh_n);

            case "上班族":
                return String.valueOf(R.mipmap.btn_hmoepage_shangban_n);

            case "夜晚助眠":
            case "睡眠模式":
                return String.valueOf(R.mipmap.btn_hmoepage_yewan_n);

            case "清晨唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_qingchen_n);

            case "瞬间补眠":
            case "午间小憩":
                return String.valueOf(R.mipmap.btn_hmoepage_wjxq_n);

            case "元气复苏":
                return String.valueOf(R.mipmap.btn_hmoepage_yqfs_n);

            case "绽放魅力":
                return String.valueOf(R.mipmap.btn_hmoepage_zfml_n);

            case "巴厘式":
                return String.valueOf(R.mipmap.btn_hmoepage_bls_n);

            case "深层按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_scam_n);

            case "活血循环":
                return String.valueOf(R.mipmap.btn_hmoepage_hxxh_n);

            case "脊柱支持":
            case "脊柱释压":
                return String.valueOf(R.mipmap.btn_hmoepage_jzzc_n);

            case "中式":
                return String.valueOf(R.mipmap.btn_hmoepage_zs_n);

            case "泰式":
                return String.valueOf(R.mipmap.btn_hmoepage_ts_n);

            case "随心定制":
                // 随心定制 returns the same btn_shuixindingzhi image in all four button sets, so its
                // tile looks the same whatever its state.
                return String.valueOf(R.mipmap.btn_shuixindingzhi);

            case "中医理疗":
                return String.valueOf(R.mipmap.btn_hmoepage_zhongyi_n);

            case "高级按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_gjam_n);

            case "大师精选":
                return String.valueOf(R.mipmap.btn_hmoepage_dsjx_n);

            default:
                return "";
        }
    }

    /**
     * 状态为未选择
     */
    public static String getHomeProgramIcon(String program) {
        // TextUtils.isEmpty covers both null and an empty string, so this check has to come before
        // the switch, which would throw NullPointerException on null.
        if(TextUtils.isEmpty(program)) {
            //该栏位为未选择， 或者空，返回一个默认的
            return String.valueOf(R.mipmap.btn_hmoepage_tj_n);
        }
        switch (program) {
            case "御宅派":
                return String.valueOf(R.mipmap.btn_hmoepage_yzp_n);

            case "御手温揉":
            case "平衡身心":
                return String.valueOf(R.mipmap.btn_hmoepage_pinghen_n);

            case "关节呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_gjhh_n);

            case "运动派":
                return String.valueOf(R.mipmap.btn_hmoepage_ydp_n);

            // Here 运动恢复 and 活力唤醒 get the yundong image, separate from 运动派's ydp image, unlike in
            // getCollectProgramIcon.
            case "运动恢复":
            case "活力唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_yundong_n);

            case "逛街族":
            case "购物达人":
                return String.valueOf(R.mipmap.btn_hmoepage_gwdr_n);

            case "低头族":
                return String.valueOf(R.mipmap.btn_hmoepage_dtz_n);

            case "久坐族":
                return String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_n);

            case "驾车族":
                return String.valueOf(R.mipmap.btn_hmoepage_jcz_n);

            case "美臀塑形":
                return String.valueOf(R.mipmap.btn_hmoepage_mtsx_n);

            case "肩颈放松":
                return String.valueOf(R.mipmap.btn_hmoepage_jingjian_n);

            case "智能按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_znam_n);

            case "膝盖呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_xghh_n);

            case "腰臀舒缓":
            case "全身舒缓":
                return String.valueOf(R.mipmap.btn_hmoepage_ytsh_n);

            case "上班族":
                return String.valueOf(R.mipmap.btn_hmoepage_shangban_n);

            case "夜晚助眠":
            case "睡眠模式":
                return String.valueOf(R.mipmap.btn_hmoepage_yewan_n);

            case "清晨唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_qingchen_n);

            case "瞬间补眠":
            case "午间小憩":
                return String.valueOf(R.mipmap.btn_hmoepage_wjxq_n);

            case "元气复苏":
                return String.valueOf(R.mipmap.btn_hmoepage_yqfs_n);

            case "绽放魅力":
                return String.valueOf(R.mipmap.btn_hmoepage_zfml_n);

            case "巴厘式":
                return String.valueOf(R.mipmap.btn_hmoepage_bls_n);

            case "深层按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_scam_n);

            case "活血循环":
                return String.valueOf(R.mipmap.btn_hmoepage_hxxh_n);

            case "脊柱支持":
            case "脊柱释压":
                return String.valueOf(R.mipmap.btn_hmoepage_jzzc_n);

            case "中式":
                return String.valueOf(R.mipmap.btn_hmoepage_zs_n);

            case "泰式":
                return String.valueOf(R.mipmap.btn_hmoepage_ts_n);

            case "随心定制":
                return String.valueOf(R.mipmap.btn_shuixindingzhi);

            case "中医理疗":
                return String.valueOf(R.mipmap.btn_hmoepage_zhongyi_n);

            case "高级按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_gjam_n);

            case "大师精选":
                return String.valueOf(R.mipmap.btn_hmoepage_dsjx_n);

            case "更多按摩":
                // 更多按摩 is resolved in this set, so the more-button entry from getProgramMoreBean
                // can be drawn from its name as well as from its stored icon.
                return String.valueOf(R.mipmap.btn_hmoepage_more_n);

            // Any other non-empty name gets an empty string, unlike an empty name, which gets the
            // add image.
            default:
                return "";
        }
    }

    /**
     * 状态为选择
     */
    public static String getHomeProgramSelectIcon(String program) {
        // Same guard as getHomeProgramIcon, returning the selected (_s) form of the add image.
        if(TextUtils.isEmpty(program)) {
            //该栏位为未选择， 或者空，返回一个默认的
            return String.valueOf(R.mipmap.btn_hmoepage_tj_s);
        }
        // Follows getHomeProgramIcon case for case, with each _n image swapped for its _s form
        // except 随心定制, so a tile can switch between its unselected and selected look by calling
        // the two methods with the same name.
        switch (program) {
            case "御宅派":
                return String.valueOf(R.mipmap.btn_hmoepage_yzp_s);

            case "御手温揉":
            case "平衡身心":
                return String.valueOf(R.mipmap.btn_hmoepage_pinghen_s);

            case "关节呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_gjhh_s);

            case "运动派":
                return String.valueOf(R.mipmap.btn_hmoepage_ydp_s);

            case "运动恢复":
            case "活力唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_yundong_s);

            case "逛街族":
            case "购物达人":
                return String.valueOf(R.mipmap.btn_hmoepage_gwdr_s);

            case "低头族":
                return String.valueOf(R.mipmap.btn_hmoepage_dtz_s);

            case "久坐族":
                return String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_s);

            case "驾车族":
                return String.valueOf(R.mipmap.btn_hmoepage_jcz_s);

            case "美臀塑形":
                return String.valueOf(R.mipmap.btn_hmoepage_mtsx_s);

            case "肩颈放松":
                return String.valueOf(R.mipmap.btn_hmoepage_jingjian_s);

            case "智能按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_znam_s);

            case "膝盖呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_xghh_s);

            case "腰臀舒缓":
            case "全身舒缓":
                return String.valueOf(R.mipmap.btn_hmoepage_ytsh_s);

            case "上班族":
                return String.valueOf(R.mipmap.btn_hmoepage_shangban_s);

            case "夜晚助眠":
            case "睡眠模式":
                return String.valueOf(R.mipmap.btn_hmoepage_yewan_s);

            case "清晨唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_qingchen_s);

            case "瞬间补眠":
            case "午间小憩":
                return String.valueOf(R.mipmap.btn_hmoepage_wjxq_s);

            case "元气复苏":
                return String.valueOf(R.mipmap.btn_hmoepage_yqfs_s);

            case "绽放魅力":
                return String.valueOf(R.mipmap.btn_hmoepage_zfml_s);

            case "巴厘式":
                return String.valueOf(R.mipmap.btn_hmoepage_bls_s);

            case "深层按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_scam_s);

            case "活血循环":
                return String.valueOf(R.mipmap.btn_hmoepage_hxxh_s);

            case "脊柱支持":
            case "脊柱释压":
                return String.valueOf(R.mipmap.btn_hmoepage_jzzc_s);

            case "中式":
                return String.valueOf(R.mipmap.btn_hmoepage_zs_s);

            case "泰式":
                return String.valueOf(R.mipmap.btn_hmoepage_ts_s);

            case "随心定制":
                return String.valueOf(R.mipmap.btn_shuixindingzhi);

            case "中医理疗":
                return String.valueOf(R.mipmap.btn_hmoepage_zhongyi_s);

            case "高级按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_gjam_s);

            case "大师精选":
                return String.valueOf(R.mipmap.btn_hmoepage_dsjx_s);

            case "更多按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_more_s);

            default:
                return "";
        }
    }

    /**
     * 获取首页程序的Enable状态图标
     */
    public static String getHomeProgramEnableIcon(String program) {

        // No empty-name guard here: null throws NullPointerException, and an empty name falls to
        // the default and gets an empty string, not an add image. The disabled (_d) images use the
        // same name grouping as the home and selected sets.
        switch (program) {
            case "御宅派":
                return String.valueOf(R.mipmap.btn_hmoepage_yzp_d);

            case "御手温揉":
            case "平衡身心":
                return String.valueOf(R.mipmap.btn_hmoepage_pinghen_d);

            case "关节呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_gjhh_d);

            case "运动派":
                return String.valueOf(R.mipmap.btn_hmoepage_ydp_d);

            case "运动恢复":
            case "活力唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_yundong_d);

            case "逛街族":
            case "购物达人":
                return String.valueOf(R.mipmap.btn_hmoepage_gwdr_d);

            case "低头族":
                return String.valueOf(R.mipmap.btn_hmoepage_dtz_d);

            case "久坐族":
                return String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_d);

            case "驾车族":
                return String.valueOf(R.mipmap.btn_hmoepage_jcz_d);

            case "美臀塑形":
                return String.valueOf(R.mipmap.btn_hmoepage_mtsx_d);

            case "肩颈放松":
                return String.valueOf(R.mipmap.btn_hmoepage_jingjian_d);

            case "智能按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_znam_n);

            case "膝盖呵护":
                return String.valueOf(R.mipmap.btn_hmoepage_xghh_d);

            case "腰臀舒缓":
            case "全身舒缓":
                return String.valueOf(R.mipmap.btn_hmoepage_ytsh_d);

            case "上班族":
                return String.valueOf(R.mipmap.btn_hmoepage_shangban_d);

            case "夜晚助眠":
            case "睡眠模式":
                return String.valueOf(R.mipmap.btn_hmoepage_yewan_d);

            case "清晨唤醒":
                return String.valueOf(R.mipmap.btn_hmoepage_qingchen_d);

            case "瞬间补眠":
            case "午间小憩":
                return String.valueOf(R.mipmap.btn_hmoepage_wjxq_d);

            case "元气复苏":
                return String.valueOf(R.mipmap.btn_hmoepage_yqfs_d);

            case "绽放魅力":
                return String.valueOf(R.mipmap.btn_hmoepage_zfml_d);

            case "巴厘式":
                return String.valueOf(R.mipmap.btn_hmoepage_bls_d);

            case "深层按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_scam_d);

            case "活血循环":
                return String.valueOf(R.mipmap.btn_hmoepage_hxxh_d);

            case "脊柱支持":
            case "脊柱释压":
                return String.valueOf(R.mipmap.btn_hmoepage_jzzc_d);

            case "中式":
                return String.valueOf(R.mipmap.btn_hmoepage_zs_d);

            case "泰式":
                return String.valueOf(R.mipmap.btn_hmoepage_ts_d);

            case "随心定制":
                return String.valueOf(R.mipmap.btn_shuixindingzhi);

            case "中医理疗":
                return String.valueOf(R.mipmap.btn_hmoepage_zhongyi_d);

            case "高级按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_gjam_d);

            case "大师精选":
                return String.valueOf(R.mipmap.btn_hmoepage_dsjx_d);

            case "更多按摩":
                return String.valueOf(R.mipmap.btn_hmoepage_more_n);

            default:
                return "";
        }
    }

    /**
     * Takes a drawable or mipmap id, such as one from getProgramIcon parsed back to an int, and
     * returns the localized title; ids with no case give an empty string.
     */
    public static String getProgramName(Context mContext, int id) {
        // -1 means no match until a case assigns a string resource id; the return line turns it
        // into an empty string instead of passing it to getString.
        int programName = -1;
        // The model code is read on every call, so the choices made for shared drawables follow
        // whatever model code ProjectSPUtils holds at that moment.
        String type = ProjectSPUtils.getTypeCode();// 机型
        boolean is628 = type.equals("628X");
        boolean isB280A = type.equals("OG-8598");
        boolean is628X04 = type.equals("EC-628X-04");
        boolean is628XOGJ = type.equals("EC-628X-OGJ");
        // True for any of the four listed model codes; for each shared drawable it selects the
        // first of the two strings. Example: ic_home_jizhu becomes spinal_release when the code
        // matches one of the four and spinal_support for any other code.
        boolean isComprehend = (is628 || isB280A || is628X04 || is628XOGJ);//为true时，部分程序名称将有所不同

        Resources resources = mContext.getResources();

        switch (id) {

            case R.drawable.ic_home_bumian:// CS:午间小憩    !CS:瞬间补眠
                programName = isComprehend ? R.string.noon_rest : R.string.instant_sleep;
                break;

            case R.drawable.ic_home_shangban:// 上班族
                programName = R.string.office_worker;
                break;

            case R.drawable.ic_home_ditou:// 低头族
                programName = R.string.low_head;
                break;

            case R.drawable.ic_home_jiuzuo:// 久坐族
                programName = R.string.sedentary;
                break;

            // Titles exist for 高级按摩 and 智能按摩, but getProgramRemark has no case for either
            // drawable, so these tiles get a title with an empty description.
            case R.drawable.ic_home_gaoji:// 高级按摩
                programName = R.string.advanced_massage;
                break;

            case R.drawable.ic_home_zhineng:// 智能按摩
                programName = R.string.intelligent_massage;
                break;

            case R.drawable.ic_home_shencen:// 深层按摩
                programName = R.string.deep_massage;
                break;

            case R.drawable.ic_home_huoxue:// 活血循环
                programName = R.string.blood_circulation;
                break;

            // 全身舒缓 keeps a single title on every model, although it shares a button image with
            // 腰臀舒缓 in the home sets.
            case R.drawable.ic_home_quanshen:// 全身舒缓
                programName = R.string.soothing;
                break;

            case R.drawable.ic_home_jizhu:// CS:脊柱释压  !CS:脊柱支持
                programName = isComprehend ? R.string.spinal_release : R.string.spinal_support;
                break;

            case R.drawable.ic_home_yaotun:// 腰臀舒缓
                programName = R.string.waist_soothing;
                break;

            case R.drawable.ic_home_huoli://活力唤醒和运动恢复都使用这个图标：CS:运动恢复   !CS:活力唤醒
                programName = isComprehend ? R.string.exercise_recovery : R.string.vitality_wake_up;
                break;

            case R.drawable.ic_home_meitun:// 美臀塑形
                programName = R.string.beautiful_arm_shaping;
                break;

            case R.drawable.ic_home_bali:// 巴厘式
                programName = R.string.balinese;
                break;

            case R.drawable.ic_home_jingjian:// 肩颈放松
                programName = R.string.shoulder_relax;
                break;

            case R.drawable.ic_home_yushou:// CS:平衡身心  !CS:御手温揉
                programName = isComprehend ? R.string.balance_body : R.string.gentle_hand;
                break;

            case R.drawable.ic_home_guanjie://关节呵护
                programName = R.string.joint_care;
                break;

            case R.drawable.ic_home_meili:// 绽放魅力
                programName = R.string.blooming_charm;
                break;

            case R.drawable.ic_home_yuzhai:// 御宅派
                programName = R.string.otaku;
                break;

            case R.drawable.ic_home_jiache:// 驾车族
                programName = R.string.driving_family;
                break;

            case R.drawable.ic_home_yuanqi:// 元气复苏
                programName = R.string.vitality_recovery;
                break;

            // The only drawable decided by region instead of model code:
            // LoginRegisterActivity.isChina selects sleep_mode, and any other region gets
            // sleep_night.
            case R.drawable.ic_home_yewan:// 国内:睡眠模式  其他:夜晚助眠
                programName = LoginRegisterActivity.isChina(mContext) ? R.string.sleep_mode : R.string.sleep_night;
                break;

            case R.drawable.ic_home_yundong:// 运动派
                programName = R.string.movement;
                break;

            case R.drawable.ic_home_gouwu:// CS:逛街族   !CS:购物达人
                programName = isComprehend ? R.string.shopping : R.string.shopping_expert;
                break;

            case R.drawable.ic_home_qingchen:// 清晨唤醒
                programName = R.string.wakeup_morning;
                break;

            case R.drawable.ic_home_zhongyi:// 中医理疗
                programName = R.string.medicine_physiotherapy;
                break;

            case R.drawable.ic_home_zhongshi://中式
                programName = R.string.chinese_style;
                break;

            case R.drawable.ic_home_taishi://泰式
                programName = R.string.thai_style;
                break;

            case R.drawable.ic_home_dashi://大师精选
                programName = R.string.master_selection;
                break;


            case R.drawable.ic_home_xigai://膝盖呵护
                programName = R.string.knee_care1;
                break;


            // Besides the home drawables, this switch accepts this mipmap id and the
            // ic_home_tianjia drawable below; getProgramIcon returns neither of them.
            case R.mipmap.ic_intelligent_program://智能程序
                programName = R.string.intelligent_program;
                break;

            case R.drawable.ic_home_gengduo://更多按摩
                programName = R.string.more_massage;
                break;

            // Matches the mipmap id getProgramIcon returns for 随心定制, so that name keeps its own
            // title through the icon round trip.
            case R.mipmap.btn_shuixindingzhi://随心定制
                programName = R.string.program_shuixindingzhi;
                break;


            case R.drawable.ic_home_tianjia:// 添加程序
                programName = R.string.title_add_program;
                break;
            default:
                break;
        }
        return -1 == programName ? "" : resources.getString(programName);
    }


    /**
     * 获取当前运行程序的名称
     */
    public static String getCurRunProgramName(Context mContext, String app_type) {
        try {
            // The type is read from the program cached in BleHelper, not from app_type. For a
            // custom program the title is the stored custom name that DataManager returns for the
            // armchair's current getIndex2 value; any other program has app_type localized by
            // getProgramName(Context, String).
            if (BleHelper.getCacheProgram().getType() == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {//如果为定制程序
                return DataManager.getInstance().getCurDiyName(MassageArmchair.getInstance().getIndex2());
            } else {
                // Unknown app_type text comes back unchanged, and a null app_type throws inside
                // that switch and reaches the catch below.
                return ProgramUtil.getProgramName(mContext, app_type);
            }
        } catch (Exception e) {
            // Any exception in the block, including one from reading the cached program or its
            // type, is printed and swallowed, and the method then returns an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Localizes a name directly, without the model test used by getProgramName(Context, int): each
     * name has its own string, so 午间小憩 gives noon_rest and 瞬间补眠 gives instant_sleep on every
     * model.
     */
    public static String getProgramName(Context mContext, String type) {
        Resources resources = mContext.getResources();

        // A null type throws NullPointerException from the String switch rather than reaching the
        // fallback at the end.
        switch (type) {
            case ProgramUtil.PROGRAM_JIZHU_WUJIAN:
                return resources.getString(R.string.noon_rest);

            case ProgramUtil.PROGRAM_JIZHU_ZHICHI:
                return resources.getString(R.string.spinal_support);

            case ProgramUtil.PROGRAM_QINGCHEN:
                return resources.getString(R.string.wakeup_morning);

            case ProgramUtil.PROGRAM_BUMIAN:
                return resources.getString(R.string.instant_sleep);

            case ProgramUtil.PROGRAM_YUANQI:
                return resources.getString(R.string.vitality_recovery);

            case ProgramUtil.PROGRAM_JIZHU_SHIYA:
                return resources.getString(R.string.spinal_release);

            case ProgramUtil.PROGRAM_JINGJIAN:
                return resources.getString(R.string.shoulder_relax);

            case ProgramUtil.PROGRAM_YAOTUN:
                return resources.getString(R.string.waist_soothing);

            case ProgramUtil.PROGRAM_GUANJIE:
                return resources.getString(R.string.joint_care);

            case ProgramUtil.PROGRAM_SHANGBAN:
                return resources.getString(R.string.office_worker);

            case ProgramUtil.PROGRAM_DITOU:
                return resources.getString(R.string.low_head);

            case ProgramUtil.PROGRAM_JIUZUO:
                return resources.getString(R.string.sedentary);

            case ProgramUtil.PROGRAM_JIACHE:
                return resources.getString(R.string.driving_family);

            case ProgramUtil.PROGRAM_MEITUN:
                return resources.getString(R.string.beautiful_arm_shaping);

            case ProgramUtil.PROGRAM_BALI:
                return resources.getString(R.string.balinese);

            case ProgramUtil.PROGRAM_SHENCEN:
                return resources.getString(R.string.deep_massage);

            case ProgramUtil.PROGRAM_HUOXUE:
                return resources.getString(R.string.blood_circulation);

            case ProgramUtil.PROGRAM_MEILI:
                return resources.getString(R.string.blooming_charm);

            case ProgramUtil.PROGRAM_GAOJI:
                return resources.getString(R.string.advanced_massage);

            case ProgramUtil.PROGRAM_GENGDUO:
                return resources.getString(R.string.more_massage);

            case ProgramUtil.PROGRAM_ZHINENG:
                return resources.getString(R.string.intelligent_massage);

            case ProgramUtil.PROGRAM_YUNDONG:
                return resources.getString(R.string.exercise_recovery);

            case ProgramUtil.PROGRAM_HUOLI:
                return resources.getString(R.string.vitality_wake_up);

            case ProgramUtil.PROGRAM_ZHONGYI:
                return resources.getString(R.string.medicine_physiotherapy);


            case ProgramUtil.PROGRAM_CHENGXU:
                return resources.getString(R.string.intelligent_program);

            case ProgramUtil.PROGRAM_DASHI:
                return resources.getString(R.string.master_selection);

            case ProgramUtil.PROGRAM_QUANSHEN:
                return resources.getString(R.string.soothing);

            case ProgramUtil.PROGRAM_YUSHOU:
                return resources.getString(R.string.gentle_hand);

            case ProgramUtil.PROGRAM_SHENXIN:
                return resources.getString(R.string.balance_body);//平衡身心

            case ProgramUtil.PROGRAM_XIGAI:
                return resources.getString(R.string.knee_care1);

            case ProgramUtil.PROGRAM_GUANGJIE:
                return resources.getString(R.string.shopping);

            case ProgramUtil.PROGRAM_YUZHAI:
                return resources.getString(R.string.otaku);

            case PROGRAM_GOUWU://购物达人
                return resources.getString(R.string.shopping_expert);

            case ProgramUtil.PROGRAM_TAISHI://泰式
                return resources.getString(R.string.thai_style);

            case ProgramUtil.PROGRAM_ZHONGSHI://中式
                return resources.getString(R.string.chinese_style);

            case ProgramUtil.PROGRAM_YUNDONGPAI://运动派
                return resources.getString(R.string.movement);

            case ProgramUtil.PROGRAM_SHUIXINDINGZHI://随心定制
                return resources.getString(R.string.program_shuixindingzhi);

            // Both night names take the region-based string; this is the only case here whose
            // result depends on anything besides the name.
            case ProgramUtil.PROGRAM_YEWAN:
            case PROGRAM_SHUIMIAN:
                return LoginRegisterActivity.isChina(mContext) ? resources.getString(R.string.sleep_mode) : resources.getString(R.string.sleep_night);

        }
        // Names with no case, such as category names or text from outside this class, are returned
        // unchanged instead of as an empty string.
        return type;

    }

    /**
     * 获取服务器返回主题的名称：
     */
    public static String getTheme(Context mContext, String type) {
        Resources resources = mContext.getResources();

        // Localizes four of the five category names; 专属 and any other text give an empty string,
        // and null throws NullPointerException.
        switch (type) {

            case PROGRAM_TYPE_NAME_THEME://主题
                return resources.getString(R.string.theme);

            case PROGRAM_TYPE_NAME_AREA://区域
                return resources.getString(R.string.area);

            case PROGRAM_TYPE_NAME_EFFECT://功效
                return resources.getString(R.string.effect);

            case PROGRAM_TYPE_NAME_SCENES://场景
                return resources.getString(R.string.scenes);
            default:
                return "";
        }

    }

    /**
     * Resolves a drawable id, as given by getProgramIcon, to a localized description, using the
     * same four-model test as getProgramName(Context, int) for the shared drawables.
     */
    public static String getProgramRemark(Context mContext, int id) {
        String type = ProjectSPUtils.getTypeCode();// 机型

        boolean is628 = type.equals("628X");
        boolean isB280A = type.equals("OG-8598");
        boolean is628X04 = type.equals("EC-628X-04");
        boolean is628XOGJ = type.equals("EC-628X-OGJ");
        // Same model test as in getProgramName(Context, int); if the list of model codes changes,
        // both copies need the same change, or a tile's title and description will follow
        // different names.
        boolean isComprehend = (is628 || isB280A || is628X04 || is628XOGJ);//为true时，部分程序名称将有所不同

        // -1 means no description; ids without a case, such as ic_home_gaoji, ic_home_zhineng,
        // ic_home_gengduo or the 随心定制 mipmap, give an empty string.
        int programRemark = -1;

        Resources resources = mContext.getResources();

        switch (id) {

            // Gives description_noon_rest on the four listed models, matching the noon_rest title
            // that getProgramName(Context, int) picks for the same drawable.
            case R.drawable.ic_home_bumian:// 瞬间补眠
                programRemark = isComprehend ? R.string.description_noon_rest : R.string.description_instant_sleep;
                break;

            case R.drawable.ic_home_shangban:// 上班族
                programRemark = R.string.description_office_worker;
                break;

            case R.drawable.ic_home_ditou:// 低头族
                programRemark = R.string.description_low_head;
                break;

            case R.drawable.ic_home_jiuzuo:// 久坐族
                programRemark = R.string.description_sedentary;
                break;

            case R.drawable.ic_home_shencen:// 深层按摩
                programRemark = R.string.description_deep_massage;
                break;

            case R.drawable.ic_home_huoxue:// 活血循环
                programRemark = R.string.description_blood_circulation;
                break;

            case R.drawable.ic_home_quanshen:// 全身舒缓
                programRemark = R.string.description_soothing;
                break;

            case R.drawable.ic_home_jizhu:// CS:脊柱释压  !CS:脊柱支持
                programRemark = isComprehend ? R.string.description_spinal_release : R.string.description_spinal_support;
                break;

            case R.drawable.ic_home_yaotun:// 腰臀舒缓
                programRemark = R.string.description_waist_soothing;
                break;

            // Same shared-icon rule as getProgramName(int): 运动恢复 on the four models, else 活力唤醒.
            case R.drawable.ic_home_huoli:// CS:运动恢复   !CS:活力唤醒
                programRemark = isComprehend ? R.string.description_exercise_recovery : R.string.description_vitality_wake_up;
                break;

            case R.drawable.ic_home_meitun:// 美臀塑形
                programRemark = R.string.description_beautiful_arm_shaping;
                break;

            case R.drawable.ic_home_bali:// 巴厘式
                programRemark = R.string.description_balinese;
                break;

            case R.drawable.ic_home_jingjian:// 肩颈放松
                programRemark = R.string.description_shoulder_relax;
                break;

            case R.drawable.ic_home_yushou:// CS:平衡身心  !CS:御手温揉
                programRemark = isComprehend ? R.string.description_balance_body : R.string.description_gentle_hand;
                break;

            case R.drawable.ic_home_guanjie:// 关节呵护
                programRemark = R.string.description_joint_care;
                break;

            case R.drawable.ic_home_meili:// 绽放魅力
                programRemark = R.string.description_blooming_charm;
                break;

            case R.drawable.ic_home_yuzhai:// 御宅派
                programRemark = R.string.description_otaku;
                break;

            case R.drawable.ic_home_jiache:// 驾车族
                programRemark = R.string.description_driving_family;
                break;

            case R.drawable.ic_home_yuanqi:// 元气复苏
                programRemark = R.string.description_vitality_recovery;
                break;

            // Unlike the title for this drawable, which changes with region, the description is
            // always description_sleep_night.
            case R.drawable.ic_home_yewan:// 夜晚助眠
                programRemark = R.string.description_sleep_night;
                break;

            case R.drawable.ic_home_yundong:// 运动派
                programRemark = R.string.description_movement;
                break;

            case R.drawable.ic_home_gouwu:// CS:逛街族   !CS:购物达人
                programRemark = isComprehend ? R.string.description_shopping : R.string.description_shopping_expert;
                break;

            case R.drawable.ic_home_qingchen:// 清晨唤醒
                programRemark = R.string.description_wakeup_morning;
                break;

            case R.drawable.ic_home_zhongyi:// 中医理疗
                programRemark = R.string.description_medicine_physiotherapy;
                break;

            case R.drawable.ic_home_zhongshi://中式
                programRemark = R.string.description_chinese_style;
                break;

            case R.drawable.ic_home_taishi://泰式
                programRemark = R.string.description_thai_style;
                break;

            case R.drawable.ic_home_dashi://大师精选
                programRemark = R.string.description_master_selection;
                break;

            case R.drawable.ic_home_xigai://膝盖呵护
                programRemark = R.string.description_knee_care1;
                break;
            default:
                break;
        }
        // Same sentinel handling as getProgramName(Context, int): no match gives an empty string
        // rather than a getString call with -1.
        return -1 == programRemark ? "" : resources.getString(programRemark);
    }

}
