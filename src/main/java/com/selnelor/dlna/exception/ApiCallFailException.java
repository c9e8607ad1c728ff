/*
 * Checked exception that DMSManager throws when a native DMS call returns RET_FAIL; the message
 * names the native function.
 */
package com.selnelor.dlna.exception;

/**
 * 
 * SDK层API调用失败时抛出的异常
 * <p>
 * 文件名: ApiCallFailException.java
 * </p>
 *
 */
public class ApiCallFailException extends Exception
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -5354943796985508911L;
    
    public ApiCallFailException()
    {
        super("call api failed!");
    }
    
    public ApiCallFailException(String message)
    {
        super(message);
    }
    
}
