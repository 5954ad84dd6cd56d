package com.melrirex.project628all_tablet.bean;

/**
 * One voice command help entry: what to say and what it does.
 */
public class VoiceHelp {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
