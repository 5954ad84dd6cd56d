/*
 * Adds model-specific behaviour for armchairs whose central version string contains "EC628X6": it
 * reads extra status bits from two incoming packet types, picks knee heating commands, draws the
 * knee heating state and builds a customised program entry. Each method branches on that version
 * string. For other versions the knee methods fall back to the single BleCommands.KNEE_TEMPERATURE
 * toggle and a boolean state, while the decoders and the DIY builder do nothing or return null.
 * kneeTemperatureValue returns an int level or a boolean, and kneeTemperatureShow casts its Object
 * back by the same check, so both must be given the same armchair.
 */
package com.melrirex.project628all_tablet.ble;

import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.constants.LiveEventBusEventConstants;
import com.melrirex.project628all_tablet.dialog.AntiPinchDialog;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.HexUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;

public class MassageArmchairSpecialHelper {
    /**
     * Posts the anti-pinch dialog event when either small-leg anti-pinch flag is 1. The static
     * isShowAntiPinchDialog flag is set before posting, so repeated status updates post only once
     * until that flag is cleared elsewhere.
     */
    public static void baseActivityArmchairStateChange(MassageArmchair armchair, BaseActivity baseActivity) {
        if (armchair.getCentralVersion().contains("EC628X6")) {
            if (armchair.getAntiPinchSmallLegOutIn() == 1 || armchair.getAntiPinchSmallLegUpDown() == 1) {
                try {
                    if (!AntiPinchDialog.Companion.isShowAntiPinchDialog()) {
                        AntiPinchDialog.Companion.setShowAntiPinchDialog(true);
                        LiveEventBus.get(LiveEventBusEventConstants.SHOW_ANITPINCH_DIALOG).post("111");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void receiveHead1Data(MassageArmchair armchair, byte[] values) {
        // A packet shorter than 19 bytes throws here and the exception is caught. Fields set from
        // earlier indexes keep their new values.
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                // Bit 4 of byte 3 is the up/down flag and bit 5 the out/in flag. For example, 0x30
                // sets both to 1. The mask cancels the sign extension from shifting a byte.
                armchair.setAntiPinchSmallLegUpDown(values[3] >>> 4 & 1);
                armchair.setAntiPinchSmallLegOutIn(values[3] >>> 5 & 1);
                // Bits 4–5 of byte 12 give the heat status and bits 6–7 the key level, 0 to 3. For
                // example, 0xB0 gives status 3 and key level 2.
                armchair.setLegHotStatus(values[12] >>> 4 & 3);
                armchair.setLegHotKeyStatus(values[12] >>> 6 & 3);
                // Byte 18 is passed as the high part and byte 17 as the low part.
                armchair.setElectricMachineryTime(HexUtil.HIGH_LOW_TO_INT(values[18], values[17]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void receiveHead2Data(MassageArmchair armchair, byte[] values) {
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                // Takes the upper nibble of bytes 4 and 9, giving 0 to 15. For example, 0x52 gives
                // an angle of 5.
                armchair.setBackAngle(values[4] >>> 4 & 0x0F);
                armchair.setSmallLegAngle(values[9] >>> 4 & 0x0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Integer key level for EC628X6 and a Boolean otherwise. It is meant to be passed
     * on to kneeTemperatureShow.
     */
    public static Object kneeTemperatureValue(MassageArmchair armchair) {
        if (armchair.getCentralVersion().contains("EC628X6")) {
            return armchair.getLegHotKeyStatus();
        }
        return armchair.isKneeTemperatureState();
    }

    public static boolean openKneeTemperatureCommond(MassageArmchair armchair, BaseActivity baseActivity) {
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                // Steps the level up and caps it at 3. Level 1 sends "6302", and both level 2 and
                // level 3 send "6303".
                int mode = armchair.getLegHotKeyStatus() + 1;
                baseActivity.sendCommand("630" + (mode > 3 ? 3 : mode));
                return true;
            } else {
                // If the knee heating is already on, this returns false without sending, so the
                // toggle can't switch it off.
                if (armchair.isKneeTemperatureState()) {
                    return false;
                }
                baseActivity.sendCommand(BleCommands.KNEE_TEMPERATURE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block throws. It still sends the generic toggle and reports
        // success.
        baseActivity.sendCommand(BleCommands.KNEE_TEMPERATURE);
        return true;
    }

    /**
     * For EC628X6 this always sends level 0 ("6300"). Other versions send the toggle only while
     * heating is on and return false when it is already off. The result is true after an
     * exception.
     */
    public static boolean closeKneeTemperatureCommond(MassageArmchair armchair, BaseActivity baseActivity) {
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                baseActivity.sendCommand("630" + 0);
            } else {
                if (!armchair.isKneeTemperatureState()) {
                    return false;
                }
                baseActivity.sendCommand(BleCommands.KNEE_TEMPERATURE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public static void sendKneeTemperatureCommond(MassageArmchair armchair, BaseActivity baseActivity) {
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                int mode = armchair.getLegHotKeyStatus() + 1;
                // Cycles rather than capping: level 3 gives mode 4, which sends "6300". Repeated
                // presses therefore go 1, 2, 3, 0.
                baseActivity.sendCommand("630" + (mode > 3 ? 0 : mode));
            } else {
                baseActivity.sendCommand(BleCommands.KNEE_TEMPERATURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void kneeTemperatureShow(MassageArmchair armchair, Object object, TextView textView, ImageView imageView) {
        try {
            if (armchair.getCentralVersion().contains("EC628X6")) {
                // A Boolean argument makes this cast throw, and the views are then left unchanged.
                // Level 0, and any value outside 1–3, shows the unpressed icon.
                int mode = (int) object;
                if (mode == 0) {
                    imageView.setImageResource(R.mipmap.ic_massage_knee_temperature_pressed);
                    textView.setSelected(false);
                } else if (mode == 1) {
                    imageView.setImageResource(R.mipmap.ic_massage_knee_temperature_selected_1);
                    textView.setSelected(true);
                } else if (mode == 2) {
                    imageView.setImageResource(R.mipmap.ic_massage_knee_temperature_selected_2);
                    textView.setSelected(true);
                } else if (mode == 3) {
                    imageView.setImageResource(R.mipmap.ic_massage_knee_temperature_selected_3);
                    textView.setSelected(true);
                } else {
                    imageView.setImageResource(R.mipmap.ic_massage_knee_temperature_pressed);
                    textView.setSelected(false);
                }
            } else {
                // Other versions mirror the boolean onto both views' selected state.
                boolean isShow = (boolean) object;
                textView.setSelected(isShow);
                imageView.setSelected(isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ProgramListBean getDIYProgramListBean(MassageArmchair armchair) {
        try {
            String diyName = DataManager.getInstance().getCurDiyName(armchair.getIndex2());
            if (armchair.getCentralVersion().contains("EC628X6")) {
                ProgramListBean bean = new ProgramListBean();
                bean.setType(ProgramUtil.PROGRAM_TYPE_CUSTOMIZED);
                bean.setName(diyName);
                bean.setId(DataManager.getInstance().getCurDiyProgramId(armchair.getIndex2()));
                bean.setIcon(ProgramUtil.getProgramIcon(bean.getName()));
                // The app index is index2 minus 30. For example, an index2 of 31 gives 1.
                bean.setDiyAppIndex(armchair.getIndex2() - 30);
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null for other versions and on any exception, so callers must check for null.
        return null;
    }
}
