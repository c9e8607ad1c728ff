/*
 * Drives the renderer binder and checks the announcement file it writes, covering create and
 * destroy, renaming, the compatibility property and the broadcast that stops the renderer, and the
 * player notices sent back to the engine. Each test starts from a fresh binder registered under
 * the dmr service name. tearDown destroys the binder afterwards, so a renderer left running cannot
 * leak into the next test.
 */
package com.selnelor.dlna.dmr;

import static com.selnelor.dlna.LanFolder.DMR_UUID;
import static com.selnelor.dlna.LanFolder.announcement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnelor.dlna.exception.ModuleNotInitException;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DMRBinderTest {

    private Application app;

    private DMRBinder binder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        binder = new DMRBinder(app);
        // Registers the binder as the dmr service, so code that looks that service up finds this
        // instance.
        ShadowServiceManager.addBinderService("dmr", IDMRServer.class, binder);
    }

    @After
    public void tearDown() throws Exception {
        // destroy answers false when nothing is running, so tearDown may follow a test that
        // already destroyed the renderer.
        binder.destroy();
    }

    @Test
    public void createNameAndDestroyReachTheEngine() throws Exception {
        assertTrue(binder.create("Living room"));
        assertEquals(Arrays.asList("DMR", "Living room"), announcement(DMR_UUID));
        // A second create while running answers false and leaves the announced name alone.
        assertFalse(binder.create("Living room"));

        binder.setName("Kitchen");
        assertEquals(Arrays.asList("DMR", "Kitchen"), announcement(DMR_UUID));
        // setDeviceName rewrites the announced name, while an empty name answers false.
        assertTrue(binder.setDeviceName("/dmr/description.xml", "Bedroom"));
        assertEquals(Arrays.asList("DMR", "Bedroom"), announcement(DMR_UUID));
        assertFalse(binder.setDeviceName("/dmr/description.xml", ""));
        binder.setDescriptionPath("/dmr/description.xml");

        // Destroy removes the announcement file; a second destroy answers false.
        assertTrue(binder.destroy());
        assertNull(announcement(DMR_UUID));
        assertFalse(binder.destroy());
    }

    @Test
    public void ctsSwitchAndBroadcastKeepTheRendererOff() throws Exception {
        // With the compatibility property true, create reports success but nothing is announced.
        ShadowSystemProperties.override("app.compatibility.enhancement", "true");
        assertTrue(binder.create("TV"));
        assertNull(announcement(DMR_UUID));
        ShadowSystemProperties.override("app.compatibility.enhancement", "false");

        // After the property is reset, a second create succeeds, so the first one left nothing
        // running.
        assertTrue(binder.create("TV"));
        // An activity change from an ordinary process keeps the renderer announced; idling the
        // main looper is what runs the receiver.
        app.sendBroadcast(ctsIntent("com.example.player"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("DMR", "TV"), announcement(DMR_UUID));

        // The device setup process in DeviceInfoActivity turns the renderer off, and destroy then
        // answers false because nothing is running.
        app.sendBroadcast(ctsIntent("android.tests.devicesetup"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(announcement(DMR_UUID));
        assertFalse(binder.destroy());
    }

    @Test
    public void playerNoticesReachTheEngine() throws Exception {
        IDMRCallback callback = binder.getDMRCallback();
        DMRManager manager = new DMRManager(DMRNative.getInstance());

        // not running: the callback logs the engine's refusal
        callback.openNotify();
        // The manager, unlike the callback, throws while the renderer is down.
        assertThrows(ModuleNotInitException.class, manager::playNotify);

        // Once the renderer runs, every notice and setProcValue must go through without throwing;
        // the test asserts nothing further.
        assertTrue(binder.create("TV"));
        callback.openNotify();
        callback.playNotify();
        callback.pauseNotify();
        callback.seekNotify(1500);
        callback.stopNotify();
        callback.setProcValue("dmr", "key", "value");
        manager.seekNotify(2000);
    }

    /**
     * Builds the activity change broadcast for the given process, always naming the
     * DeviceInfoActivity class.
     */
    private static Intent ctsIntent(String process) {
        return new Intent("android.ActivityState.CHANGE")
                .putExtra("currentProcess", process)
                .putExtra("currentClass", "android.tests.getinfo.DeviceInfoActivity");
    }
}
