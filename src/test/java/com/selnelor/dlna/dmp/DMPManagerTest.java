/*
 * Exercises the control-point manager against a running DMS and against the device notices that
 * come from the engine. The first test starts a server and checks create, stopping a browse, both
 * forms of the device list, and the refusal of a double create and a double destroy. The second
 * test sends add and remove notices through DMPNative and checks the broadcasts and the listener,
 * first with a context set and then with none. tearDown clears the context and the listener,
 * because both are held statically and would otherwise reach the next test.
 */
package com.selnelor.dlna.dmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selnelor.dlna.dms.DMSBinder;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMPManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    private DMPManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Wraps the shared DMPNative instance, so anything set through it outlives this manager.
        manager = new DMPManager(DMPNative.getInstance());
    }

    @After
    public void tearDown() {
        manager.setContext(null);
        DMPNative.setOnDMSChangeListener(null);
    }

    @Test
    public void controlPointListsTheAnnouncedDevices() throws Exception {
        DMSBinder server = new DMSBinder(app);
        // Starts a DMS named lister first, so the device list has an entry to find.
        assertTrue(server.create("lister", tmp.getRoot().getPath()));
        try {
            manager.create(app);
            // A second create while the manager is running throws instead of restarting it.
            assertThrows(ModuleAlreadyRunningException.class, () -> manager.create(app));
            manager.breakBrowse();
            String expected = "<dev><UUID>dms-lister</UUID><name>lister</name><type>DMS</type></dev>";
            assertTrue(manager.getDeviceList().contains(expected));
            // getDeviceList2 answers the same list as UTF-8 bytes.
            assertTrue(new String(manager.getDeviceList2(), "UTF-8").contains(expected));

            manager.destroy();
            assertThrows(ModuleNotInitException.class, manager::destroy);
            // Once the manager is destroyed, the list answers an empty string rather than
            // throwing.
            assertEquals("", manager.getDeviceList());
        } finally {
            // The server is stopped even if an assertion fails, so later tests do not see it
            // announced.
            server.destroy();
        }
    }

    @Test
    public void deviceNoticesBroadcastAndCallTheListener() {
        List<String> heard = new ArrayList<String>();
        DMPNative.setOnDMSChangeListener((isAdd, device) -> heard.add(isAdd + " " + device));
        manager.setContext(app);

        // With a context set, each notice becomes one broadcast whose isadd flag and value extra
        // carry the notice.
        DMPNative.notifyAddDevice("<dev><UUID>dms-a</UUID></dev>");
        DMPNative.notifyRemoveDevice("dms-a");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        assertEquals(DMPNative.ACTION_DMP_DEVICE_ADDREMOVE_NOTIFY, broadcasts.get(0).getAction());
        assertTrue(broadcasts.get(0).getBooleanExtra("isadd", false));
        assertEquals("<dev><UUID>dms-a</UUID></dev>", broadcasts.get(0).getStringExtra("value"));
        assertFalse(broadcasts.get(1).getBooleanExtra("isadd", true));
        assertEquals("dms-a", broadcasts.get(1).getStringExtra("value"));

        // With the context cleared, the next remove notice sends no broadcast but still reaches
        // the listener, as the third entry in heard shows.
        manager.setContext(null);
        DMPNative.notifyRemoveDevice("dms-b");
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals(List.of("true <dev><UUID>dms-a</UUID></dev>", "false dms-a", "false dms-b"), heard);
    }
}
