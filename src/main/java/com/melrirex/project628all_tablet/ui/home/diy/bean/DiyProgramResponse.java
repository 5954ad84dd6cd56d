/*
 * Describes the server response for a DIY program: chair-wide settings plus programList, a list of
 * ProgramListBean entries, one per program. The block comment on ledSelect lists the documented
 * ranges of the chair-wide fields: LED 0–4, leg and back angle 0–100, heating 0–3, and the airbag
 * zones as 0/1 switches. No setter checks these ranges, so any int passes through unchanged.
 * appIndex, backAngle, legAngle and programList are private, and the rest are public fields that
 * also have accessors.
 */
package com.melrirex.project628all_tablet.ui.home.diy.bean;

import java.util.List;

/**
 * 服务器数据返回 集合
 */
public class DiyProgramResponse {
    /**
     * 1 girl massage
     * 2 boy massage
     */
    private int appIndex = 0x01;

    /**
     * gas strength 1,2,3 SoftStrong
     * leg roller 1,2,3           腿部按摩机驱动子          21
     * foot roller 1,2,3,        脚部按摩机驱动子          22
     * ledSelect 0,1,2,3,4
     * legAngle  0 -- 100
     * backAngle  0 -- 100
     * hotKnee   0,1,2,3
     * hotBack   0,1,2,3
     * gasFullBody 0,1
     * gasShouldNeck 0,1
     * gasGrm  0,1
     * gasWaist  0,1
     * gasLeg 0,1
     */
    public int ledSelect;

    /**
     * appIndex starts at 0x01, which the field comment lists as girl massage, and keeps that value
     * unless setAppIndex replaces it.
     */
    public int getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(int appIndex) {
        this.appIndex = appIndex;
    }

    public int getLedSelect() {
        return ledSelect;
    }

    public void setLedSelect(int ledSelect) {
        this.ledSelect = ledSelect;
    }

    /**
     * gasStrength has no initializer, so it reads 0 until set, and 0 is not one of the documented
     * levels 1, 2 and 3.
     */
    public int gasStrength;

    public int getGasStrength() {
        return gasStrength;
    }
    public void setGasStrength(int gasStrength) {
        this.gasStrength = gasStrength;
    }
    /**
     * footRoll is documented as the foot roller level 1, 2 or 3, and like gasStrength it is 0
     * until set.
     */
    public int footRoll;
    public int getFootRoll() {
        return footRoll;
    }
    public void setFootRoll(int footRoll) {
        this.footRoll = footRoll;
    }

    /**
     * 支撑角度(背部角度)
     */
    private int backAngle;

    /**
     * Documented as 0 to 100; the value is returned exactly as stored, with no scaling.
     */
    public int getBackAngle() {
        return backAngle;
    }

    public void setBackAngle(int backAngle) {
        this.backAngle = backAngle;
    }

    /**
     * 小腿角度
     */
    private int legAngle;

    public int getLegAngle() {
        return legAngle;
    }

    public void setLegAngle(int legAngle) {
        this.legAngle = legAngle;
    }

    /**
     * 程序数组
     */
    private List<ProgramListBean> programList;

    /**
     * The field has no initializer, so this returns null until a list is assigned, and callers
     * iterating it need a null check.
     */
    public List<ProgramListBean> getProgramList() {
        return programList;
    }
    /**
     * Stores the given reference without copying it, so later changes to the caller's list also
     * show up here.
     */
    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    /**
     * 背部加热
     */
    public int hotBack;

    /**
     * Back heating level, documented as 0–3.
     */
    public int getHotBack() {
        return hotBack;
    }

    public void setHotBack(int hotBack) {
        this.hotBack = hotBack;
    }

    /**
     * 膝盖加热
     */
    public int hotKnee;

    public int getHotKnee() {
        return hotKnee;
    }

    public void setHotKnee(int hotKnee) {
        this.hotKnee = hotKnee;
    }

    /**
     * 全身充气
     */
    public int gasFullBody;
    /**
     * Airbag zone switches are ints documented as 0 or 1, unlike the booleans DIYMassageAboutBean
     * uses for the same zones.
     */
    public int getGasFullBody() {
        return gasFullBody;
    }
    public void setGasFullBody(int gasFullBody) {
        this.gasFullBody = gasFullBody;
    }

    /**
     * 肩颈充气
     */
    public int gasShouldNeck;
    public int getGasShouldNeck() {
        return gasShouldNeck;
    }
    public void setGasShouldNeck(int gasShouldNeck) {
        this.gasShouldNeck = gasShouldNeck;
    }

    /**
     * 腿部气囊
     */
    public int gasGrm;
    public int getGasGrm() {
        return gasGrm;
    }
    public void setGasGrm(int gasGrm) {
        this.gasGrm = gasGrm;
    }

    /**
     * 腰部充气
     */
    public int gasWaist;
    public int getGasWaist() {
        return gasWaist;
    }
    public void setGasWaist(int gasWaist) {
        this.gasWaist = gasWaist;
    }
    /**
     * 腿部充气
     */
    public int gasLeg;
    public int getGasLeg() {
        return gasLeg;
    }
    public void setGasLeg(int gasLeg) {
        this.gasLeg = gasLeg;
    }

    /**
     * 程序类
     */
    public static class ProgramListBean {
        /**
         * 程序顺序，0-3
         */
        private int index;
        /**
         * 程序名称
         */
        private String programName;
        /**
         * 程序ID
         */
        private int programId;
        /**
         * 4D engine
         */
        private int movement4dValue;
        /**
         * 按摩滚轮宽度
         */
        private int massageWidth;
        /**
         * 按摩滚轮强度
         */
        private int massageIntensity;
        /**
         * 按摩滚轮速度
         */
        private int massageSpeed;
        /**
         * 按摩时长
         */
        private int massageDuration;

        /**
         * ProgramListBean mirrors the program fields of CenterProgramBean: id, name, index and the
         * five massage parameters. Here every field is private and starts at 0 or null instead of
         * at CenterProgramBean's defaults, such as movement 0x03. Its field comment gives index as
         * 0–3.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public int getProgramId() {
            return programId;
        }

        public void setProgramId(int programId) {
            this.programId = programId;
        }

        public int getMovement4dValue() {
            return movement4dValue;
        }

        public void setMovement4dValue(int movement4dValue) {
            this.movement4dValue = movement4dValue;
        }

        public int getMassageWidth() {
            return massageWidth;
        }

        public void setMassageWidth(int massageWidth) {
            this.massageWidth = massageWidth;
        }

        public int getMassageIntensity() {
            return massageIntensity;
        }

        public void setMassageIntensity(int massageIntensity) {
            this.massageIntensity = massageIntensity;
        }

        public int getMassageSpeed() {
            return massageSpeed;
        }

        public void setMassageSpeed(int massageSpeed) {
            this.massageSpeed = massageSpeed;
        }

        public int getMassageDuration() {
            return massageDuration;
        }

        public void setMassageDuration(int massageDuration) {
            this.massageDuration = massageDuration;
        }
    }

}
