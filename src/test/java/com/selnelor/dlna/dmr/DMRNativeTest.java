/*
 * Feeds engine events straight into DMRNative.controledByDMC and checks what the renderer does
 * with them: the player broadcasts it sends, the calls that reach a registered player controller,
 * the answer codes, and the values returned for time and volume queries. A RecordingContext wraps
 * the app so that sticky broadcasts can be read, while ordinary broadcasts are read from
 * Robolectric's shadow of the app. DMRNative keeps static state across tests, so setUp registers a
 * fresh binder as the dmr service and then resets that state by reporting the player activity
 * destroyed and sending a stop event.
 */
package com.selnelor.dlna.dmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selnelor.dlna.RecordingContext;
import com.selnelor.dlna.dmr.action.CloseAction;
import com.selnelor.dlna.dmr.action.PlayAction;
import com.selnelor.dlna.dmr.action.SeekAction;
import com.selnelor.dlna.dmr.action.SetURLAction;
import com.selnelor.dlna.dmr.util.DMRFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class DMRNativeTest {

    /**
     * Intent action the renderer uses to start the player app, with the action itself carried as a
     * serializable extra.
     */
    private static final String PLAYER_ACTION = "com.selnelor.dlna.dmr.action.player";

    /**
     * A protocolInfo whose DLNA.ORG_OP flags end in 1, marking byte-range support; the 00 variant
     * in openBuildsPlayPathFromMetadata gets ?range=no appended to its URL.
     */
    private static final String MP3 = "http-get:*:audio/mpeg:DLNA.ORG_OP=01";

    private Application app;

    private RecordingContext context;

    private DMRBinder binder;

    private final Controller controller = new Controller();

    /** The player app's controller: records what the renderer asks of it. */
    private static class Controller extends IDMRPlayerController.Stub {
        /**
         * Kept in call order, which the tests compare as whole lists.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * In milliseconds: queriesAnswerTimesAndVolume sets 3725000, which comes back as 01:02:05.
         */
        int position;
        int duration;

        @Override
        public void dmcPlayAction(String playPath) {
            calls.add("play " + playPath);
        }

        @Override
        public void dmcPauseAction() {
            calls.add("pause");
        }

        @Override
        public void dmcStopAction() {
            calls.add("stop");
        }

        @Override
        public void dmcSeekAction(int mode, int type, String data, String playPath) {
            calls.add("seek " + mode + " " + type + " " + data + " " + playPath);
        }

        @Override
        public void dmcSetVol(int vol) {
            calls.add("vol " + vol);
        }

        @Override
        public void dmcSetMute(boolean isMute) {
            calls.add("mute " + isMute);
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public int getVolume() {
            return 35;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        context = new RecordingContext(app);
        binder = new DMRBinder(context);
        ShadowServiceManager.addBinderService("dmr", IDMRServer.class, binder);
        // a known state: no player activity, no duration, no item type
        binder.getDMRCallback().destroyActivityNotify(0);
        DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, "", null);
    }

    /**
     * Builds the open info in the form the engine hands over: the URL inside a single-quoted tag,
     * then a DIDL-Lite item whose title has an escaped ampersand and whose res carries the
     * protocolInfo and a 0:03:25 duration.
     */
    private static String openInfo(String url, String upnpClass, String protocolInfo) {
        return "<tag='" + url + "'><DIDL-Lite><item><dc:title>Song &amp; Dance</dc:title>"
                + "<upnp:class>" + upnpClass + "</upnp:class>"
                + "<res protocolInfo=\"" + protocolInfo + "\" duration=\"0:03:25\">" + url + "</res>"
                + "</item></DIDL-Lite></tag>";
    }

    /**
     * mediaType is a header-like string such as content-length:1000;content-type:audio/mpeg;, or
     * null; the result is the answer code, or null when there is none.
     */
    private static String open(String url, String upnpClass, String protocolInfo, String mediaType) {
        return DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN, openInfo(url, upnpClass, protocolInfo),
                mediaType);
    }

    private List<Intent> broadcasts() {
        // Ordinary broadcasts pass through RecordingContext to the app, so the app's shadow lists
        // them.
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void openAudioBroadcastsSetURLAction() {
        // An audio open answers null and starts the player by broadcast instead of returning a
        // code.
        assertNull(open("http://h/song.mp3", "object.item.audioItem.musicTrack",
                MP3, "content-length:1000;content-type:audio/mpeg;"));

        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        assertEquals(PLAYER_ACTION, intent.getAction());
        // ContentType and ContentLength are taken from the content-type and content-length entries
        // of the mediaType string.
        assertEquals("audio/mpeg", intent.getStringExtra("ContentType"));
        assertEquals("1000", intent.getStringExtra("ContentLength"));
        SetURLAction action = (SetURLAction) intent.getSerializableExtra("action");
        assertEquals("http://h/song.mp3", action.getUrl());
        DMRFileInfo info = action.getFileInfo();
        // The title arrives unescaped, so &amp; becomes &.
        assertEquals("Song & Dance", info.getTitle());
        assertEquals("object.item.audioItem.musicTrack", info.getUpnpClass());
        assertEquals("0:03:25", info.getDuration());
        assertEquals("http://h/song.mp3", info.getCurrentResInfs().get(0).getResUrl());

        // the engine gives no media type: the item's class still starts the player
        assertNull(open("http://h/b.mp3", "object.item.audioItem", "http-get:*:audio/mpeg:*", null));
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void openAnswersByMediaType() {
        // An image answers 206 and still sends the one player broadcast.
        assertEquals("206", open("http://h/p.jpg", "object.item.imageItem.photo",
                "http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG", "content-type:image/jpeg;"));
        assertEquals(1, broadcasts().size());

        // A video answers 200 and sends no broadcast, as the count staying at 1 shows.
        assertEquals("200", open("http://h/v.mkv", "object.item.videoItem",
                "http-get:*:video/x-matroska:*", "content-type:video/x-matroska;"));
        // A tagged URL with an empty DIDL-Lite and no media type answers 716.
        assertEquals("716", DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN,
                "<tag='http://h/blob'><DIDL-Lite/></tag>", null));
        // Info without the tag wrapper answers null and sends no broadcast.
        assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN, "http://h/no-angle", "audio"));
        assertEquals(1, broadcasts().size());
    }

    @Test
    public void openBuildsPlayPathFromMetadata() {
        // The protocolInfo closes its quote early, so the res node also gets a size attribute of
        // 88200.
        open("http://h/a.pcm", "object.item.audioItem",
                "http-get:*:audio/L16;rate=44100;channels=2:DLNA.ORG_PN=LPCM\" size=\"88200",
                "content-type:audio/L16;");
        String lpcm = ((SetURLAction) broadcasts().get(0).getSerializableExtra("action")).getUrl();
        // The LPCM play path puts lpcm- in front and each parameter after ?#; only the start is
        // checked, so text after the duration may follow.
        assertTrue(lpcm, lpcm.startsWith("lpcm-http://h/a.pcm?#audio=L16;#rate=44100;#channels=2;"
                + "#size=88200;duration=0:03:25"));
        // getUrlwithOutlpcmhead strips the lpcm- prefix again.
        assertEquals("http://h/a.pcm", new SetURLAction(com.selnelor.dlna.dmr.action.Controller.DMR,
                "lpcm-http://h/a.pcm").getUrlwithOutlpcmhead());

        // With DLNA.ORG_OP=00 the URL gets ?range=no appended.
        open("http://h/b.mp3", "object.item.audioItem", "http-get:*:audio/mpeg:DLNA.ORG_OP=00",
                "content-type:audio/mpeg;");
        assertEquals("http://h/b.mp3?range=no",
                ((SetURLAction) broadcasts().get(1).getSerializableExtra("action")).getUrl());
    }

    @Test
    public void transportReachesTheController() throws Exception {
        // With a controller registered and the activity reported open, transport events call the
        // controller directly instead of broadcasting.
        binder.registerPlayerController(controller);
        open("http://h/song.mp3", "object.item.audioItem", MP3, "audio/mpeg");
        binder.getDMRCallback().openActivityNotify(0);

        DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, null, null);
        DMRNative.controledByDMC(DMRNative.EV_PLAY_PAUSE, null, null);
        // Seek info carries mode and type attributes with the target as its text, and the
        // controller receives them together with the current play path.
        DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='1' type='0'>00:01:30</seek>",
                null);
        // Volume and mute info are a channel name followed by a number; mute 1 arrives as true.
        DMRNative.controledByDMC(DMRNative.EV_PLAY_VOL, "Master 35", null);
        DMRNative.controledByDMC(DMRNative.EV_PLAY_MUTE, "Master 1", null);
        // Stop answers null.
        assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_STOPPED, null, null));

        assertEquals(List.of("play http://h/song.mp3", "pause", "seek 1 0 00:01:30 http://h/song.mp3",
                "vol 35", "mute true", "stop"), controller.calls);

        // the player activity is gone: play starts it again
        binder.getDMRCallback().destroyActivityNotify(0);
        DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, null, null);
        assertEquals(6, controller.calls.size());
        // The second broadcast, after the one from open, carries a PlayAction.
        assertTrue(broadcasts().get(1).getSerializableExtra("action") instanceof PlayAction);

        DMRNative.controledByDMC(DMRNative.EV_PLAY_CLOSE, null, null);
        // Close goes out as a sticky broadcast, which only RecordingContext keeps.
        Intent close = context.stickyBroadcasts.get(0);
        assertEquals("com.selnelor.dlna.dmr.CALLED_ACTION", close.getAction());
        assertTrue(close.getSerializableExtra("action") instanceof CloseAction);
    }

    @Test
    public void playAndSeekStartThePlayerWhileNoActivityIsOpen() throws Exception {
        binder.registerPlayerController(controller);
        IDMRCallback callback = binder.getDMRCallback();
        assertEquals("200", open("http://h/v.mp4", "object.item.videoItem",
                "http-get:*:video/mp4:DLNA.ORG_OP=01", "video/mp4"));

        // With no activity open, play broadcasts a PlayAction that carries the URL from open.
        DMRNative.controledByDMC(DMRNative.EV_PLAY_PLAYing, null, null);
        PlayAction play = (PlayAction) broadcasts().get(0).getSerializableExtra("action");
        assertEquals("http://h/v.mp4", play.getUrl());

        // the player is opening: the seek goes to it directly
        String seek = "<seek mode='2' type='1'>5000</seek>";
        DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, seek, null);
        assertEquals(List.of("seek 2 1 5000 http://h/v.mp4"), controller.calls);

        callback.destroyActivityNotify(0);
        // With the activity gone, the seek is broadcast as a SeekAction instead; mode 2 maps to
        // DLNA_SEEK_MODE_REL_TIME and the data stays the text 5000.
        DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, seek, null);
        SeekAction seekAction = (SeekAction) broadcasts().get(1).getSerializableExtra("action");
        assertEquals(SeekAction.SeekMode.DLNA_SEEK_MODE_REL_TIME, seekAction.getMode());
        assertEquals("5000", seekAction.getData());

        // Reporting the activity as opening again routes the seek back to the controller, which
        // makes it the second recorded call.
        callback.openningActivityNotify(0);
        DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, seek, null);
        assertEquals(2, controller.calls.size());

        // Mode 7 or type 5 falls outside the known values: the answer is null, and the seek
        // neither calls the controller nor broadcasts.
        assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='7' type='0'>1</seek>",
                null));
        assertNull(DMRNative.controledByDMC(DMRNative.EV_PLAY_SEEK, "<seek mode='1' type='5'>1</seek>",
                null));
        assertEquals(2, controller.calls.size());
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void queriesAnswerTimesAndVolume() {
        // With no controller registered, the current time answers 00:00:00.
        assertEquals("00:00:00", DMRNative.controledByDMC(DMRNative.EV_PLAY_CURTIME, null, null));
        binder.registerPlayerController(controller);
        controller.position = 3725000;
        controller.duration = 125000;
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s and so 01:02:05; 125000 ms is 00:02:05.
        assertEquals("01:02:05", DMRNative.controledByDMC(DMRNative.EV_PLAY_CURTIME, null, null));
        assertEquals("00:02:05", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, null, null));

        open("http://h/song.mp3", "object.item.audioItem", MP3, "audio/mpeg");
        // Once an item is open, the total time answers the item's duration text as given rather
        // than the controller's value.
        assertEquals("0:03:25", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, null, null));

        // a duration in plain seconds, whatever the device's time zone
        TimeZone zone = TimeZone.getDefault();
        // A zone eight hours off UTC would shift a duration formatted as a clock time; the finally
        // restores the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            DMRNative.controledByDMC(DMRNative.EV_PLAY_OPEN,
                    openInfo("http://h/song.mp3", "object.item.audioItem", MP3).replace("0:03:25", "205"),
                    "audio/mpeg");
            assertEquals("00:03:25", DMRNative.controledByDMC(DMRNative.EV_PLAY_ALLTIME, null, null));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Volume comes from the controller's getVolume.
        assertEquals("35", DMRNative.controledByDMC(DMRNative.EV_PLAY_GETVOL, null, null));
        // The Java time query answers a clock time with milliseconds.
        assertTrue(DMRNative.controledByDMC(DMRNative.EV_PLAY_GETJAVATIME, null, null)
                .matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
    }
}
