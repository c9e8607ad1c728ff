/*
 * Exposes the DMS controls to binder clients by forwarding each call to a DMSManager built on the
 * DMSNative singleton and turning the outcome into a boolean. A checked exception from the manager
 * is logged under this class's tag and reported as false. A call that returns normally reports
 * true. The Context given at construction goes to create, where the manager reads the adapter name
 * from it and registers its broadcast receiver on it.
 */
package com.selnelor.dlna.dms;

import android.content.Context;
import android.util.Log;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ErrorReturnValue;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;

/**
 * 
 * DMS UPnP服务的Binder类
 * <p>
 * 文件名: DMSBinder.java
 * </p>
 *
 */
public class DMSBinder extends IDMSServer.Stub
{
    private static final String TAG = "DMSBinder";

    /**
     * Each binder owns its own manager, but every manager built this way drives the same DMSNative
     * object.
     */
    private DMSManager dmsManager = new DMSManager(DMSNative.getInstance());

    private Context context;

    public DMSBinder(Context context)
    {
        this.context = context;
    }

    @Override
    public void setDescriptionPath(String description_path)
    {
        dmsManager.setDescriptionPath(description_path);
    }

    /**
     * This also returns true when the manager skips start-up because the compatibility-enhancement
     * property is set, since that path returns without throwing.
     */
    @Override
    public boolean create(String dmsName, String dir)
    {
        boolean result = false;
        try
        {
            dmsManager.create(context, dmsName, dir);
            result = true;
        }
        catch (ApiCallFailException e)
        {
            Log.e(TAG, "dmsCreate", e);
        }
        catch (ModuleNotInitException e)
        {
            Log.e(TAG, "dmsCreate", e);
        }
        catch (DMXBusyException e)
        {
            Log.e(TAG, "dmsCreate", e);
        }
        catch (ModuleAlreadyRunningException e)
        {
            Log.e(TAG, "dmsCreate", e);
        }
        return result;
    }

    /**
     * An IllegalArgumentException, raised for RET_INVALID_PARAM, is unchecked and not caught here,
     * so it reaches the caller.
     */
    @Override
    public boolean destroy()
    {
        boolean result = false;
        try
        {
            dmsManager.destroy();
            result = true;
        }
        catch (ApiCallFailException e)
        {
            Log.e(TAG, "dmsDestroy", e);
        }
        catch (DMXBusyException e)
        {
            Log.e(TAG, "dmsDestroy", e);
        }
        catch (ModuleNotInitException e)
        {
            Log.e(TAG, "dmsDestroy", e);
        }
        return result;
    }

    /**
     * The manager throws only on RET_FAIL, so every other native status yields true.
     */
    @Override
    public boolean setDeviceName(String dmsName, String name)
    {
        boolean result = false;
        try
        {
            dmsManager.setDeviceName(dmsName, name);
            result = true;
        }
        catch (ApiCallFailException e)
        {
            Log.e(TAG, "setDeviceName", e);
        }
        return result;
    }

    @Override
    public boolean addShareDir(String dmsName, String dir)
    {
        boolean result = false;
        try
        {
            int r = dmsManager.addShareDir(dmsName, dir);
            // This is stricter than the other calls: only RET_OK gives true. A status such as
            // RET_EXIST, which the manager returns without throwing, gives false.
            result = (ErrorReturnValue.RET_OK == r);
        }
        catch (ApiCallFailException e)
        {
            Log.e(TAG, "addShareDir", e);
        }
        return result;
    }

    @Override
    public boolean delShareDir(String dmsName, String dir)
    {
        boolean ret = false;
        try
        {
            // Unlike addShareDir, the returned status is ignored, so every status except RET_FAIL
            // yields true.
            dmsManager.delShareDir(dmsName, dir);
            ret = true;
        }
        catch (ApiCallFailException e)
        {
            Log.e(TAG, "delShareDir", e);
        }
        return ret;
    }

}
