/*
 * Carries the fields for saving a DIY program as plain getter and setter pairs with no checks, so
 * any value, including null, passes through unchanged.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * Saves a DIY program: its id, owner, device type, platform, name and content (JSON).
 */
public class ProgramDiyEditRequest {

    /**
     * The id is kept as text here, while ProgramDiyResponse reports a saved program's id as an
     * int.
     */
    private String id;
    private String userId;
    private String typeCode;
    private String platform;
    private String diyName;
    /**
     * The program body is one string; nothing here parses it or checks that it is valid JSON.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDiyName() {
        return diyName;
    }

    public void setDiyName(String diyName) {
        this.diyName = diyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
