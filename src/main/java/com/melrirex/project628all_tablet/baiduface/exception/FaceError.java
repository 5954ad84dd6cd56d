/*
 * An exception that carries a numeric error code beside its message; toString puts both together
 * in one line.
 */
package com.melrirex.project628all_tablet.baiduface.exception;

public class FaceError extends Exception {
    private final int errorCode;

    public FaceError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "FaceError[" + errorCode + "]: " + getMessage();
    }
}
