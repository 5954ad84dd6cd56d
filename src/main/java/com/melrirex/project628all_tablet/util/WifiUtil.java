package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiUtil {
    private static final String TAG = "WifiUtil";

    /**
     * 判断网络状态
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when the active network is both connected and available. A missing
        // ConnectivityManager gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable();
    }
    
    /**
     * 获取当前连接的 wifi 的名称
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
    
        String wifiName = wifiManager.getConnectionInfo().getSSID();
        // The system placeholder for an unknown SSID is turned into "".
        if ("<unknown ssid>".equals(wifiName)) {
            return "";
        }

        Log.i(TAG, "getWifiName --- wifiName = " + wifiName);
        // getSSID wraps a UTF-8 name in double quotes. The first and last characters are dropped,
        // so "Home" in quotes becomes Home.
        if (wifiName.length() >= 2 && wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
            return wifiName.substring(1, wifiName.length() - 1);
        }
        return wifiName;
    }
    
    /**
     * 获取 wifi 蓝牙指令集
     */
    public static String[] getWifiCommand(String wifiName, String wifiPassword) {
        // Splits name and password into packets. The first has the form 1001 + name length +
        // password length + 00 + the first 24 hex digits. Each middle packet is 100N + 30 digits.
        // The last starts with its length, then fN where N is the packet count. Returns null when
        // both strings are empty.
        int wifiNameLength = getWifiLength(wifiName);
        int wifiPasswordLength = getWifiLength(wifiPassword);
        String wifiNameLengthHex = HexUtil.intToHex(wifiNameLength);
        String wifiPasswordLengthHex = HexUtil.intToHex(wifiPasswordLength);
        
        // This counts bytes, while the branch limits 12, 27, 42 and 57 follow the chunk sizes
        // 12 + 15k.
        int originalDataLength = wifiNameLength + wifiPasswordLength;
        String originalData = HexUtil.strHexStr(wifiName) + HexUtil.strHexStr(wifiPassword);
        int keepOriginalDataLength = originalData.length();
        
        Log.i(TAG, "getWifiCommand --- wifiNameLength = " + wifiNameLength);
        Log.i(TAG, "getWifiCommand --- wifiPasswordLength = " + wifiPasswordLength);
        Log.i(TAG, "getWifiCommand --- wifiNameLengthHex = " + wifiNameLengthHex);
        Log.i(TAG, "getWifiCommand --- wifiPasswordLengthHex = " + wifiPasswordLengthHex);
        Log.i(TAG, "getWifiCommand --- dataLength = " + originalDataLength);
        Log.i(TAG, "getWifiCommand --- dataHexLength = " + keepOriginalDataLength);
        
        // 分界线
        int dataLength1 = 12 + 12;
        // The values are 24, 54, 84 and 114, counted in hex digits of originalData.
        int dataLength2 = dataLength1 + 15 * 2;
        int dataLength3 = dataLength2 + 15 * 2;
        int dataLength4 = dataLength3 + 15 * 2;
        Log.i(TAG, "getWifiCommand --- dataLength1 = " + dataLength1);
        Log.i(TAG, "getWifiCommand --- dataLength2 = " + dataLength2);
        Log.i(TAG, "getWifiCommand --- dataLength3 = " + dataLength3);
        Log.i(TAG, "getWifiCommand --- dataLength4 = " + dataLength4);
        
        String[] commands;
        if (originalDataLength > 57) {
            /*
                1单号 + 12原始数据
                2单号 + 15原始数据
                3单号 + 15原始数据
                4单号 + 15原始数据
                数据长度 + f5单号 + 剩余原始数据
             */
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + originalData.substring(0, dataLength1);
            String package2 = "1002" + originalData.substring(dataLength1, dataLength2);
            String package3 = "1003" + originalData.substring(dataLength2, dataLength3);
            String package4 = "1004" + originalData.substring(dataLength3, dataLength4);
            // The length prefix is the remaining hex digits divided by 2, plus 1. For example, 130
            // digits leave 16, which gives 9.
            String package5 = HexUtil.intToHex((keepOriginalDataLength - dataLength4) / 2 + 1) + "f5" + originalData.substring(dataLength4);
            commands = new String[] {package1, package2, package3, package4, package5};
        } else if (originalDataLength > 42) {
            // 1单号 + 12原始数据
            // 2单号 + 15原始数据
            // 3单号 + 15原始数据
            // 数据长度 + f4单号 + 剩余原始数据
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, originalData, dataLength1);
            String package2 = "1002" + originalData.substring(dataLength1, dataLength2);
            String package3 = "1003" + originalData.substring(dataLength2, dataLength3);
            String package4 = HexUtil.intToHex((keepOriginalDataLength - dataLength3) / 2 + 1) + "f4" + originalData.substring(dataLength3);
            commands = new String[] {package1, package2, package3, package4};
        } else if (originalDataLength > 27) {
            // 1单号 + 12原始数据
            // 2单号 + 15原始数据
            // 数据长度 + f3单号 + 剩余原始数据
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, originalData, dataLength1);
            String package2 = "1002" + originalData.substring(dataLength1, dataLength2);
            String package3 = HexUtil.intToHex((keepOriginalDataLength - dataLength2) / 2 + 1) + "f3" + originalData.substring(dataLength2);
            commands = new String[] {package1, package2, package3};
        } else if (originalDataLength > 12) {
            // 1单号 + 12原始数据
            // 数据长度 + f2单号 + 剩余原始数据
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, originalData, dataLength1);
            String package2 = HexUtil.intToHex((keepOriginalDataLength - dataLength1) / 2 + 1) + "f2" + originalData.substring(dataLength1);
            commands = new String[] {package1, package2};
        } else if (originalDataLength > 0) {
            // 数据长度 + f1单号 + 全部原始数据
            String package1 = HexUtil.intToHex(keepOriginalDataLength / 2 + 4) + "f1" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + originalData;
            commands = new String[] {package1};
        } else {
            commands = null;
        }
        
        return commands;
    }
    
    /**
     * 按 UTF-8 编码计算 wifi 名称和密码的字节长度
     */
    private static int getWifiLength(String str) {
        // Counts characters up to 0x7f as 1, up to 0x7ff as 2, each half of a surrogate pair as 2
        // and every other char as 3. For example, "Wi" followed by two CJK characters gives
        // 2 + 3 + 3 = 8.
        Log.i(TAG, "getWifiLength --- wifiStr.length() = " + str.length());
        char[] chars = new char[str.length()];
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            chars[i] = str.charAt(i);
        }
        for (char c : chars) {
            if (c <= 0x7f) {
                length++;
            } else if (c <= 0x7ff) {
                length += 2;
            } else if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
                length += 2;
            } else {
                length += 3;
            }
        }
        Log.i(TAG, "getWifiLength --- length = " + length);
        return length;
    }
    
    /**
     * 从 index = 0 到 index = dataLength1 的数据
     */
    private static String getPackage1(String wifiNameLengthHex, String wifiPasswordLengthHex, String originalData, int dataLength1) {
        // Produces the same layout as package1 built inline in the longest branch.
        return "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + originalData.substring(0, dataLength1);
    }
}
