/*
 * Binds the DMS operations of DMSAbstractNative to native code. Each HI_ method is declared native
 * and implemented in the dms_jni library, which is loaded when the class is first initialised.
 * getInstance hands out one shared object, the one DMSBinder's manager uses. RET_OK has the same
 * value as ErrorReturnValue.RET_OK.
 */
package com.selnelor.dlna.dms;

/**
 * 
 * DMS的底层实现类
 * <p>
 * 文件名: DMSNative.java
 * </p>
 *
 */
public class DMSNative implements DMSAbstractNative
{
    private static final String TAG = "DMSNative";
    
    static
    {
        // Runs once when the class is initialised, before any native method can be called; if the
        // library cannot be found, initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("dms_jni"); 
    }
    
    public static final int RET_OK = 0;
    
    public static String MEDIA_SERVER_OP = "operation";
    
    public static final int MEDIA_SERVER_DO_NOTHING = 0xff;
    
    public static final int MEDIA_SERVER_START = 0x100;
    
    public static final int MEDIA_SERVER_STOP = 0x101;
    
    public static final int MEDIA_SERVER_SET_FRIEND_NAME = 0x102;
    
    public static final int MEDIA_SERVER_SET_SHARE_FOLDER = 0x103;
    
    public static final String DMS_KEY_SHARE_PATH = "folderPath";
    
    public static final String DMS_KEY_DEVICE_NAME = "deviceName";
    
    public static final String ACTIVITY_CONTEXT = "context";
    
    public static final int SETTING_RESULT_OK = 0x200;
    
    private static DMSNative instance;

    /**
     * 获取DMSNative单例
     * @return DMSNative单例
     */
    public static DMSNative getInstance()
    {
        // The instance is created lazily on the first call and reused afterwards.
        if(instance == null)
        {
            instance = new DMSNative();
        }
        return instance;
    }
    
    @Override
    public native byte HI_DmsInit();
    
    @Override
    public native byte HI_DmsDeInit();
    
    @Override
    public native byte HI_DmsDestroy();
    
    @Override
    public native void HI_DmsSetDescriptionPath(String descriptionPath);
    
    @Override
    public native byte HI_DmsCreate(String strAdapterName, String name, String dir);

    @Override
    public native byte HI_DmsSetDeviceName(String dmcName, String deviceName);

    @Override
    public native byte HI_DmsAddShareDir(String dmsName, String dir);

    @Override
    public native byte HI_DmsDelShareDir(String dmsName, String dir);

}
