/*
 * Lists a plain directory through LocalFile: images come first, then audio, then video, and files
 * that aren't media are dropped. getName gives the absolute path, a filter narrows the result, and
 * listing a file rather than a directory gives an empty array.
 */
package com.selnelor.dlna.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsImagesThenAudioThenVideo() throws Exception {
        for (String name : new String[] {"v.mp4", "s.mp3", "x.jpeg", "notes.txt"}) {
            tmp.newFile(name);
        }
        // A directory with a video extension is still left out, so the choice goes by file type,
        // not by name.
        tmp.newFolder("sub.avi");
        LocalFile folder = new LocalFile(tmp.getRoot().getPath(), FileType.DIRECTORY);

        LocalFile[] files = folder.listFiles();
        assertArrayEquals(new String[] {"x.jpeg", "s.mp3", "v.mp4"},
                Arrays.stream(files).map(file -> file.getFile().getName()).toArray());
        assertArrayEquals(new FileType[] {FileType.IMAGE, FileType.AUDIO, FileType.VIDEO},
                Arrays.stream(files).map(AbstractFile::getFileType).toArray());
        assertEquals(new File(tmp.getRoot(), "s.mp3").getAbsolutePath(), files[1].getName());

        LocalFile[] audio = folder.listFiles(file -> file.getFileType() == FileType.AUDIO);
        assertEquals(1, audio.length);
        assertEquals(files[1].getName(), audio[0].getName());
        // Listing an image's path gives an empty array, not null.
        assertEquals(0, new LocalFile(files[0].getName(), FileType.IMAGE).listFiles().length);
    }
}
