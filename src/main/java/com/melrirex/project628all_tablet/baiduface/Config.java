package com.melrirex.project628all_tablet.baiduface;

/**
 * Mutable static settings for the face SDK; not final, so reassignable.
 */
public class Config {
    public static String apiKey = "YOUR_BAIDU_FACE_API_KEY";
    public static String secretKey = "YOUR_BAIDU_FACE_SECRET_KEY";
    public static String licenseID = "YOUR_BAIDU_FACE_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "";
    // Where the face service hands out its access token; the backend stand-in answers it on this machine.
    public static String tokenUrl = "http://127.0.0.1:18628/oauth/2.0/token";
}
