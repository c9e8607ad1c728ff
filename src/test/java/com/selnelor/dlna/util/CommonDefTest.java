/*
 * Exercises the CommonDef helpers under Robolectric. The adapter name comes from the shadow
 * ConnectivityManager and from an ethernet service the test registers on the base context. The
 * context wrappers are checked to reach the application's shadow or a RecordingContext, and the
 * toast is checked to be gated by a system property. The default adapter name is static, so
 * tearDown puts back "eth0" after the test changes it.
 */
package com.selnelor.dlna.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ethernet.EthernetManager;
import android.os.IBinder;
import android.widget.Toast;

import com.selnelor.dlna.RecordingContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonDefTest {

    private static final int WIFI = ConnectivityManager.TYPE_WIFI;

    private Application app;

    private ShadowConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
    }

    @After
    public void tearDown() {
        CommonDef.setDefaultAdapterName("eth0");
    }

    /**
     * The state is CONNECTED with subtype 0 and always available; only isConnected varies between
     * calls.
     */
    private static NetworkInfo network(int type, boolean isConnected) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                isConnected);
    }

    @Test
    public void adapterNameFollowsTheActiveNetwork() {
        // A null context gives an empty string rather than throwing.
        assertEquals("", CommonDef.getCurrentAdapterName(null));
        connectivity.setActiveNetworkInfo(network(WIFI, true));
        // Wi-Fi is active, but no ethernet service is registered yet, so the result is "unknow".
        assertEquals("unknow", CommonDef.getCurrentAdapterName(app));

        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registered on the base context, because that is where the shadow looks up system
        // services for the application.
        context.setSystemService(Context.ETHERNET_SERVICE, new EthernetManager("eth1"));
        // Once the service is found, an active Wi-Fi network gives "wlan0".
        assertEquals("wlan0", CommonDef.getCurrentAdapterName(app));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, true));
        connectivity.setNetworkInfo(WIFI, network(WIFI, false));
        // With ethernet active and Wi-Fi down, the name comes from the service's interface,
        // "eth1".
        assertEquals("eth1", CommonDef.getCurrentAdapterName(app));

        // With Wi-Fi connected too, the result stays "eth1" while the default is "eth0". Setting
        // the default to "wlan0" switches it to "wlan0".
        connectivity.setNetworkInfo(WIFI, network(WIFI, true));
        assertEquals("eth1", CommonDef.getCurrentAdapterName(app));
        CommonDef.setDefaultAdapterName("wlan0");
        assertEquals("wlan0", CommonDef.getCurrentAdapterName(app));

        // No active network gives "unknow" even with the service still registered.
        connectivity.setActiveNetworkInfo(null);
        assertEquals("unknow", CommonDef.getCurrentAdapterName(app));
    }

    @Test
    public void wrappersReachTheContext() {
        // Sticky broadcasts land in its own list; the other calls reach the application shadow.
        RecordingContext context = new RecordingContext(app);
        Intent intent = new Intent("com.example.NOTICE");
        CommonDef.sendBroadcastEx(context, intent);
        assertEquals(intent, shadowOf(app).getBroadcastIntents().get(0));
        CommonDef.sendStickyBroadcastEx(context, intent);
        assertEquals(intent, context.stickyBroadcasts.get(0));
        CommonDef.removeStickyBroadcastEx(context, intent);
        assertTrue(context.stickyBroadcasts.isEmpty());

        Intent activity = new Intent().setClassName("com.example", "com.example.Player");
        CommonDef.startActivityEx(context, activity);
        assertEquals(activity, shadowOf(app).getNextStartedActivity());
        Intent service = new Intent().setClassName("com.example", "com.example.Service");
        CommonDef.startServiceEx(context, service);
        assertEquals(service, shadowOf(app).getNextStartedService());
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        CommonDef.bindServiceEx(context, service, connection, Context.BIND_AUTO_CREATE);
        assertEquals(connection, shadowOf(app).getBoundServiceConnections().get(0));
    }

    @Test
    public void toastShowsOnlyWhenEnabled() {
        // Without the property, nothing is shown.
        CommonDef.toastEx(app, "hidden", Toast.LENGTH_SHORT);
        assertEquals(0, ShadowToast.shownToastCount());
        ShadowSystemProperties.override("ro.toastshow.enable", "true");
        CommonDef.toastEx(app, "shown", Toast.LENGTH_SHORT);
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }
}
