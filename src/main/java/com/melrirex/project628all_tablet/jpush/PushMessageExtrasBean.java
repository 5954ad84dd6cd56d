package com.melrirex.project628all_tablet.jpush;

/**
 * The extras of a service push. pushType: "1" device maintenance, "2" health report; infoId names
 * the maintenance notice or the report, pushId the push itself.
 */
public class PushMessageExtrasBean {

    public String pushId;
    public String pushType;
    public String infoId;

    public String getPushId() {
        return pushId;
    }

    public String getPushType() {
        return pushType;
    }

    public String getInfoId() {
        return infoId;
    }

    @Override
    public String toString() {
        return "PushMessageExtrasBean{" +
                "pushId='" + pushId + '\'' +
                ", pushType='" + pushType + '\'' +
                ", infoId='" + infoId + '\'' +
                '}';
    }
}
