package com.melrirex.project628all_tablet.bean.event;

import java.io.File;

/**
 * The picture file chosen as avatar.
 */
public class UserAvatarEvent {

    private File file;

    public void setFile(File file) {
        this.file = file;
    }
}
