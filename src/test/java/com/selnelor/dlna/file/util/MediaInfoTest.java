/*
 * Checks that MediaInfo reads video codec, audio codec, size and music tags from any object with a
 * matching invoke method. Player fills the reply Parcel in the order MediaInfo reads it. A failed
 * status or an object without invoke gives "UNKNOWN" formats, while a null player gives lowercase
 * "unknown"; both give size -1 and "unknown" tags.
 */
package com.selnelor.dlna.file.util;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {

    /**
     * Answers invoke as the device's player does: it takes only requests that begin with the
     * player's interface token, then writes status, codecs, size and six strings.
     */
    public static class Player {
        private final int status;

        public Player(int status) {
            this.status = status;
        }

        public int invoke(Parcel request, Parcel reply) {
            // MediaInfo writes the token first, so the request is rewound before the token check
            // reads it.
            request.setDataPosition(0);
            request.enforceInterface("android.media.IMediaPlayer");
            reply.writeInt(status);
            reply.writeInt(VideoFormat.HI_UNF_VCODEC_TYPE_H264.getValue());
            reply.writeInt(AudioFormat.FORMAT_AAC.getValue());
            // Above the int range, so the size only comes back whole if it is read as a long.
            reply.writeLong(5000000000L);
            for (String text : new String[] {"clip.mp4", "Album", "Title", "Artist", "Pop", "2024"}) {
                reply.writeString(text);
            }
            // Rewound so that MediaInfo's reads start at the status.
            reply.setDataPosition(0);
            // invoke always returns 0; success or failure travels only in the status written first
            // in the reply.
            return 0;
        }
    }

    @Test
    public void readsThePlayersReply() {
        Player player = new Player(0);
        assertEquals("H264", MediaInfo.getVideoFormat(player));
        assertEquals("AAC", MediaInfo.getAudioFormat(player));
        assertEquals(5000000000L, MediaInfo.getFileSize(player));
        MediaInfo.MusicInfo music = MediaInfo.getMusicInfo(player);
        assertEquals("clip.mp4", music.name);
        assertEquals("Album", music.album);
        assertEquals("Title", music.title);
        assertEquals("Artist", music.artist);
        assertEquals("Pop", music.genre);
        assertEquals("2024", music.date);
    }

    @Test
    public void failedStatusOrNoPlayerGiveUnknownValues() {
        // A non-zero status, so MediaInfo must ignore the rest of the reply.
        Player failing = new Player(-1);
        assertEquals("UNKNOWN", MediaInfo.getVideoFormat(failing));
        assertEquals("UNKNOWN", MediaInfo.getAudioFormat(failing));
        assertEquals(-1, MediaInfo.getFileSize(failing));
        assertEquals("unknown", MediaInfo.getMusicInfo(failing).title);

        // Null gives lowercase "unknown", unlike the uppercase one for a failed status.
        assertEquals("unknown", MediaInfo.getVideoFormat(null));
        assertEquals("unknown", MediaInfo.getAudioFormat(null));
        assertEquals(-1, MediaInfo.getFileSize(null));
        assertEquals("unknown", MediaInfo.getMusicInfo(null).artist);

        // no invoke method: nothing comes back, which is no success either
        Object noPlayer = new Object();
        assertEquals("UNKNOWN", MediaInfo.getVideoFormat(noPlayer));
        assertEquals("UNKNOWN", MediaInfo.getAudioFormat(noPlayer));
        assertEquals(-1, MediaInfo.getFileSize(noPlayer));
        assertEquals("unknown", MediaInfo.getMusicInfo(noPlayer).genre);
    }
}
