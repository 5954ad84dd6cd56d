/*
 * Holds the current extra DIY settings: knee and back heating levels, an LED mode and five on/off
 * airbag zone flags, all starting at 0 or false. Each field is public and also has an accessor
 * pair, so either route changes the same state. The airbag zones are booleans here, while
 * DiyProgramResponse carries the same zones as int fields, so moving values between the two needs
 * a conversion.
 */
package com.melrirex.project628all_tablet.ui.home.diy.bean;

public class DIYMassageAboutBean {
    public int curhotKneeLv = 0;
    public int curhotBack = 0;
    public int curLedModel = 0;
    public boolean isgasFullBody = false;
    public boolean isgasShouldNeck = false;
    public boolean isgasGrm = false;
    public boolean isgasWaist = false;
    public boolean isgasLeg = false;

    public int getCurhotKneeLv() {
        return curhotKneeLv;
    }

    public void setCurhotKneeLv(int curhotKneeLv) {
        this.curhotKneeLv = curhotKneeLv;
    }

    public int getCurhotBack() {
        return curhotBack;
    }

    public void setCurhotBack(int curhotBack) {
        this.curhotBack = curhotBack;
    }

    public int getCurLedModel() {
        return curLedModel;
    }

    public void setCurLedModel(int curLedModel) {
        this.curLedModel = curLedModel;
    }

    /**
     * The boolean accessors are named by adding "is" to fields that already start with "is", so
     * callers must use isIsgasFullBody, setIsgasFullBody and so on.
     */
    public boolean isIsgasFullBody() {
        return isgasFullBody;
    }

    public void setIsgasFullBody(boolean isgasFullBody) {
        this.isgasFullBody = isgasFullBody;
    }

    public boolean isIsgasShouldNeck() {
        return isgasShouldNeck;
    }

    public void setIsgasShouldNeck(boolean isgasShouldNeck) {
        this.isgasShouldNeck = isgasShouldNeck;
    }

    public boolean isIsgasGrm() {
        return isgasGrm;
    }

    public void setIsgasGrm(boolean isgasGrm) {
        this.isgasGrm = isgasGrm;
    }

    public boolean isIsgasWaist() {
        return isgasWaist;
    }

    public void setIsgasWaist(boolean isgasWaist) {
        this.isgasWaist = isgasWaist;
    }

    public boolean isIsgasLeg() {
        return isgasLeg;
    }

    public void setIsgasLeg(boolean isgasLeg) {
        this.isgasLeg = isgasLeg;
    }
}
