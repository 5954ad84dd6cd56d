package com.melrirex.project.uikit.bean.event;

/**
 * One analytics event: its type code, the device serial number, the user id and the event's own
 * values (any bean; it is sent as JSON).
 */
public class BaseEvent {

    private String type;
    private String sn;
    private String userId;
    private Object eventValues;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEventValues(Object eventValues) {
        this.eventValues = eventValues;
    }

    @Override
    public String toString() {
        return "BaseEvent{" +
                "type='" + type + '\'' +
                ", sn='" + sn + '\'' +
                ", userId='" + userId + '\'' +
                ", eventValues=" + eventValues +
                '}';
    }
}
