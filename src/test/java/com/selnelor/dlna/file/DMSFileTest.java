/*
 * Browses a folder shared by a real DMS from a DMPManager control point through DMSFile. setUp
 * fills a temporary folder with an image, audio, video, a text file and a subfolder, shares it as
 * "media", then starts the control point. Each test begins at DMSFile.getTopFiles and walks down
 * with listFiles. The page size set by setMaxNumEachSearch is static, so tearDown puts it back to
 * 0 before it stops the control point and then the server.
 */
package com.selnelor.dlna.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.dms.DMSBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMSFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DMPManager controlPoint = new DMPManager(DMPNative.getInstance());

    private DMSBinder server;

    private File media;

    /**
     * Its names match the folder setUp shares, so getTopFiles finds exactly one entry; a device
     * naming no server gives null.
     */
    private DMSDevice device = new DMSDevice("dms-media", "media");

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Canonical, so the path matches the ids and file URLs the server reports, which the tests
        // compare as strings.
        media = tmp.newFolder("media").getCanonicalFile();
        // Three bytes, so getFileSize can be checked as 3; the other files stay empty.
        Files.write(new File(media, "a.jpg").toPath(), new byte[] {1, 2, 3});
        new File(media, "b.mp3").createNewFile();
        new File(media, "c.mp4").createNewFile();
        // Not a media type, so it is left out of the listing: the folder reports 4 children, not
        // 5.
        new File(media, "notes.txt").createNewFile();
        new File(media, "sub").mkdir();
        new File(media, "sub/d.png").createNewFile();
        server = new DMSBinder(app);
        // Checked here, so a failed share shows up at once rather than as an empty browse later.
        assertTrue(server.create("media", media.getPath()));
        controlPoint.create(app);
    }

    @After
    public void tearDown() throws Exception {
        // 0 is the page size browsesTheSharedFolders relies on to get all four entries in one
        // call.
        DMSFile.setMaxNumEachSearch((short) 0);
        controlPoint.destroy();
        server.destroy();
    }

    private static String[] names(AbstractFile[] files) {
        return Arrays.stream(files).map(AbstractFile::getName).toArray(String[]::new);
    }

    @Test
    public void browsesTheSharedFolders() {
        DMSFile[] top = DMSFile.getTopFiles(device);
        assertEquals(1, top.length);
        DMSFile folder = top[0];
        assertEquals("media", folder.getName());
        assertEquals(media.getPath(), folder.getId());
        assertEquals(FileType.DIRECTORY, folder.getFileType());
        assertEquals(4, folder.getNumOfChildren());

        DMSFile[] files = folder.listFiles();
        assertArrayEquals(new String[] {"a.jpg", "b.mp3", "c.mp4", "sub"}, names(files));
        DMSFile image = files[0];
        assertEquals(FileType.IMAGE, image.getFileType());
        assertEquals("file://" + media.getPath() + "/a.jpg", image.getUrl());
        assertEquals(3, image.getFileSize());
        assertSame(folder, image.getParent());
        assertSame(device, image.getDevice());
        // A child reports its parent's child count: 4 here.
        assertEquals(4, image.getSumNumOfSubFiles());
        assertEquals(FileType.AUDIO, files[1].getFileType());
        assertEquals(FileType.VIDEO, files[2].getFileType());
        assertEquals(FileType.DIRECTORY, files[3].getFileType());
        assertEquals(1, files[3].getNumOfChildren());
        // The offset is the entry's index in its parent's listing: "sub" is fourth, so 3.
        assertEquals(3, files[3].getOffset());

        assertArrayEquals(new String[] {"d.png"}, names(files[3].listFiles()));
    }

    @Test
    public void listFilesPagesThroughAFolder() {
        // The folder keeps a cursor across listFiles calls: 3 entries, then "sub" at offset 3,
        // then an empty array once all 4 are read.
        DMSFile.setMaxNumEachSearch((short) 3);
        DMSFile folder = DMSFile.getTopFiles(device)[0];
        DMSFile[] first = folder.listFiles();
        DMSFile[] second = folder.listFiles();
        assertArrayEquals(new String[] {"a.jpg", "b.mp3", "c.mp4"}, names(first));
        assertArrayEquals(new String[] {"sub"}, names(second));
        assertEquals(3, second[0].getOffset());
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void filteredListingAdvancesByTheWholePage() {
        // With a page of 2, the first page holds a.jpg and b.mp3. The filter keeps b.mp3 at offset
        // 1, and the cursor still moves past both entries.
        DMSFile.setMaxNumEachSearch((short) 2);
        DMSFile folder = DMSFile.getTopFiles(device)[0];
        FileFilter audio = file -> file.getFileType() == FileType.AUDIO;
        DMSFile[] first = folder.listFiles(audio);
        assertArrayEquals(new String[] {"b.mp3"}, names(first));
        assertEquals(1, first[0].getOffset());
        // The second page, c.mp4 and sub, has no audio, so the call gives an empty array rather
        // than reading ahead.
        assertEquals(0, folder.listFiles(audio).length);
        // The filtered calls already moved the cursor past all 4 entries, so an unfiltered call
        // finds nothing left.
        assertArrayEquals(new String[0], names(folder.listFiles()));
    }

    @Test
    public void unknownServerOrFolderGivesNull() {
        assertNull(DMSFile.getTopFiles(new DMSDevice("dms-none", "none")));
        // The temporary root lies above the shared folder, so this id names nothing the server
        // shares and listFiles gives null.
        DMSFile outside = new DMSFile();
        outside.setDevice(device);
        outside.setId(tmp.getRoot().getPath());
        assertNull(outside.listFiles());
    }
}
