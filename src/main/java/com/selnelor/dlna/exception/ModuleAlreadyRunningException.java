/*
 * Checked exception that DMSManager throws when HI_DmsCreate returns RET_EXIST, separating an
 * already started server from other failures; DMSBinder.create logs it and returns false.
 */
package com.selnelor.dlna.exception;

/**
 * 
 * 模块已经运行起来而抛出的异常
 * <p>
 * 文件名: ModuleAlreadyRunningException.java
 * </p>
 *
 */
public class ModuleAlreadyRunningException extends Exception
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -2572310449060688144L;
    
    public ModuleAlreadyRunningException()
    {
        super("module is already running");
    }
    
    public ModuleAlreadyRunningException(String message)
    {
        super(message);
    }
    
}
