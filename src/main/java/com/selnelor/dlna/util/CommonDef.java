/*
 * Static helpers for the DLNA code: one works out which network interface name matches the current
 * connection, and the others wrap Context calls and toasts. The interface lookup checks the Wi-Fi
 * hotspot state, then the active network type, and uses reflection to read the Ethernet interface
 * name. The shared, settable defaultAdapterName decides between Wi-Fi and Ethernet when both could
 * apply. The *Ex wrappers call the per-user Context methods on JELLY_BEAN_MR1 and later and the
 * plain methods on older releases.
 */
package com.selnelor.dlna.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ethernet.EthernetManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonDef {

    private static String TAG = "CommonDef";

    /**
     * Both values are read once when the class loads, and every *Ex method compares them to choose
     * its code path.
     */
    private static int MinimumApiVersion = Build.VERSION_CODES.JELLY_BEAN_MR1;
    private static int currentapiVersion = Build.VERSION.SDK_INT;

    /**
     * This is the result when the system services are missing, when no Wi-Fi or Ethernet network
     * is active, or when the Ethernet name cannot be read.
     */
    private final static String NIC_DEFAULT_NAME = "unknow";
    private final static String NIC_WIFI_NAME = "wlan0";
    /**
     * Only whether this value contains "wlan" is checked, and the setter changes it for every
     * later caller.
     */
    private static String defaultAdapterName = "eth0";


    public static boolean isSupportCertification() {
        return false;
    }

    public static void setDefaultAdapterName(String adapterName) {
        defaultAdapterName = adapterName;
    }

    /**
     * A null context gives an empty string, which is different from the "unknow" returned when the
     * services exist but no adapter is found.
     */
    public static String getCurrentAdapterName(Context context) {
        if (null == context)
            return "";
        ConnectivityManager cntManager = (ConnectivityManager)context.
                                                                getSystemService(Context.CONNECTIVITY_SERVICE);
        EthernetManager ethManager = (EthernetManager)context.
                                                                getSystemService(Context.ETHERNET_SERVICE);
        String strAdapterName = NIC_DEFAULT_NAME;
        if ((null != ethManager) && (null != cntManager)) {
            WifiManager wifiManager =
                    (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // With the hotspot on, wlan0 is chosen ahead of time but returned at once only when
            // the default contains "wlan". Otherwise the active network can still replace it:
            // hotspot on, default "eth0" and active Ethernet with Wi-Fi off gives the Ethernet
            // name.
            if(wifiManager != null && wifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
                Log.i(TAG,"[getCurrentAdapterName] AP is open");
                strAdapterName = NIC_WIFI_NAME;
                if(defaultAdapterName.contains("wlan"))
                    return strAdapterName;
            }
            NetworkInfo activeNetworkInfo = cntManager.getActiveNetworkInfo();
            // With no active network the type is -1, so neither branch below runs and the result
            // stays "unknow" or the wlan0 picked for the hotspot.
            int activeNetworkType = (null == activeNetworkInfo) ? -1 : activeNetworkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == activeNetworkType) {
                Log.i(TAG, "[getCurrentAdapterName] wifi is open");
                strAdapterName = NIC_WIFI_NAME;
            } else if (ConnectivityManager.TYPE_ETHERNET == activeNetworkType) {
                // With both ethernet and wifi connected, the configured default adapter decides.
                NetworkInfo mWifiNetworkInfo = cntManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mWifiNetworkInfo.isConnected()) {
                    Log.i(TAG, "[getCurrentAdapterName] both ethernet and wifi is open");
                    if(defaultAdapterName.contains("wlan"))
                        strAdapterName = NIC_WIFI_NAME;
                    else
                        strAdapterName = getEthernetInterfaceName(ethManager);
                } else {
                    Log.i(TAG, "[getCurrentAdapterName] ethernet is open");
                    strAdapterName = getEthernetInterfaceName(ethManager);
                }
            }         
        }
        Log.d(TAG,"getCurrentAdapterName start strAdapterName="+strAdapterName);
        return strAdapterName;
    }

    /**
     * Looks for getDatabaseInterfaceName first and then getInterfaceName, and calls the first one
     * found on ethManager. Any failure is logged and "unknow" is kept.
     */
    private static String getEthernetInterfaceName(EthernetManager ethManager) {
        String interfaceName = NIC_DEFAULT_NAME;
        Method method = null;
        Class<?> ethernetClass = null;
        try {
            ethernetClass = Class.forName("android.net.ethernet.EthernetManager");
        } catch (ClassNotFoundException ex) {
            Log.e(TAG, ex.getMessage());
            return interfaceName;
        }
        try {
            method = ethernetClass.getMethod("getDatabaseInterfaceName");
        } catch (NoSuchMethodException ex) {
            Log.e(TAG, ex.getMessage());
            try {
                method = ethernetClass.getMethod("getInterfaceName");
            } catch (NoSuchMethodException ex1) {
                Log.e(TAG, ex1.getMessage());
            }
        }
        if (method != null) {
            try {
                interfaceName = (String) method.invoke(ethManager);
            } catch (InvocationTargetException ex) {
                Log.e(TAG, ex.getMessage());
            } catch (IllegalAccessException ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
        return interfaceName;
    }

    /**
     * The broadcast wrappers target UserHandle.ALL on newer API levels, so every user receives the
     * broadcast or has it removed.
     */
    public static void removeStickyBroadcastEx(Context mContext, Intent intent) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.removeStickyBroadcastAsUser(intent,UserHandle.ALL);
        } else {
            mContext.removeStickyBroadcast(intent);
        }
    }

    public static void sendBroadcastEx(Context mContext, Intent intent) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.sendBroadcastAsUser(intent,UserHandle.ALL);
        } else {
            mContext.sendBroadcast(intent);
        }
    }

    public static void sendStickyBroadcastEx(Context mContext, Intent intent) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.sendStickyBroadcastAsUser(intent,UserHandle.ALL);
        } else {
            mContext.sendStickyBroadcast(intent);
        }
    }

    /**
     * The activity and service wrappers target UserHandle.CURRENT, so they act only for the user
     * in the foreground.
     */
    public static void startActivityEx(Context mContext, Intent intent) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.startActivityAsUser(intent,UserHandle.CURRENT);
        } else {
            mContext.startActivity(intent);
        }
    }

    public static void startServiceEx(Context mContext, Intent intent) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.startServiceAsUser(intent,UserHandle.CURRENT);
        } else {
            mContext.startService(intent);
        }
    }

    public static void bindServiceEx(Context mContext,Intent service, ServiceConnection conn, int flags) {
        if (currentapiVersion >= MinimumApiVersion) {
            mContext.bindServiceAsUser(service, conn, flags, UserHandle.CURRENT);
        } else {
            mContext.bindService(service, conn, flags);
        }
    }
    
    public static void toastEx( Context context, int resId,int duration) {
        // A toast is shown only when this property is exactly "true", so an unset property or any
        // other value hides it.
        if (SystemProperties.get("ro.toastshow.enable").equals("true")) {
            Toast.makeText(context, resId,duration).show();
        }
    }
    
    public static void toastEx(Context context,CharSequence text,int duration) {
        if (SystemProperties.get("ro.toastshow.enable").equals("true")) {
            Toast.makeText(context, text,duration).show();
        }
    }

}
