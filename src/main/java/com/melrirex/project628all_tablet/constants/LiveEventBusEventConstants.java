/*
 * Holds the string keys for LiveEventBus channels. A poster and its observers reach each other
 * only by using the same constant. SHOW_ANITPINCH_DIALOG is posted by MassageArmchairSpecialHelper
 * when an anti-pinch flag is raised.
 */
package com.melrirex.project628all_tablet.constants;

/**
 * As interface fields, every key is implicitly public static final. A key's value must stay
 * unique, or two channels would merge.
 */
public interface LiveEventBusEventConstants {

    //DialogInviteActivity添加用户成功
    String ADD_USER_SUCCESS ="DialogInviteActivity添加用户成功";

    //序列号修改
    String BUS_SERIAL_NUMBER_EDIT="bus_serial_number_edit";
    //添加用户界面修改
    String BUS_SERIAL_NUMBER_ADD_DEVICE="bus_serial_number_add_device";
    //第一次使用链接
    String BUS_SERIAL_NUMBER_LINK="bus_serial_number_link";
    //首页刷新序列号
    String BUS_SERIAL_NUMBER_HOME="bus_serial_number_home";


    //按摩报告activity的event总线
    String MassageReportActivity_Event="MassageReportActivity_Event";

    //首页刷新上下颈椎
    String BUS_REFRESH_TOP="bus_refresh_top";

    //自定义保存程序
    String SAVE_DIY_MASSAGE_ABOUT="SAVE_DIY_MASSAGE_ABOUT";

    //首页做完一次按摩的刷新数据
    String BUS_REFRESH_DATA_HOME = "bus_refresh_data_home";

    //更换人脸
    String CHANGE_FACE_INFO = "CHANGE_FACE_INFO";

    //前后背数据的点击
    String BUS_BACK_FRONT = "BUS_BACK_FRONT";

    //前后第一次和最后一次按钮点击设置透明
    String BUS_FIRST_LAST_ONCLICK="BUS_FIRST_LAST_ONCLICK";

    //日期+1函数传的值
    String BUS_DATA_MONTH="BUS_DATA_MONTH";

    //记录第一次的数据
    String BUS_FIRST_DATA_TIME="BUS_FIRST_DATA_TIME";

    //数据柱形图中传递点击第一个的时间
    String BUS_DATA_CHECK_FINISH="BUS_DATA_CHECK_FINISH";

    //发送自定义按摩发送结束
    String SEND_DIY_MASSAGE_END="SEND_DIY_MASSAGE_END";

    //防夹弹窗
    String SHOW_ANITPINCH_DIALOG="SHOW_ANITPINCH_DIALOG";

    //握紧弹窗
    String SHOW_POPUP_DIALOG="SHOW_POPUP_DIALOG";

}
