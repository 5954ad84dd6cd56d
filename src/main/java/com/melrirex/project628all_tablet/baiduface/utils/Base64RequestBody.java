/*
 * Reads a whole file into memory as raw bytes; no Base64 encoding is done here.
 */
package com.melrirex.project628all_tablet.baiduface.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Base64RequestBody {

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
