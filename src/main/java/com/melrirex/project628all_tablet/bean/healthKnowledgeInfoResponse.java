package com.melrirex.project628all_tablet.bean;

/**
 * The full text of one health tip (HTML shown in a web view).
 */
public class healthKnowledgeInfoResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
