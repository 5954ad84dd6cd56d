/*
 * Prepares an empty file at a path, creating missing parent folders first.
 */
package com.melrirex.project628all_tablet.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * 创建上级目录，并新建（或清空）文件
     */
    public static File createNewFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored. If the folder cannot be made, createNewFile below
            // throws IOException.
            parent.mkdirs();
        }
        if (file.exists()) {
            // Deleting and then creating leaves an empty file in place of any existing one.
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}
