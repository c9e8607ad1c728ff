/*
 * Serializable base for discovered DLNA devices, holding a UUID and a display name with plain
 * accessors. Its constructors are protected, so instances come from subclasses such as DMSDevice.
 */
package com.selnelor.dlna.file;

import java.io.Serializable;

/**
 * 
 * DLNA虚表顶层类DLNADevice
 * <p>
 * 文件名: DLNADevice.java
 * </p>
 *
 */
public class DLNADevice implements Serializable, TopLevel
{
    /**
     * DLNA设备UUID
     */
    protected String UUID;
    /**
     * DLNA设备名称
     */
    protected String name;

    public String getUUID()
    {
        return UUID;
    }

    public String getName()
    {
        return name;
    }

    public void setUUID(String uUID)
    {
        UUID = uUID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    protected DLNADevice()
    {
    }

    protected DLNADevice(String UUID, String name)
    {
        this.UUID = UUID;
        this.name = name;
    }
}
