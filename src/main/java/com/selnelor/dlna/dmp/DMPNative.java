package com.selnelor.dlna.dmp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <p>
 * Title: DMPNative.java
 * </p>
 * <p>
 * Description: DMP相关JNI接口实现类
 * </p>
 */
public class DMPNative implements DMPAbstractNative {
    private static final String TAG = "DMPNative";
    // 用于广播DMP设备增删变化的Action
    public final static String ACTION_DMP_DEVICE_ADDREMOVE_NOTIFY = "selnelor.dlnadmp.device_addremove_notify";
    // 传递设备列表变化标志，true表示增加，false表示移除
    public final static String DMP_DEVICE_NOTIFY_ISADD_FLAGE = "isadd";
    // 传递设备信息字符串
    public final static String DMP_DEVICE_NOTIFY_VALUE_FLAGE = "value";
    // 监听接口
    private static OnDMSChangeListener mOnDMSChangeListener = null;
    /**
     * The context and listener are static and shared by all instances. The notify callbacks only
     * see whatever was set last, and read each once, since another thread may clear it meanwhile.
     */
    private static Context mContext = null;
    // 单例DMPNative对象
    private static DMPNative instance = new DMPNative();
    static {
        // 加载库
        System.loadLibrary("dmp_jni");
    }

    /**
     * 获取DMPNative实例
     * 
     * @return DMPNative单例
     */
    public static DMPNative getInstance() {
        // The single instance is created during class initialization, and the same initialization
        // loads dmp_jni. Native methods are therefore ready once this returns.
        return instance;
    }
    
    // 设置上下文对象
    public void setContext(Context context){
        // This writes the static field, so it replaces the context for every instance. A null
        // stops the broadcasts but not the listener calls.
        mContext = context;
    }
    
    /**
     * [创建DMP]
     *
     * @param[in] strAdapterName <br>
     *            网络适配器名称
     *
     * @return 描述: <br>
     *         返回错误码
     *
     */
    // 创建DMP实例
    @Override
    public native int DmpCreate(String strAdapterName);

    /**
     * [销毁DMP]
     *
     * @param[in] 无
     *
     * @return 描述: <br>
     *         返回错误码
     *
     */
    // 销毁DMP实例
    @Override
    public native int DmpDestroy();

    /**
     * [获取设备列表]
     *
     * @param null
     *
     * @return 返回设备列表字符串
     *
     */
    // 获取设备列表
    @Override
    public native String DmpGetDeviceList();

    /**
     * [获取设备列表]
     *
     * @param null
     *
     * @return 返回设备列表
     *
     */
    // 获取设备列表
    @Override
    public native byte[] DmpGetDeviceList2();

    /**
     * [搜索对象]
     *
     * @param[in]DmsUUID 浏览的设备名<br>
     * @param[in]ParentId 文件ID<br>
     * @param[in]start 文件记录起始位置<br>
     * @param[in]cnt 请求文件数量<br>
     * @param[in]browseFlag 浏览标志<br>
     * @param[in]sFilter 过滤条件<br>
     *
     * @return SearchResponse <br>
     *         搜索响应，为一个对象数组信息（字符串）
     *
     */
    // 搜索对象
    @Override
    public native String DmpObjectSearch(String DmsUUID, String ParentId, short start, short cnt,
            char browseFlag, char sFilter);

    /**
     * [中断Browse]
     *
     * @param null
     *
     * @return 返回错误码
     *
     */
    // 中断Browse
    @Override
    public native int DmpBreakBrowse();

    /**
     * [按设备UUID搜索对象]
     *
     * @param[in]dmsUUID 浏览的设备UUID<br>
     * @param[in]parentId 文件ID<br>
     * @param[in]begin 文件记录起始位置<br>
     * @param[in]num 请求文件数量<br>
     * @param[in]filter 过滤条件<br>
     * @param[in]sortCriteria 排序条件<br>
     *
     * @return SearchResponse <br>
     *         搜索响应，为一个对象数组信息（字符串）
     *
     */
    @Override
    public native String DmpObjectSearch2(String dmsUUID, String parentId, short begin, short num,
            char filter, char sortCriteria);

    /**
     * 获取播放的文件头信息
     *
     * @param filePath 文件路径
     *
     * @return 获取播放的文件头信息
     */
    // 获取播放的文件头信息
    public native String HI_DmpGetHead(String filePath);

    /**
     * 添加设备时回调函数
     *
     * @param strDevice 设备信息
     */
    public static void notifyAddDevice(String strDevice) {
        // This is static so it can run without an instance reference. The broadcast goes out
        // before the listener is called.
        Log.d(TAG, "addDevice strDevice=" + strDevice + ",mContext=" + mContext);
        Context context = mContext;
        // When no context is set, the broadcast is skipped but the listener below still runs.
        if (null != context) {
            // 当被监听的设备状态有变化时，会发出Action的广播
            Intent intent = new Intent();
            // Additions put the device info string under "value". Removals put only the UUID under
            // the same key, so receivers must check "isadd" before reading it.
            intent.putExtra(DMP_DEVICE_NOTIFY_ISADD_FLAGE, true);
            intent.putExtra(DMP_DEVICE_NOTIFY_VALUE_FLAGE, strDevice);
            intent.setAction(ACTION_DMP_DEVICE_ADDREMOVE_NOTIFY);
            context.sendBroadcast(intent);
        }
        // 添加设备，调用监听对象
        OnDMSChangeListener listener = mOnDMSChangeListener;
        if (null != listener) {
            listener.onDMSItemChange(true, strDevice);
        }
    }

    /**
     * 删除设备时回调函数
     *
     * @param uuid 设备UUID
     */
    public static void notifyRemoveDevice(String uuid) {
        Log.d(TAG, "removeDms UUID=" + uuid + ",mContext=" + mContext);
        Context context = mContext;
        if (null != context) {
            // 当被监听的设备状态有变化时，会发出Action的广播
            Intent intent = new Intent();
            // false marks a removal, and "value" then holds just the UUID.
            intent.putExtra(DMP_DEVICE_NOTIFY_ISADD_FLAGE, false);
            intent.putExtra(DMP_DEVICE_NOTIFY_VALUE_FLAGE, uuid);
            intent.setAction(ACTION_DMP_DEVICE_ADDREMOVE_NOTIFY);
            context.sendBroadcast(intent);
        }
        // 删除设备，调用监听对象
        OnDMSChangeListener listener = mOnDMSChangeListener;
        if (null != listener) {
            listener.onDMSItemChange(false, uuid);
        }
    }

    /**
     * 设置设备变化监听对象
     *
     * @param onDMSChangeListener 设备变化监听对象
     */
    public static void setOnDMSChangeListener(OnDMSChangeListener onDMSChangeListener) {
        // Only one listener is kept. Setting a new one replaces the old one, and null turns
        // listener calls off.
        mOnDMSChangeListener = onDMSChangeListener;
    }

    /**
     * 描述：监听设备变化接口，当发现设备或设备移除时接口中方法会被调用
     */
    public interface OnDMSChangeListener {
        /**
         * 描述：当发现设备，或设备移除时调用此方法
         *
         * @param isAdd  true表示设备发现，false表示设备被移除
         * @param device 设备信息字符串
         */
        void onDMSItemChange(boolean isAdd, String device);
    }
}
