/*
 * Groups five nested listener interfaces that receive Bluetooth results. Each interface is
 * separate, so a screen implements only the callbacks it needs. Results arrive as ProgramListBean
 * objects, boolean flags, plain integer readings, or a bare call with no data.
 */
package com.melrirex.project628all_tablet.ble;

import com.melrirex.project628all_tablet.bean.ProgramListBean;

/**
 * 所有蓝牙回调都在此
 */
public interface BleCallback {
    /**
     * 首页程序详情界面
     */
    interface BleHomeDetail {
        /**
         * Receives two values of the same bean type. The first is the program to show, and the
         * second is passed separately as the Bluetooth state.
         */
        void toHomeDetail(ProgramListBean bean, ProgramListBean bleStateBean);
    }

    /**
     * 当前按摩程序情况
     */
    interface BleCurrentProgram {
        /**
         * Takes a single bean describing the program that is running now.
         */
        void setCurrentProgram(ProgramListBean bean);
    }

    /**
     * 按摩过程中声控
     */
    interface BleVoiceWakeUp {
        //切换sdk播报
        void setVoiceHelp(boolean isChange);

        //座椅调节
        void setSittingAdjust(boolean isChange);

        //灯光调节
        void setLightAdjust(boolean isChange);

        //数据
        void setDataQuery(boolean isChange);

        //小嘉
        void showXiaoJia(boolean b);
    }

    /**
     * 个人中心身体检测
     */
    interface BlePainCheck {
        /**
         * 显示氧气的返回结果
         */
        void showOxygenResult(int res);

        /**
         * 显示当前心率
         */
        void showPulseRateResult(int res);
    }

    /**
     * 个人中心智能调节
     */
    interface BleIntelligentMassage {
        /**
         * 显示智能调节结果
         */
        void showIntelligentMassage();
    }
}
