/*
 * Checks that a DMS search through the control point lists only the media servers that are
 * running, each with its uuid and current friendly name. The control point is created before each
 * test and destroyed after it. A renderer runs alongside the server to show that other device
 * types are left out.
 */
package com.selnelor.dlna.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.dmr.DMRBinder;
import com.selnelor.dlna.dms.DMSBinder;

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
public class DMSDeviceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    private DMPManager controlPoint = new DMPManager(DMPNative.getInstance());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controlPoint.create(app);
    }

    @After
    public void tearDown() throws Exception {
        controlPoint.destroy();
    }

    @Test
    public void searchFindsTheRunningServersOnly() throws Exception {
        // With no server running, the search answers an empty list, not null.
        assertTrue(DMSDevice.searchDMSDevices().isEmpty());

        DMSBinder server = new DMSBinder(app);
        DMRBinder renderer = new DMRBinder(app);
        assertTrue(server.create("den", tmp.getRoot().getPath()));
        assertTrue(server.setDeviceName("den", "Den & Study"));
        assertTrue(renderer.create("TV"));
        try {
            List<DMSDevice> devices = DMSDevice.searchDMSDevices();
            // Exactly one device comes back, built from the dms- uuid and the renamed name with
            // its ampersand intact; the renderer is not listed.
            assertEquals(List.of(new DMSDevice("dms-den", "Den & Study")), devices);
        } finally {
            server.destroy();
            renderer.destroy();
        }
        // Once the server is stopped, the search is empty again.
        assertTrue(DMSDevice.searchDMSDevices().isEmpty());
    }
}
