/*
 * Drives the media server binder and reads its announcement, which lists the type, the name and
 * the shared folders in order. One test walks through create, renaming, adding and removing
 * folders, and destroy. One checks which calls are refused and that refusals leave the
 * announcement untouched. One checks that the compatibility property and the device setup
 * broadcast keep the server off. Folders are canonical paths under a temporary folder, and the
 * announcement lines are compared with them exactly.
 */
package com.selnelor.dlna.dms;

import static com.selnelor.dlna.LanFolder.announcement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DMSBinderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    private DMSBinder binder;

    private String movies;

    private String music;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        binder = new DMSBinder(app);
        movies = tmp.newFolder("movies").getCanonicalPath();
        music = tmp.newFolder("music").getCanonicalPath();
    }

    @After
    public void tearDown() {
        // destroy answers false when nothing is running, so tearDown may follow a test that
        // already destroyed the server.
        binder.destroy();
    }

    @Test
    public void serverSharesFoldersUnderItsName() throws Exception {
        assertTrue(binder.create("srv", movies));
        // The server announces under dms- plus the name given to create.
        assertEquals(Arrays.asList("DMS", "srv", movies), announcement("dms-srv"));
        // Later calls name the server by its create name; after renaming to Shelf the file is
        // still dms-srv.
        assertTrue(binder.setDeviceName("srv", "Shelf"));
        assertTrue(binder.addShareDir("srv", music));
        // Added folders follow the existing ones in the announcement.
        assertEquals(Arrays.asList("DMS", "Shelf", movies, music), announcement("dms-srv"));
        assertTrue(binder.delShareDir("srv", movies));
        assertEquals(Arrays.asList("DMS", "Shelf", music), announcement("dms-srv"));
        binder.setDescriptionPath("/dms/description.xml");

        assertTrue(binder.destroy());
        assertNull(announcement("dms-srv"));
    }

    @Test
    public void refusedCallsAnswerFalse() throws Exception {
        // Refused calls: destroy with nothing running, a file given instead of a folder, a second
        // server while one runs, an unknown server name, sharing a folder twice and removing a
        // folder that is not shared.
        assertFalse(binder.destroy());
        assertFalse(binder.create("srv", tmp.newFile("file.txt").getPath()));
        assertTrue(binder.create("srv", movies));
        assertFalse(binder.create("other", music));
        assertFalse(binder.setDeviceName("other", "Shelf"));
        assertFalse(binder.addShareDir("srv", movies));
        assertFalse(binder.delShareDir("srv", music));
        // None of the refused calls changed the announcement.
        assertEquals(Arrays.asList("DMS", "srv", movies), announcement("dms-srv"));
    }

    @Test
    public void ctsSwitchAndBroadcastKeepTheServerOff() throws Exception {
        // With the compatibility property true, create answers true yet announces nothing.
        ShadowSystemProperties.override("app.compatibility.enhancement", "true");
        assertTrue(binder.create("srv", movies));
        assertNull(announcement("dms-srv"));
        ShadowSystemProperties.override("app.compatibility.enhancement", "false");

        // After the property is reset, create succeeds again, so the first call left nothing
        // running.
        assertTrue(binder.create("srv", movies));
        app.sendBroadcast(new Intent("android.ActivityState.CHANGE")
                .putExtra("currentProcess", "android.tests.devicesetup")
                .putExtra("currentClass", "android.tests.getinfo.DeviceInfoActivity"));
        // The receiver runs only once the main looper idles, and the device setup activity then
        // stops the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(announcement("dms-srv"));
    }
}
