/*
 * Drives the native DMS through a fixed sequence and maps its byte statuses to exceptions. create
 * initialises the module, starts the server on the current network adapter and then registers a
 * receiver for activity-change broadcasts. destroy stops the server, unregisters that receiver
 * through the remembered context and de-initialises the module. The receiver calls destroy itself
 * when a broadcast names the compatibility-test device-info activity, and create does nothing
 * while the compatibility-enhancement system property reads "true". Statuses a method does not
 * test either pass silently or, for the share-directory calls, go back to the caller.
 */
package com.selnelor.dlna.dms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ErrorReturnValue;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

/**
 * 
 * DMS的管理控制逻辑
 * <p>
 * 文件名: DMSManager.java
 * </p>
 *
 */
public class DMSManager
{
    /**
     * The native layer is injected, so the manager can run against any DMSAbstractNative
     * implementation; the binder passes the DMSNative singleton.
     */
    private DMSAbstractNative dmsNative;
    
    // the context the CTS receiver is registered on, null while it is not
    private Context ctsContext;
    
    /**
     * The receiver matches this action, then compares both extras below against the two expected
     * values; a broadcast that lacks either extra is ignored.
     */
    private static final String CTS_ACTION = "android.ActivityState.CHANGE";
    private static final String PROCESS_NAME = "currentProcess";
    private static final String CLASS_NAME = "currentClass";
    private static final String CTS_PROCESS_NAME = "android.tests.devicesetup";
    private static final String CTS_CLASS_NAME = "android.tests.getinfo.DeviceInfoActivity";
    private static final String CTS_FLAG_STRING = "app.compatibility.enhancement";
    
    public DMSManager(DMSAbstractNative dmsNative)
    {
        this.dmsNative = dmsNative;
    }

    public void setDescriptionPath(String desc_path)
    {
        dmsNative.HI_DmsSetDescriptionPath(desc_path);
    }
    
    public void create(Context context, String dmsName, String dir)
            throws ApiCallFailException, ModuleNotInitException,
            DMXBusyException, ModuleAlreadyRunningException
    {
        //当运行CTS测试时，不打开DMS功能
        String ctsEnable = SystemProperties.get(CTS_FLAG_STRING);
        // Any value other than exactly "true", including an unset property, lets start-up
        // continue. When start-up is skipped, no receiver is registered and ctsContext is left as
        // it was.
        if ("true".equals(ctsEnable))
        {
            return;
        }
        
        byte ret = dmsNative.HI_DmsInit();
        // Only RET_FAIL aborts here; every other status from HI_DmsInit falls through to
        // HI_DmsCreate.
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsInit");
        }
        
        //获取适配器名
        String  strAdapterName = CommonDef.getCurrentAdapterName(context);
        // RET_EXIST becomes ModuleAlreadyRunningException, which separates a second start from a
        // real failure. Any status not tested below counts as success.
        ret = dmsNative.HI_DmsCreate(strAdapterName, dmsName, dir);
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsCreate");
        }
        if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
        {
            throw new ModuleNotInitException("dms");
        }
        if(ret == ErrorReturnValue.RET_EXIST)
        {
            throw new ModuleAlreadyRunningException("dms");
        }
        
        // Registration happens only after a successful create, so a failed start leaves no
        // receiver behind. The context is kept because unregistering must go through the same one.
        IntentFilter ctsFilter = new IntentFilter();
        ctsFilter.addAction(CTS_ACTION);
        context.registerReceiver(ctsReceiver, ctsFilter);
        ctsContext = context;
    }
    
    public void destroy()
        throws ApiCallFailException, DMXBusyException, ModuleNotInitException
    {
        // HI_DmsDestroy must succeed before anything else is torn down. If it reports an error,
        // the receiver stays registered and HI_DmsDeInit is not attempted.
        byte ret = dmsNative.HI_DmsDestroy();
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsDestroy");
        }
        if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
        {
            throw new ModuleNotInitException("dms");
        }
        if(ret == ErrorReturnValue.RET_INVALID_PARAM)
        {
            throw new IllegalArgumentException("HI_DmsDestroy");
        }
        // The server is stopped: the CTS receiver goes until the next create.
        if(ctsContext != null)
        {
            ctsContext.unregisterReceiver(ctsReceiver);
            // Clearing the field makes a later destroy skip the unregister call.
            ctsContext = null;
        }
        
        // If de-initialisation throws, the server has already been destroyed and the receiver
        // removed; RET_DMC_BUSY surfaces as DMXBusyException.
        ret = dmsNative.HI_DmsDeInit();
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsDeInit");
        }
        if(ret == ErrorReturnValue.RET_DMC_BUSY)
        {
            throw new DMXBusyException("dms");
        }
        if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
        {
            throw new ModuleNotInitException("dms");
        }
        
    }
    
    public void setDeviceName(String dmsName, String name)
        throws ApiCallFailException
    {
        byte ret = dmsNative.HI_DmsSetDeviceName(dmsName,name);
        System.out.println("UpnpSettingActivitycall setDeviceName by jni......");
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_SetDeviceName");
        }
    }
    
    /**
     * Returns the native status widened to int, so callers can inspect codes other than RET_FAIL,
     * the only one turned into an exception.
     */
    public int addShareDir(String dmsName, String dir)
        throws ApiCallFailException
    {
        byte ret = dmsNative.HI_DmsAddShareDir(dmsName,dir);
        System.out.println("UpnpSettingActivitycall addSharDir by jni......");
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsAddShareDir");
        }
        return ret;
    }
    
    /**
     * Same contract as addShareDir: RET_FAIL throws and any other status is returned.
     */
    public int delShareDir(String dmsName, String dir)
        throws ApiCallFailException
    {
        byte ret = dmsNative.HI_DmsDelShareDir(dmsName,dir);
        if(ret == ErrorReturnValue.RET_FAIL)
        {
            throw new ApiCallFailException("HI_DmsDelShareDir");
        }
        return ret;
    }
    
    /**
     * 当运行CTS时关闭DMS服务
     */
    private final BroadcastReceiver ctsReceiver = new BroadcastReceiver() 
    {
        public void onReceive(Context context, Intent intent) 
        {
            String action = intent.getAction();
            String process_name = "";
            String class_name = "";
            
            if(action.equals(CTS_ACTION))
            {
                // getExtra returns null for a missing key, and the constant-first equals calls
                // treat that as no match.
                process_name = (String)intent.getExtra(PROCESS_NAME);
                class_name = (String)intent.getExtra(CLASS_NAME);
                
                if(CTS_PROCESS_NAME.equals(process_name) && CTS_CLASS_NAME.equals(class_name))
                {
                    try
                    {
                        // When the native destroy succeeds, this also unregisters this receiver.
                        // Any exception is only logged, so a busy or failed teardown is not
                        // reported anywhere else.
                        destroy();
                    } 
                    catch (Exception e)
                    {
                        Log.e("DMSManager","call destroy error:" + e);
                    }
                }
            }
           
        }
    };
}
