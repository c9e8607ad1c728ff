package com.selnelor.dlna.file;

/**
 * 
 * DMR网络共享设备
 * <p>
 * 文件名: DMRDevice.java
 * </p>
 *
 */
public class DMRDevice extends DLNADevice
{
    /**
     * Leaves UUID and name null until set.
     */
    public DMRDevice()
    {
        
    }

    public DMRDevice(String UUID, String name)
    {
        super(UUID, name);
    }
}
