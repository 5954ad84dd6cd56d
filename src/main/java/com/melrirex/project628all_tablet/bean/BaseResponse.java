/*
 * Generic reply envelope with T as the payload type; errCode is text, so comparing it needs equals
 * rather than ==.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * Envelope of every backend reply: errCode "0" means success, errMsg explains a failure, data holds
 * the payload.
 */
public class BaseResponse<T> {

    private String errCode;
    private String errMsg;
    private T data;

    /**
     * An explicit no-argument constructor lets the bean be made empty and then filled through its
     * setters.
     */
    public BaseResponse() {
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
