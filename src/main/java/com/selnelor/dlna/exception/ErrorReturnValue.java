/*
 * Byte status codes 0 to 11 returned by the native calls. DMSManager compares results with ==, and
 * turns RET_FAIL, RET_NOT_INITIALIZED, RET_EXIST, RET_INVALID_PARAM and RET_DMC_BUSY into
 * exceptions.
 */
package com.selnelor.dlna.exception;

/**
 * 
 * SDK底层返回状态值
 * <p>
 * 文件名: ErrorReturnValue.java
 * </p>
 *
 */
public class ErrorReturnValue
{
    public static final byte RET_OK = 0;
    public static final byte RET_INVALID_VAL = 1;
    public static final byte RET_GENERIC_ERROR = 2;
    public static final byte RET_EMPTY = 3;
    public static final byte RET_NOMEM = 4;
    public static final byte RET_DEV_UNAVAILABLE = 5;
    public static final byte RET_INVALID_URL = 6;
    public static final byte RET_FAIL = 7;
    public static final byte RET_DMC_BUSY = 8;
    public static final byte RET_NOT_INITIALIZED = 9;
    public static final byte RET_EXIST = 10;
    public static final byte RET_INVALID_PARAM = 11;
}
