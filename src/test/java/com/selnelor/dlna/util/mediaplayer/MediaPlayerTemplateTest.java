/*
 * Wraps Robolectric's MediaPlayer in MediaPlayerTemplate and checks that calls reach the player
 * and that adapters hear its callbacks with the raw player as argument. Prepared, seek and
 * completion events are only delivered when the main looper is idled. A wrapped object without the
 * called method makes the template throw IllegalArgumentException.
 */
package com.selnelor.dlna.util.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTemplateTest {

    private static final String SOURCE = "http://127.0.0.1/clip.mp4";

    @Test
    public void forwardsToThePlayerAndItsListeners() {
        // The shadow plays only sources it knows: 60000 ms long and ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        MediaPlayerTemplate<MediaPlayer> template = new MediaPlayerTemplate<MediaPlayer>(player);
        List<Object> heard = new ArrayList<Object>();
        template.setOnPreparedAdapter(new MediaPlayerTemplate.OnPreparedAdapter() {
            @Override
            public <P> void onPreparedAdapter(P mp) {
                heard.add("prepared");
                heard.add(mp);
            }
        });
        template.setOnCompletionAdapter(new MediaPlayerTemplate.OnCompletionAdapter() {
            @Override
            public <P> void onCompletionAdapter(P mp) {
                heard.add("completed");
            }
        });

        template.setDataSource(SOURCE);
        template.prepare();
        // Idling the looper delivers the prepared callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared", player), heard);
        assertEquals(60000, template.getDuration());

        template.start();
        assertTrue(template.isPlaying());
        template.seekTo(30000);
        // Idling lets the seek finish before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, template.getCurrentPosition());
        template.pause();
        assertFalse(template.isPlaying());

        template.start();
        // From 30000 ms, 31 seconds runs past the 60000 ms end, which fires completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Index 2, after "prepared" and the player added by the prepared adapter.
        assertEquals("completed", heard.get(2));
        template.stop();
        template.release();
    }

    @Test
    public void playerWithoutTheMethodIsRefused() {
        MediaPlayerTemplate<Object> template = new MediaPlayerTemplate<Object>(new Object());
        // An Object has no start method, so the template refuses the call.
        assertThrows(IllegalArgumentException.class, template::start);
    }
}
