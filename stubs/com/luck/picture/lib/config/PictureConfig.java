// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: its constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code of the picker; the app also writes it as the literal 188. */
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Default minimumCompressSize in KB. */
    public static final int MAX_COMPRESS_SIZE = 100;

    private PictureConfig() {
    }
}
