/*
 * Represents one media server on the network and finds them. searchDMSDevices asks the shared
 * DMPManager for the raw device list, decodes it as UTF-8, parses it with DeviceHandler and keeps
 * only the entries parsed as DMSDevice. Equality and hashing both use name and UUID, so devices
 * from separate searches compare equal when those fields match.
 */
package com.selnelor.dlna.file;

import android.util.Log;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.file.util.BaseHandler;
import com.selnelor.dlna.file.util.DeviceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 
 * DMS网络共享设备
 * <p>
 * 文件名: DMSDevice.java
 * </p>
 * 
 *
 */
public class DMSDevice extends DLNADevice
{
    private static final String TAG = "DMSDevice";
    
    private static DMPManager dmpManager = new DMPManager(DMPNative.getInstance());
    
    public DMSDevice()
    {
        
    }
    
    public DMSDevice(String UUID, String name)
    {
        super(UUID, name);
    }
    
    /**
     * 搜索网络上所有DMS设备
     * @return DMS设备集合
     */
    public static List<DMSDevice> searchDMSDevices()
    {
        List<DMSDevice> deviceList = new ArrayList<DMSDevice>();
        
        byte[] tmpDeviceList = dmpManager.getDeviceList2();
        String deviceListString = null;
        try
        {
            // If getDeviceList2 returns null or decoding fails, the exception is logged and the
            // string stays null, so the method returns an empty list.
            deviceListString = new String(tmpDeviceList, "UTF-8");
        } 
        catch (Exception e)
        {
            Log.e(TAG,"new String",e);
        }
        
        Log.d(TAG,"deviceListString:" + deviceListString);
        if(deviceListString != null && deviceListString.length() > 0)
        {
            BaseHandler handler = new DeviceHandler();
            // The list is wrapped in one <devs> element, so the parser gets a single root element
            // even when the list holds several entries.
            handler.parse("<devs>"+deviceListString+"</devs>");
            
            Vector<DLNADevice> parsedDevices = handler.getDevices();
            if(null != parsedDevices) 
            {
                for(DLNADevice device : parsedDevices)
                {
                    if(device instanceof DMSDevice)
                    {
                        deviceList.add((DMSDevice)device);
                    }
                }
            }

        }
        return deviceList;
    }
    
    @Override
    public String toString()
    {
        return "UUID=" + UUID +
                ";name=" + name;
    }

    @Override
    public boolean equals(Object o)
    {
        if(o instanceof DMSDevice)
        {
            DMSDevice device = (DMSDevice)o;
            if(device.getName().equals(name) && device.getUUID().equals(UUID) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Sums the hashes of the two fields that equals compares, so equal devices always hash
        // alike. For example, two devices with name and UUID swapped hash the same even though
        // they are not equal.
        return 629
               + name.hashCode()
               + UUID.hashCode();
    }
}
