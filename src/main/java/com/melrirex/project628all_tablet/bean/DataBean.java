/*
 * Holds a user's health check history and the latest check as separate beans with the same eight
 * fields. Only the history entries have a setter, for createTime; every other value is read-only
 * after parsing. The history list keeps the order it was filled in, as nothing here sorts it.
 */
package com.melrirex.project628all_tablet.bean;

import java.util.List;

/**
 * Health check history of a user and the latest check.
 */
public class DataBean {

    private List<HealthInfoListBean> healthInfoList;
    private LastHealthInfoBean lastHealthInfo;

    public List<HealthInfoListBean> getHealthInfoList() {
        return healthInfoList;
    }

    public LastHealthInfoBean getLastHealthInfo() {
        return lastHealthInfo;
    }

    /**
     * One check: blood oxygen, pulse rate, fatigue, and the neck/shoulder/back/waist levels (0..2).
     */
    public static class HealthInfoListBean {

        private long createTime;
        private int bloodOxygen;
        private int pulseRate;
        private int fatigued;
        private int neck;
        private int shoulder;
        private int back;
        private int waist;

        public long getCreateTime() {
            return createTime;
        }

        /**
         * The only setter in DataBean, so createTime is the one history value the app can change
         * after parsing.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public int getFatigued() {
            return fatigued;
        }

        public int getNeck() {
            return neck;
        }

        public int getShoulder() {
            return shoulder;
        }

        public int getBack() {
            return back;
        }

        public int getWaist() {
            return waist;
        }
    }

    /**
     * The latest check; fatigued is 0..3, the body levels 0..2.
     */
    public static class LastHealthInfoBean {

        /**
         * A separate type from HealthInfoListBean despite the same fields, so code written for one
         * cannot take the other without copying the values across.
         */
        private long createTime;
        private int bloodOxygen;
        private int pulseRate;
        private int fatigued;
        private int neck;
        private int shoulder;
        private int back;
        private int waist;

        public long getCreateTime() {
            return createTime;
        }

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public int getFatigued() {
            return fatigued;
        }

        public int getNeck() {
            return neck;
        }

        public int getShoulder() {
            return shoulder;
        }

        public int getBack() {
            return back;
        }

        public int getWaist() {
            return waist;
        }
    }
}
