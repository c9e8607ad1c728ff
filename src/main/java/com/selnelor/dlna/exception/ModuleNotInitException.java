/*
 * Checked exception the managers throw when a call needs a module that is not running;
 * DMRBinderTest expects it from DMRManager.playNotify before create.
 */
package com.selnelor.dlna.exception;

/**
 * 
 * 模块未初始化而抛出的异常
 * <p>
 * 文件名: ModuleNotInitException.java
 * </p>
 *
 */
public class ModuleNotInitException extends Exception
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3640795251740367264L;
    
    public ModuleNotInitException()
    {
        // Fallback message for callers that name neither the module nor the call.
        super("module is not initialized");
    }
    
    /**
     * The managers pass the module or the native call as the message.
     */
    public ModuleNotInitException(String message)
    {
        super(message);
    }
    
}
