/*
 * Turns a DIY massage program into four hex-string frames. getDIYCommond walks the program list
 * several times, and each pass packs two neighbouring entries into one byte: the even index goes
 * in the low nibble and the odd index in the high nibble. Entries whose program name is empty are
 * zeroed. getDiyCommondById supplies the ID nibble, and getBytesToStr turns each finished frame
 * into text. A field that does not fit in one frame carries on in the next, so the four strings
 * form one ordered set, and any failure yields null instead of a partial array.
 */
package com.melrirex.project628all_tablet.util;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse;

import java.util.ArrayList;
import java.util.List;

public class DIYUtils {

    //获取DIY发送的指令集合
    public static String[] getDIYCommond(DiyProgramResponse programDetailsBean) {
        // Slots 0-3 hold frames 1-4 in send order. Any exception jumps to the catch and returns
        // null; causes include a null bean, an odd-sized list, or fewer than 12 entries for the 4D
        // pass.
        String[] data = new String[4];
        try {
            List<DiyProgramResponse.ProgramListBean> pid = programDetailsBean.getProgramList();
            //DIY格式1
            List<Integer> frame1Bytes = new ArrayList<>();
            // The first byte is the frame marker; frames 2 and 3 start with 2 and 3, and frame 4
            // starts with 0xF4.
            frame1Bytes.add(1);
            // DIY程序ID
            for (int i = 0; i < pid.size(); i += 2) {
                // Pairs must be complete, because pid.get(i + 1) throws on an odd-sized list.
                // Example: IDs 3 and 5 give 3 | 5 << 4 = 0x53, since the shift binds tighter than
                // |.
                int forms = DIYUtils.getDiyCommondById(pid.get(i).getProgramId());
                int forms2 = DIYUtils.getDiyCommondById(pid.get(i + 1).getProgramId());
                // An empty name marks an unused slot, so its nibble is forced to 0 whatever ID is
                // stored; every pass below repeats this rule.
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                // Each value must fit in 4 bits (0-15), or a larger low value would overlap its
                // partner's nibble.
                frame1Bytes.add(forms | forms2 << 4);
            }
            // DIY程序4D值
            for (int i = 0; i < 12; i += 2) {
                int forms = pid.get(i).getMovement4dValue();
                int forms2 = pid.get(i + 1).getMovement4dValue();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame1Bytes.add(forms | forms2 << 4);
            }
            //DIY格式2
            List<Integer> frame2Bytes = new ArrayList<>();
            frame2Bytes.add(2);
            // DIY程序4D值
            for (int i = 12; i < pid.size(); i += 2) {
                int forms = pid.get(i).getMovement4dValue();
                int forms2 = pid.get(i + 1).getMovement4dValue();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame2Bytes.add(forms | forms2 << 4);
            }
            // DIY程序按摩宽度
            for (int i = 0; i < pid.size(); i += 2) {
                int forms = pid.get(i).getMassageWidth();
                int forms2 = pid.get(i + 1).getMassageWidth();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame2Bytes.add(forms | forms2 << 4);
            }
            // DIY程序按摩力度
            for (int i = 0; i < 8; i += 2) {
                int forms = pid.get(i).getMassageIntensity();
                int forms2 = pid.get(i + 1).getMassageIntensity();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame2Bytes.add(forms | forms2 << 4);
            }
            //DIY格式3
            List<Integer> frame3Bytes = new ArrayList<>();
            frame3Bytes.add(3);
            // DIY程序按摩力度
            for (int i = 8; i < pid.size(); i += 2) {
                int forms = pid.get(i).getMassageIntensity();
                int forms2 = pid.get(i + 1).getMassageIntensity();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame3Bytes.add(forms | forms2 << 4);
            }
            // DIY程序按摩速率
            for (int i = 0; i < pid.size(); i += 2) {
                int forms = pid.get(i).getMassageSpeed();
                int forms2 = pid.get(i + 1).getMassageSpeed();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame3Bytes.add(forms | forms2 << 4);
            }
            // DIY程序按摩时长
            for (int i = 0; i < 4; i += 2) {
                int forms = pid.get(i).getMassageDuration();
                int forms2 = pid.get(i + 1).getMassageDuration();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame3Bytes.add(forms | forms2 << 4);
            }
            //DIY格式4
            List<Integer> frame4Bytes = new ArrayList<>();
            // 0xF4 is above 127, so byteValue in getBytesToStr turns it into the byte -12 before
            // the hex conversion.
            frame4Bytes.add(0xF4);
            // DIY程序按摩时长
            for (int i = 4; i < pid.size(); i += 2) {
                int forms = pid.get(i).getMassageDuration();
                int forms2 = pid.get(i + 1).getMassageDuration();
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i).getProgramName())) {
                    forms = 0;
                }
                if (StringPrintUtilsKt.isEmptyStr(pid.get(i + 1).getProgramName())) {
                    forms2 = 0;
                }
                frame4Bytes.add(forms | forms2 << 4);
            }

            // After the last duration byte, frame 4 carries program-wide settings at one byte each
            // instead of per-entry nibbles.
            frame4Bytes.add(programDetailsBean.getLedSelect());
            // Flag bits are hotBack at bit 0, footRoll at bit 3 and hotKnee at bit 4. Each getter
            // should yield 0 or 1, or the bits overlap. Example: footRoll 1, hotKnee 1 and hotBack
            // 0 give 8 | 16 = 0x18.
            frame4Bytes.add(programDetailsBean.getFootRoll() << 3 | programDetailsBean.getHotKnee() << 4 | programDetailsBean.getHotBack());
            // Gas zones are GasFullBody at bit 0, GasShouldNeck at bit 1, GasGrm at bit 2,
            // GasWaist at bit 3 and GasLeg at bit 4, so all five on gives 0x1F.
            frame4Bytes.add(programDetailsBean.getGasLeg() << 4 | programDetailsBean.getGasWaist() << 3 | programDetailsBean.getGasGrm() << 2 | programDetailsBean.getGasShouldNeck() << 1 | programDetailsBean.getGasFullBody());

            frame4Bytes.add(programDetailsBean.getGasStrength());
            frame4Bytes.add(programDetailsBean.getBackAngle());
            frame4Bytes.add(programDetailsBean.getLegAngle());
            // Frame 4 ends with two zero bytes.
            frame4Bytes.add(0);
            frame4Bytes.add(0);


            data[0] = getBytesToStr(frame1Bytes);
            data[1] = getBytesToStr(frame2Bytes);
            data[2] = getBytesToStr(frame3Bytes);
            data[3] = getBytesToStr(frame4Bytes);
            // Each frame is logged at error level with its size, its raw int values and its hex
            // string.
            LogUtils.e("stringBuffer1(" + frame1Bytes.size() + "):" + frame1Bytes.toString() + "      data[0]:" + data[0]);
            LogUtils.e("stringBuffer2(" + frame2Bytes.size() + "):" + frame2Bytes.toString() + "      data[1]:" + data[1]);
            LogUtils.e("stringBuffer3(" + frame3Bytes.size() + "):" + frame3Bytes.toString() + "      data[2]:" + data[2]);
            LogUtils.e("stringBuffer4(" + frame4Bytes.size() + "):" + frame4Bytes.toString() + "      data[3]:" + data[3]);
        } catch (Exception e) {
            // Any failure drops the whole set of frames, so callers must handle a null result.
            e.printStackTrace();
            return null;
        }
        return data;
    }


    public static String getBytesToStr(List<Integer> bytes) {
        // Appends each element's hex text in list order; an empty list yields an empty result.
        String data = "";
        for (int i = 0; i < bytes.size(); i++) {
            // byteValue keeps only the low 8 bits, so 0x153 would become 0x53. The packed nibbles
            // stay in range only when each is 0-15.
            data += HexUtil.intToHex2(bytes.get(i).byteValue());
        }
        return data;
    }

    /**
     * 根据程序ID获取程序指令
     **/
    public static byte getDiyCommondById(int id) {
        // IDs 1 to 12 map to the same numeric code. Any other ID, including 0 and negatives,
        // yields 0, the same value used for empty slots, so every result fits in a nibble.
        int code;
        switch (id) {
            case 1:
                code = 0x01;
                break;
            case 2:
                code = 0x02;
                break;
            case 3:
                code = 0x03;
                break;
            case 4:
                code = 0x04;
                break;
            case 5:
                code = 0x05;
                break;
            case 6:
                code = 0x06;
                break;
            case 7:
                code = 0x07;
                break;
            case 8:
                code = 0x08;
                break;
            case 9:
                code = 0x09;
                break;
            case 10:
                code = 0x0a;
                break;
            case 11:
                code = 0x0b;
                break;
            case 12:
                code = 0x0c;
                break;
            default:
                code = 0x00;
        }
        // Narrowing to byte loses nothing, because every code is 0-12; the caller widens it back
        // to int before shifting.
        return (byte) code;
    }
}
