/*
 * Checked exception that DMSManager throws when HI_DmsDeInit returns RET_DMC_BUSY;
 * DMSBinder.destroy logs it and returns false.
 */
package com.selnelor.dlna.exception;

/**
 * 
 * DMC或DMS的HANDLE未完全释放而抛出的异常
 * <p>
 * 文件名: DMXBusyException.java
 * </p>
 *
 */
public class DMXBusyException extends Exception
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -6148980760952299622L;

    public DMXBusyException()
    {
        super("DMC handle is not destroyed");
    }
    
    public DMXBusyException(String message)
    {
        super(message);
    }
    
}
