/*
 * Converts between bytes, ints, text and hex strings and builds hex command frames.
 * toSingleCommand joins a command, an optional length byte from intToHex and the data, then
 * appends the checksum from addHexString, which is the low byte of the sum of all digit pairs.
 */
package com.melrirex.project628all_tablet.util;

import java.math.BigInteger;

public class HexUtil {

    private static final String TAG = "HexUtil";

    public static String byte2Hex(byte[] b) {
        String tag = "";
        for (int i = 0; i < b.length; i++) {
            // Masking makes a negative byte two digits, so -1 gives "FF", not "FFFFFFFF"; the
            // padding below turns 0x0A into "0A".
            String ft = Integer.toHexString(b[i] & 0xFF);
            if (ft.length() == 1) {
                ft = '0' + ft;
            }
            tag += ft.toUpperCase();
        }
        return tag;
    }

    // 转为两位十六进制字符串，不足补0，超出取低两位
    public static String intToHex(int n) {
        // Keeps the lowest byte as two lowercase digits: 5 gives "05", 300 ("12c") gives "2c", and
        // -1 gives "ff".
        String s = Integer.toHexString(n);
        if (s.length() < 2) {
            s = toReturn0(2 - s.length()) + s;
        } else if (s.length() > 2) {
            s = s.substring(s.length() - 2);
        }
        return s;
    }

    public static String intToHex2(int n) {
        String s = Integer.toHexString(n);
        if (s.length() < 2) {
            s = toReturn0(2 - s.length()) + s;
        } else if (s.length() > 2) {
            s = s.substring(s.length() - 2);
        }
        if (s.length() == 0) {
            s = "00";
        } else if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    // 字符串转十六进制字符串
    public static String strHexStr(String str) {
        // Signum 1 reads the default-charset bytes as an unsigned number, so "A" gives "41";
        // leading zero digits are dropped and letters are lowercase.
        return new BigInteger(1, str.getBytes()).toString(16);
    }

    /**
     * 十六进制转字符串
     */
    public static String hexStrToStr(String hexStr) {
        if (null == hexStr || hexStr.equals("")) {
            return null;
        }
        byte[] baKeyword = new byte[hexStr.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // An odd trailing digit is ignored, and a pair that fails to parse leaves its byte
                // at 0.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If GBK decoding throws, the hex input itself is returned.
            hexStr = new String(baKeyword, "gbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexStr;
    }

    /**
     * 两位十六进制转十进制
     */
    public static int hexToInt(String hex) {
        int result = 0;
        String lowDigit = "";
        String highDigit = "";

        // Only the first two characters count, so "1F" gives 1*16+15 = 31; a shorter string
        // throws.
        highDigit = hex.substring(0, 1);// 高位
        lowDigit = hex.substring(1, 2);// 低位

        result = hexInt(highDigit) * 16 + hexInt(lowDigit);

        return result;
    }

    private static int hexInt(String hex) {
        int result;

        switch (hex.toUpperCase()) {
            case "A":
                result = 10;
                break;
            case "B":
                result = 11;
                break;
            case "C":
                result = 12;
                break;
            case "D":
                result = 13;
                break;
            case "E":
                result = 14;
                break;
            case "F":
                result = 15;
                break;
            default:
                // Anything but A-F is parsed as decimal, so a non-digit throws
                // NumberFormatException.
                result = Integer.valueOf(hex.toUpperCase());
        }

        return result;
    }

    private static String toReturn0(int lenth) {
        String str = "";
        for (int i = 0; i < lenth; i++) {
            str = str + "0";
        }
        return str;
    }

    public static byte[] hexToByte(String s) {
        if ((s == null) || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        int length = s.length() / 2;
        char[] hexChars = s.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static int HIGH_LOW_TO_INT(byte high, byte low) {
        // The masks stop sign extension: high 0x01 and low (byte) 0xFF give 0x0100 | 0x00FF = 511.
        return high << 8 & 0xff00 | low & 0x00ff;
    }

    public static String toSingleCommand(String command, String data) {
        String sumString;
        if (command.equals("7BAF")) {
            // The length byte is half the data's hex length, and the checksum covers it: data
            // "0102" gives "02", sum 7B+AF+02+01+02 = 0x12F, so the frame is "7BAF0201022F".
            String lengthSumHexString = intToHex(data.length() >> 1);
            return command + lengthSumHexString + data + addHexString(command + lengthSumHexString + data);
        } else {
            sumString = addHexString(command + data);
        }

        // For 7BA003, zero padding follows the data: "00" for four digits and "0000" otherwise. It
        // sits outside the checksum, though zeros would not change it.
        return command + data + (command.equals("7BA003") ? (data.length() == 4 ? "00" : "0000") : "") + sumString;
    }

    public static String addHexString(String string) {
        int size = string.length() / 2;
        String[] strings = new String[size];
        for (int num = 0; num < string.length() / 2; num++) {
            strings[num] = string.substring(num * 2, num * 2 + 2);
        }
        long sum = 0L;
        for (String str : strings) {
            sum += Long.parseLong(str, 16);
        }

        String hexString = Long.toHexString(sum);
        if (hexString.length() < 2) {
            hexString = "0" + hexString;
        }
        // Only the low byte of the sum is kept, in uppercase, so 0x12F gives "2F"; an odd trailing
        // digit is never added.
        return hexString.substring(hexString.length() - 2).toUpperCase();
    }

}
