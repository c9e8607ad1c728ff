/*
 * Connects a native DLNA renderer library, loaded from dmr_jni, to the Android player components
 * reached through the "dmr" system service. The entry point is controledByDMC, which takes an
 * event code, a text payload and media-type text. Depending on the event, it either parses the
 * payload and broadcasts an intent carrying a BaseAction to start a player activity, or calls
 * IDMRPlayerController directly, and it returns a status code, a time string or null. Static
 * fields hold the state that calls share: the open path and metadata, the media kind, duration,
 * seek and content headers, and activity flags set by the notify methods. An OPEN event must come
 * before PLAY or SEEK, because those reuse the playPath and dmrFileInfo that OPEN stores.
 */
package com.selnelor.dlna.dmr;

import android.content.Intent;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.selnelor.dlna.dmr.action.BaseAction;
import com.selnelor.dlna.dmr.action.CloseAction;
import com.selnelor.dlna.dmr.action.Controller;
import com.selnelor.dlna.dmr.action.OpenAction;
import com.selnelor.dlna.dmr.action.PauseAction;
import com.selnelor.dlna.dmr.action.PlayAction;
import com.selnelor.dlna.dmr.action.SeekAction;
import com.selnelor.dlna.dmr.action.SetURLAction;
import com.selnelor.dlna.dmr.action.SetVolAction;
import com.selnelor.dlna.dmr.action.StopAction;
import com.selnelor.dlna.dmr.util.DMRFileHandler;
import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.dmr.util.ResNode;
import com.selnelor.dlna.file.FileType;
import com.selnelor.dlna.util.CommonDef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMRNative implements DMRAbstractNative {
    private static final String TAG = "DMRNative";

    /**
     * Created on the first getInstance call and returned on every later call; the constructor is
     * private, so getInstance is the only way to get an instance.
     */
    private static DMRNative instance = null;

    /**
     * Set by each OPEN that gets past parsing, and read by PLAY and SEEK. It stays null until
     * then, and a later OPEN that breaks early leaves the previous path in place.
     */
    private static String playPath = null;

    /**
     * Metadata parsed from the OPEN payload, or a bare object filled from the media-type text when
     * parsing yields nothing. It is passed along inside SetURL, Play and Seek actions.
     */
    private static DMRFileInfo dmrFileInfo;

    /**
     * Set by openActivityNotify and cleared by destroyActivityNotify. PLAY, SEEK and STOP read it
     * to choose between broadcasting a start intent and calling the player controller directly.
     */
    private static boolean mIsActivityOpened = false;

    /**
     * Raised when PLAY sends a start intent or when openningActivityNotify arrives, and lowered
     * once the activity reports opened or destroyed. It keeps SEEK from starting a second activity
     * while one is still starting.
     */
    private static boolean mIsActivityOpenning = false;

    /**
     * When false after OPEN, "?range=no" is appended to playPath. It is reset to true only on some
     * OPEN paths, so a value can carry over from an earlier OPEN when no resource matches.
     */
    private static boolean hasRangeSeekFlag = true;

    /**
     * Reset to UNKNOW at the start of each OPEN and then decided, in order, from the UPnP class
     * strings, from the media-type text through setMediaType, and finally from file extensions in
     * the payload.
     */
    private static FileType DmrfileType = FileType.UNKNOW;

    /**
     * Event codes matched by the switch in controledByDMC; constructAction also uses OPEN,
     * PLAYing, PAUSE and STOPPED.
     */
    public static final byte EV_PLAY_OPEN = 0x0;
    public static final byte EV_PLAY_CLOSE = 0X1;
    public static final byte EV_PLAY_PLAYing = 0X2;
    public static final byte EV_PLAY_PAUSE = 0X3;
    public static final byte EV_PLAY_JUMP = 0X4;
    public static final byte EV_PLAY_NEXT = 0X5;
    public static final byte EV_PLAY_PRE = 0X6;
    public static final byte EV_PLAY_STOPPED = 0X7;
    public static final byte EV_PLAY_FASTFORWARD = 0X8;
    public static final byte EV_PLAY_SEEK = 0X9;
    public static final byte EV_PLAY_VOL = 0Xa;
    public static final byte EV_PLAY_MUTE = 0Xb;
    public static final byte EV_PLAY_CURTIME = 0Xc;
    public static final byte EV_PLAY_ALLTIME = 0Xd;
    public static final byte EV_PLAY_GETVOL = 0Xe;
    public static final byte EV_PLAY_GETJAVATIME = 0Xf;
    public static final byte EV_PLAY_ERROR = (byte)0x7f;

    public static final int START_DMR = 0x200;
    public static final int STOP_DMR = 0x201;
    public static final int RESET_NAME = 0x202;
    public static final int CALLED_BY_OTHER = 0x203;
    public static String DEVICE_NAME = "device_name";
    public static String DMR_OP_TYPE = "op_type";
    /**
     * Always kept as hh:mm:ss text. OPEN sets it from the payload, STOP resets it to 00:00:00, and
     * ALLTIME returns it in preference to the player's own duration.
     */
    public static String duration = "00:00:00";
    private static final int EVENT_BY_FILETYPE = 0x101;
    /**
     * Filled by setContent and sent as the ContentType and ContentLength extras of every
     * start-player broadcast. Both fields keep their last values across OPEN events.
     */
    private static String ContentType;
    private static String ContentLength;

    static {
        // Runs once, when the class is first initialized. If the library cannot be loaded,
        // initialization fails with UnsatisfiedLinkError, and none of the native methods can be
        // used.
        System.loadLibrary("dmr_jni");
    }

    private DMRNative() {
    }

    public static DMRNative getInstance() {
        Log.d(TAG, "getInstance");
        if (instance == null) {
            instance = new DMRNative();
        }
        return instance;
    }

    /**
     * Return values differ by event: "200", "206" or "716" from OPEN and STOP, hh:mm:ss text from
     * CURTIME and ALLTIME, a decimal volume from GETVOL, a local time from GETJAVATIME, and null
     * otherwise, including every early failure.
     */
    public static String controledByDMC(int action, String URL,
            String MediaType) {
        Log.d(TAG, "action=" + action + ",URL=" + URL);
        // Checking that the service is registered first lets a missing renderer service end the
        // call with null before any event is handled.
        if (ServiceManager.checkService("dmr") == null) {
            Log.e(TAG, "dmr service is not running");
            return null;
        }

        IDMRServer callback = IDMRServer.Stub.asInterface(ServiceManager
                .getService("dmr"));
        if (null == callback) {
            return null;
        }
        switch (action) {
        case DMRNative.EV_PLAY_OPEN: {
            Log.d(TAG, "open action");
            if (URL == null) {
                break;
            }
            // LPCM
            boolean lpcmflag = false;
            int urlBegin = 0;
            int urlEnd = 0;
            int infoBegin = 0;
            int infoEnd = 0;
            int tempBegin = 0;

            DmrfileType = FileType.UNKNOW;

            // When there is no quote, indexOf returns -1, so urlBegin becomes 0. When there is no
            // '>', urlEnd becomes -2, and the range check below rejects the payload.
            urlBegin = URL.indexOf('\'') + 1;
            urlEnd = URL.indexOf('>') - 1;
            infoBegin = urlEnd + 2;
            infoEnd = URL.lastIndexOf('<');

            // This keeps both substring calls in range. Equal bounds are allowed and yield an
            // empty URL, which the playPath length check further down rejects.
            if (urlEnd < urlBegin || infoEnd < infoBegin) {
                Log.e(TAG, "malformed open info: " + URL);
                break;
            }

            // Raw L16 audio counts as LPCM only if every DLNA.ORG_PN= value in the payload starts
            // with LPCM, compared without regard to case. The first other profile clears the flag
            // and stops the scan. With no PN entries at all, the flag stays true.
            if (URL.contains("audio/L16")) {

                lpcmflag = true;

                while (true) {
                    tempBegin = URL.indexOf("DLNA.ORG_PN=", tempBegin);
                    if (tempBegin < 0) {
                        break;
                    } else {
                        // Moving past the 12-character key means the next indexOf begins after
                        // this match, so the loop always ends.
                        tempBegin += 12;
                    }
                    if (URL.regionMatches(true, tempBegin, "LPCM", 0, 4)) {
                        lpcmflag = true;
                    } else {
                        lpcmflag = false;
                        break;
                    }

                }

            }

            if (lpcmflag) {
                // The first set of markers reads a protocolInfo MIME such as
                // "audio/L16;rate=44100;channels=2:". From that, rate is "44100" and channels is
                // "2", and size and duration are read from quoted attributes.
                int rateBegin = URL.indexOf("rate=") + 5;
                int rateEnd = URL.indexOf(";", rateBegin);
                int channelsBegin = URL.indexOf("channels=") + 9;
                int channelsEnd = URL.indexOf(":", channelsBegin);
                int sizeBegin = URL.indexOf("size=\"") + 6;
                int sizeEnd = URL.indexOf("\"", sizeBegin);
                int durationBegin = URL.indexOf("duration=\"") + 10;
                int durationEnd = URL.indexOf("\"", durationBegin);

                if (rateBegin == 4) { // means no rate flag in the resUrl
                    // indexOf returns -1 when "rate=" is absent, and -1 + 5 is the 4 tested above.
                    // The values are then taken from the sampleFrequency, nrAudioChannels and
                    // bitsPerSample attributes instead, with bitsPerSample filling the size field.
                    rateBegin = URL.indexOf("sampleFrequency=\"") + 17;
                    rateEnd = URL.indexOf("\"", rateBegin);
                    channelsBegin = URL.indexOf("nrAudioChannels=\"") + 17;
                    channelsEnd = URL.indexOf("\"", channelsBegin);
                    sizeBegin = URL.indexOf("bitsPerSample=\"") + 15;

                    sizeEnd = URL.indexOf("\"", sizeBegin);
                    durationBegin = URL.indexOf("duration=\"") + 10;
                    durationEnd = URL.indexOf("\"", durationBegin);

                }

                // A marker that is missing leaves its end at -1 or before its begin, so the
                // payload is rejected here before substring could throw.
                if (!isValidRange(URL, rateBegin, rateEnd)
                        || !isValidRange(URL, channelsBegin, channelsEnd)
                        || !isValidRange(URL, sizeBegin, sizeEnd)
                        || !isValidRange(URL, durationBegin, durationEnd)) {
                    Log.e(TAG, "malformed lpcm info: " + URL);
                    break;
                }

                playPath = "lpcm-"
                        + replaceHTMLSpecialEntities(URL.substring(urlBegin,
                                urlEnd)) + "?#audio=" + "L16"
                        + ";#rate="
                        + URL.substring(rateBegin, rateEnd)
                        + ";#channels="
                        + URL.substring(channelsBegin, channelsEnd)
                        + ";#size="
                        + URL.substring(sizeBegin, sizeEnd)
                        + ";duration="
                        + URL.substring(durationBegin, durationEnd);
                Log.d(TAG, "playPath:" + playPath);
                duration = URL.substring(durationBegin, durationEnd);

            } else {

                // If no duration attribute is present, duration keeps its earlier value: 00:00:00
                // at first and after STOP, or whatever the last OPEN stored.
                int durationBegin = URL.indexOf("duration=\"");
                if (durationBegin > 0) {
                    int durationEnd = URL.indexOf("\"", durationBegin + 10);
                    if (durationEnd >= 0) {
                        duration = URL.substring(durationBegin + 10, durationEnd);
                    }
                }

                playPath = replaceHTMLSpecialEntities(URL.substring(urlBegin,
                        urlEnd));
                Log.d(TAG, "playPath:" + playPath);
            }

            // if duration time contains ":", mean the time is hh:mm:ss format,
            // or else, is second format.
            if (!duration.contains(":")) {
                // SimpleDateFormat formats the seconds as milliseconds in UTC, so the device's time
                // zone adds nothing. A value that is neither hh:mm:ss nor a number falls back to
                // 00:00:00.
                try {
                    long t = Long.parseLong(duration);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // For example, "125" becomes 125000 ms, which formats as "00:02:05".
                    duration = sdf.format(t * 1000);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "invalid duration: " + duration);
                    duration = "00:00:00";
                }
            }

            if (0 == playPath.length()) {
                Log.d(TAG, "setURI URL is empty");
                break;
            }

            // The audio class is tested before the video class, so a payload that mentions both is
            // treated as audio. Only payloads with neither class reset the range-seek flag here.
            if (URL.contains("object.item.audioItem")
                    || URL.contains("object.item.videoItem")) {
                if (URL.contains("object.item.audioItem")) {
                    DmrfileType = FileType.AUDIO;
                } else if (URL.contains("object.item.videoItem")) {

                        DmrfileType = FileType.VIDEO;

                }
            } else {
                hasRangeSeekFlag = true;
                Log.d(TAG, "tianjia:hasRangeSeekFlag = true");

                if ((URL.contains("object.item.imageItem"))) {
                    DmrfileType = FileType.IMAGE;
                }
            }

            // setMediaType returns true as soon as the kind is already known, so the extension
            // guess runs only when neither the class strings nor the media-type text decided it.
            // If no extension marker matches either, OPEN ends with "716" and keeps the new
            // playPath. A media-type text with no recognized keyword also returns true, which
            // leaves the kind UNKNOW and skips the guess.
            if (!setMediaType(MediaType)) {
                if (DmrfileType == FileType.UNKNOW) {
                    if (URL.contains("mp3")) {
                        Log.v(TAG, "DmrfileType = FileType.AUDIO");
                        DmrfileType = FileType.AUDIO;
                    } else if (URL.contains("mp4")) {
                        Log.v(TAG, "DmrfileType = FileType.VIDEO");
                        DmrfileType = FileType.VIDEO;
                    } else if (URL.contains("jpg")) {
                        Log.v(TAG, "DmrfileType = FileType.IAMGE");
                        DmrfileType = FileType.IMAGE;
                    } else {
                        return "716";
                    }
                }
            }

            // The metadata section located at the start of OPEN is parsed here. setContent runs
            // only if parsing produced file info; otherwise the fallback further down calls it.
            String fileInfoString = URL.substring(infoBegin, infoEnd);
            DMRFileHandler xmlHandler = new DMRFileHandler();
            xmlHandler.parse(fileInfoString);
            dmrFileInfo = xmlHandler.getFileInfo();
            List<ResNode> currentResInfs = null;
            if (dmrFileInfo != null) {
                currentResInfs = dmrFileInfo.getCurrentResInfs();

                setContent(MediaType);

                // The media-type text stands in for the UPnP class when the parsed class is null
                // or contains none of image, video, audio or unknow.
                if (null == dmrFileInfo.getUpnpClass()) {
                    Log.d(TAG, "UnppClass is null, use Http Head info");
                    dmrFileInfo.setUpnpClass(MediaType);
                } else {
                    String tmpUpnpClass = dmrFileInfo.getUpnpClass();
                    if (!tmpUpnpClass.contains("image")
                            && !tmpUpnpClass.contains("video")
                            && !tmpUpnpClass.contains("audio")
                            && !tmpUpnpClass.contains("unknow")) {
                        dmrFileInfo.setUpnpClass(MediaType);

                    }

                }
            }

            // Only resources whose URL occurs inside playPath are considered, and each match
            // overwrites the flag, so the last match wins. For audio and video, OP=10 or OP=00
            // turns off range seeking. A missing OP key also turns it off unless the media-type
            // text has "can_seek". Any other OP value, or a null protocolInfo, turns it on. For
            // example, "http-get:*:video/mp4:DLNA.ORG_OP=01" turns it on.
            if (null != currentResInfs) {
                Log.d(TAG, "currentResInfs size= " + currentResInfs.size());
                for (ResNode res : currentResInfs) {
                    String resUrl = res.getResUrl();
                    Log.d(TAG, "resUrl = " + resUrl);
                    if (playPath.contains(resUrl)) {
                        Log.d(TAG, "temPlayPath contains resUrl = " + playPath);

                        String protocolInfo = res.getProtocolInfo();

                        if (null != protocolInfo) {
                            Log.d(TAG, "protocolInfo = " + protocolInfo);
                        } else {
                            Log.d(TAG, "protocolInfo is null ");
                        }

                        if (null != protocolInfo
                                && (protocolInfo.contains("DLNA.ORG_OP=10") || protocolInfo
                                        .contains("DLNA.ORG_OP=00"))) {
                            if ((DmrfileType == FileType.AUDIO)
                                    || (DmrfileType == FileType.VIDEO)) {
                                Log.d(TAG, "protocolInfo con DLNA.ORG_OP ");
                                hasRangeSeekFlag = false;
                            }
                        } else if (null != protocolInfo
                                && (!protocolInfo.contains("DLNA.ORG_OP"))) {
                            if ((DmrfileType == FileType.AUDIO)
                                    || (DmrfileType == FileType.VIDEO)) {
                                Log.d(TAG,
                                        "protocolInfo without DLNA.ORG_OP ");
                                if (null != MediaType && MediaType.contains("can_seek")) {
                                    Log.d(TAG, " but can seek");
                                    hasRangeSeekFlag = true;
                                } else {
                                    hasRangeSeekFlag = false;
                                }
                            }
                        } else {
                            if ((DmrfileType == FileType.AUDIO)
                                    || (DmrfileType == FileType.VIDEO)) {
                                Log.d(TAG, "protocolInfo not con ORG_OP ");
                                hasRangeSeekFlag = true;
                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "currentResInfs is null");
                hasRangeSeekFlag = true;
            }

            Log.d(TAG, "mengcheng hasRangeSeekFlag is " + hasRangeSeekFlag);
            // The marker is added after the decision, so the player receives the range choice as
            // part of the path itself.
            if (hasRangeSeekFlag == false) {
                playPath += "?range=no";
            }
            // For images, playPath is replaced by the chosen resource URL, so a "?range=no" suffix
            // added above does not reach image playback.
            if (null != currentResInfs && DmrfileType == FileType.IMAGE) {
                // use the first resource that is not a converted one
                for (ResNode res : currentResInfs) {
                    String resUrl = res.getResUrl();
                    String protocolInfo = res.getProtocolInfo();
                    Log.d(TAG, "original image Url = " + resUrl);
                    if (null != protocolInfo && protocolInfo.contains("DLNA.ORG_CI=1")) {
                        continue;
                    }

                    // A chosen resource with an empty or null URL keeps the current playPath, and
                    // the loop stops anyway, without trying later resources.
                    if (null != resUrl && resUrl.length() > 0) {
                        playPath = resUrl;
                    }
                    break;
                }
            } else {
                Log.d(TAG, "image currentResInfs is null");
            }

            // With no parsed metadata, a bare DMRFileInfo is built so that the actions below
            // always carry non-null file info, its class taken from the media-type text.
            if (null == dmrFileInfo) {
                Log.d(TAG, "null == dmrFileInfo");
                dmrFileInfo = new DMRFileInfo();
                dmrFileInfo.setUpnpClass(MediaType);
                setContent(MediaType);
            }

            // set Duration
                dmrFileInfo.setDuration(duration);
            // Video OPEN only stores state and reports "200". The player is started later, by PLAY
            // or SEEK. In certification mode, images and audio are deferred in the same way.
            if (DmrfileType == FileType.VIDEO) {
                return "200";
            }

            if (CommonDef.isSupportCertification()
                    && (DmrfileType == FileType.IMAGE || DmrfileType == FileType.AUDIO)) {

                return "200";
            }
            Log.d(TAG, "start Image/Audio PlayerActivity from setURLAction dmrFileInfo :"
                    + dmrFileInfo);
            // Other kinds, including a kind left UNKNOW, start the player at once with a
            // SetURLAction. Images then report "206", and the rest fall through to null.
            BaseAction setURLAction = new SetURLAction(Controller.DMR, playPath,
                    dmrFileInfo);
            sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, setURLAction,
                    ContentType, ContentLength);
            if (DmrfileType == FileType.IMAGE) {
                Log.d(TAG, "DmrfileType == FileType.IMAGE, return 206");
                return "206";
            }
            break;

        }
        // A null playPath is logged but not rejected, so the PlayAction is built with it anyway.
        // Broadcasting a start intent marks the activity as opening until openActivityNotify
        // arrives.
        case DMRNative.EV_PLAY_PLAYing: {
            Log.d(TAG, "play action playPath : " + playPath);
            if (null == playPath) {
                Log.e(TAG, "playPath==null");
            }

            BaseAction playAction = new PlayAction(Controller.DMR, playPath, dmrFileInfo);
            if (CommonDef.isSupportCertification()
                    && !mIsActivityOpened) {
                Log.d(TAG, "SupportCertification and start DMRPlayerActivity from playAction");
                mIsActivityOpenning = true;
                sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION, playAction,
                        ContentType, ContentLength);
            } else if ((mIsActivityOpened && CommonDef.isSupportCertification())
                    || (mIsActivityOpened && (DmrfileType != FileType.VIDEO))) {
                try {
                    IDMRPlayerController playerController = callback.getDMRPlayerController();
                    if (null != playerController) {
                        Log.d(TAG, "direct call playAction from DMRnative!");
                        playerController.dmcPlayAction(playPath);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "dmr callback", e);
                }
            } else {
                Log.d(TAG, "start DMRPlayerActivity from playAction");
                mIsActivityOpenning = true;
                sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION,
                        playAction, ContentType, ContentLength);
            }
            break;
        }
        case DMRNative.EV_PLAY_CLOSE: {
            Log.d(TAG, "close action");
            BaseAction closeAction = new CloseAction(Controller.DMR);
            // Unlike the other events, close uses the sticky broadcast call and sends no content
            // headers.
            sendStickyAction(callback, Constant.DMR_CONTROLLED_ACTION, closeAction);
            break;
        }
        case DMRNative.EV_PLAY_PAUSE: {
            Log.d(TAG, "pause action");
            try {
                IDMRPlayerController playerController = callback.getDMRPlayerController();
                if (null != playerController) {
                    Log.d(TAG, "direct pauseAction from DMRnative!");
                    playerController.dmcPauseAction();
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            break;
        }
        case DMRNative.EV_PLAY_STOPPED: {
            Log.d(TAG, "stop action");
            // Resetting duration here makes the next ALLTIME fall back to the player's duration
            // until a new OPEN supplies one.
            duration = "00:00:00";
            try {
                IDMRPlayerController playerController = callback.getDMRPlayerController();
                if (null != playerController) {
                    Log.d(TAG, "direct stopAction from DMRnative!");
                    playerController.dmcStopAction();
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }

            // With no activity open, STOP still reports "200"; with one open, it returns null.
            if (!mIsActivityOpened) {
                return "200";
            }
            break;
        }
        case DMRNative.EV_PLAY_FASTFORWARD: {
            Log.d(TAG, "ff action");
            break;
        }
        case DMRNative.EV_PLAY_PRE: {
            Log.d(TAG, "pre action");
            break;
        }
        case DMRNative.EV_PLAY_NEXT: {
            Log.d(TAG, "next action");
            break;
        }
        case DMRNative.EV_PLAY_JUMP: {
            Log.d(TAG, "jump action");
            break;
        }
        // The pattern reads two numbers, mode and then data type, followed by the target value.
        // For "<seek mode='1' type='2'>00:01:30</seek>", mode is 1, type is 2 and data is
        // "00:01:30". A digit run too large for an int throws NumberFormatException, which returns
        // null.
        case DMRNative.EV_PLAY_SEEK: {
            Log.d(TAG, "seek action");
            String seekInfo = URL;
            Pattern seekPattern = Pattern
                    .compile("(\\d+)[^\\d]*(\\d+)'>(.+)</seek>");
            Matcher seekMatcher = seekPattern.matcher(seekInfo);
            if (seekMatcher.find()) {
                int mode;
                int type;
                try {
                    mode = Integer.parseInt(seekMatcher.group(1));
                    type = Integer.parseInt(seekMatcher.group(2));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "invalid seek info :" + seekInfo);
                    return null;
                }
                SeekAction.SeekMode seekMode = SeekAction.SeekMode
                        .getSeekModeByValue(mode);
                if (null == seekMode) {
                    return null;
                }
                SeekAction.DataType dataType = SeekAction.DataType.getDataTypeByValue(type);
                if (null == dataType) {
                    Log.e(TAG, "wrong seek data type :" + type);
                    return null;
                }
                String data = seekMatcher.group(3);
                BaseAction seekAction = new SeekAction(Controller.DMR,
                        seekMode, dataType, data, playPath,
                        dmrFileInfo);
                // A new activity is started only in certification mode, or for video when no
                // activity is open or starting. Otherwise the seek goes straight to the
                // controller, where it may be lost while an activity is still starting.
                if (CommonDef.isSupportCertification()
                        && !mIsActivityOpened) {
                    sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION,
                            seekAction, ContentType, ContentLength);
                } else if (DmrfileType == FileType.VIDEO && !mIsActivityOpened && !mIsActivityOpenning) {
                    sendAction(callback, Constant.START_PLAYER_ACTIVITY_ACTION,
                            seekAction, ContentType, ContentLength);
                } else {
                    if (mIsActivityOpenning) {
                        Log.d(TAG, "Main Activity is openning,seek may send useless!");
                    }
                    try {
                        IDMRPlayerController playerController = callback.getDMRPlayerController();
                        if (null != playerController) {
                            Log.d(TAG, "direct call seekAction from DMRnative!");
                            playerController.dmcSeekAction(mode, type, data, playPath);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "dmr callback", e);
                    }

                }
            } else {
                Log.e(TAG, "not found Pattern:" + seekInfo);
            }
            break;
        }
        case DMRNative.EV_PLAY_VOL: {
            Log.d(TAG, "vol action");
            String info = URL;
            SetVolAction.VolType volType = null;
            int vol;
            // The first run of digits anywhere in the payload is taken as the volume, so "Master
            // 35" gives 35.
            Pattern p = Pattern.compile("\\d+");
            Matcher matcher = p.matcher(info);
            if (matcher.find()) {
                try {
                    vol = Integer.parseInt(matcher.group());
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Set Volume num is invalid:" + info);
                    return null;
                }
            } else {
                Log.e(TAG, "Set Volume num is not exist");
                return null;
            }
            // The payload must name the Master, LF or RF channel. Any other text ends the event
            // before the controller is called.
            if (info.contains("Master")) {
                volType = SetVolAction.VolType.Master;
            } else if (info.contains("LF")) {
                volType = SetVolAction.VolType.LF;
            } else if (info.contains("RF")) {
                volType = SetVolAction.VolType.RF;
            } else {
                Log.e(TAG, "Set Volume Type is unknown:" + info);
                break;
            }
            try {
                IDMRPlayerController playerController = callback
                        .getDMRPlayerController();
                if (null != playerController) {
                    playerController.dmcSetVol(vol);
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            break;
        }
        case DMRNative.EV_PLAY_MUTE: {
            Log.d(TAG, "mute action");
            String info = URL;
            SetVolAction.VolType volType = null;
            if (info.contains("Master")) {
                volType = SetVolAction.VolType.Master;
            } else if (info.contains("LF")) {
                volType = SetVolAction.VolType.LF;
            } else if (info.contains("RF")) {
                volType = SetVolAction.VolType.RF;
            } else {
                Log.e(TAG, "Set Volume Type is unknown:" + info);
                break;
            }

            boolean isMute = false;
            // Any '1' character in the payload means mute, so "Master 1" mutes and "Master 0"
            // unmutes.
            if (info.contains("1")) {
                isMute = true;
            }

            try {
                IDMRPlayerController playerController = callback
                        .getDMRPlayerController();
                if (null != playerController) {
                    playerController.dmcSetMute(isMute);
                    Log.v(TAG, "setMute");
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            break;
        }
        case DMRNative.EV_PLAY_CURTIME: {
            int curTime = 0;
            try {
                IDMRPlayerController playerController = callback
                        .getDMRPlayerController();
                if (null != playerController) {
                    curTime = playerController.getCurrentPosition();
                } else {
                    curTime = 0;
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            Log.d(TAG, "curTime: " + curTime);
            // The player position is in milliseconds. For 3725000 ms this gives 3725 s, then 62
            // min and 5 s, then 1 h and 2 min, which is "01:02:05". If the controller is missing
            // or fails, the result is "00:00:00".
            curTime = curTime / 1000;
            int min = curTime / 60;
            int sec = curTime % 60;
            int hour = min / 60;
            min = min % 60;
            String strTime = (hour < 10 ? "0" : "") + hour + ":"
                    + (min < 10 ? "0" + min : min) + ":"
                    + (sec < 10 ? "0" + sec : sec);
            return strTime;
        }
        case DMRNative.EV_PLAY_ALLTIME: {
            int allTime = 0;
            try {
                IDMRPlayerController playerController = callback
                        .getDMRPlayerController();
                if (null != playerController) {
                    allTime = playerController.getDuration();
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            Log.d(TAG, "allTime: " + allTime);
            allTime = allTime / 1000;
            int min = allTime / 60;
            int sec = allTime % 60;
            int hour = min / 60;
            min = min % 60;
            String strTime = (hour < 10 ? "0" : "") + hour + ":"
                    + (min < 10 ? "0" + min : min) + ":"
                    + (sec < 10 ? "0" + sec : sec);

            // The duration from the OPEN metadata takes priority. The player's own value is used
            // only when the stored duration is 00:00:00 and the player reports more than zero.
            if (true == duration.equals("00:00:00")) {

                if (allTime != 0) {
                    return strTime;
                } else {
                    return duration;
                }
            } else {
                return duration;
            }
        }
        case DMRNative.EV_PLAY_GETVOL: {
            Log.d(TAG, "get vol action");
            try {
                IDMRPlayerController playerController = callback
                        .getDMRPlayerController();
                // The volume comes back as decimal text. A missing controller or a failed call
                // falls through to null.
                if (null != playerController) {
                    int volume = playerController.getVolume();
                    Log.v(TAG, "getVolume : " + volume);
                    return String.valueOf(volume);
                } else {
                    Log.e(TAG, "IDMRPlayerController is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "dmr callback", e);
            }
            break;
        }
        case DMRNative.EV_PLAY_GETJAVATIME: {
            Log.d(TAG, "get java time action");
            // The current wall-clock time with milliseconds, formatted in the device's default
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            Date curDate = new Date();
            String str = formatter.format(curDate);
            Log.d(TAG, "get java time action:" + str);
            return str;
        }
        case DMRNative.EV_PLAY_ERROR: {
            Log.d(TAG, "err action");
            break;
        }
        default:
            break;
        }

        return null;
    }

    /**
     * Called when the player activity is up. It moves the state from opening to opened, so later
     * PLAY and SEEK events call the controller directly.
     */
    public void openActivityNotify(int mediaType) {
        Log.d(TAG, "mIsActivityOpened = true");
        mIsActivityOpened = true;
        mIsActivityOpenning = false;
    }

    /**
     * Marks an activity start as in progress, which makes SEEK send to the controller instead of
     * starting another activity.
     */
    public void openningActivityNotify(int mediaType) {
        Log.d(TAG, "mIsActivityOpenning = true");
        mIsActivityOpenning = true;
    }

    /**
     * Clears both flags, so the next PLAY starts a new player activity.
     */
    public void destroyActivityNotify(int mediaType) {
        Log.d(TAG, "mIsActivityOpened = false");
        mIsActivityOpened = false;
        mIsActivityOpenning = false;
    }

    /**
     * True exactly when substring(begin, end) cannot throw. For example, begin 9 with end -1
     * fails.
     */
    private static boolean isValidRange(String s, int begin, int end) {
        return begin >= 0 && begin <= end && end <= s.length();
    }

    /**
     * Decodes &quot;, &amp;, &lt;, &gt;, and &nbsp; as a space, everywhere in the string. The
     * patterns hold no regex metacharacters, so replaceAll works as a literal replace.
     */
    private static String replaceHTMLSpecialEntities(String string) {
        String temp;
        temp = string.replaceAll("&quot;", "\"");
        temp = temp.replaceAll("&amp;", "&");
        temp = temp.replaceAll("&lt;", "<");
        temp = temp.replaceAll("&gt;", ">");
        temp = temp.replaceAll("&nbsp;", " ");

        return temp;
    }

    /**
     * Elapsed-realtime timestamp, in ms since boot, of the last broadcast sent by either send
     * method. Starting at 0 means the first broadcast is never delayed.
     */
    private static long mlPreTime = 0;

    private static void sendAction(IDMRServer callback, String intentAction,
            BaseAction action, String contentType, String contentLength) {
        Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtra("action", action);
        intent.putExtra("ContentType", contentType);
        intent.putExtra("ContentLength", contentLength);

        // When less than 15 ms have passed since the previous broadcast, this waits 10 ms first,
        // spacing out rapid broadcasts such as an OPEN that is followed at once by a PLAY.
        if ((android.os.SystemClock.elapsedRealtime() - mlPreTime) < 15) {
            android.os.SystemClock.sleep(10);
        }

        try {
            callback.sendBroadcast(intent);
        } catch (RemoteException e) {
            Log.e(TAG, "callback.sendBroadcast()", e);
        }
        // The timestamp is recorded even when sending threw, so the next broadcast is still spaced
        // from this attempt.
        mlPreTime = android.os.SystemClock.elapsedRealtime();
    }

    private static void sendStickyAction(IDMRServer callback, String intentAction,
            BaseAction action) {
        Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtra("action", action);

        if ((android.os.SystemClock.elapsedRealtime() - mlPreTime) < 15) {
            android.os.SystemClock.sleep(10);
        }

        try {
            callback.sendStickyBroadcast(intent);
        } catch (RemoteException e) {
            Log.e(TAG, "callback.sendBroadcast()", e);
        }
        mlPreTime = android.os.SystemClock.elapsedRealtime();
    }

    /**
     * Returns false only for null text or text containing "unknow". It returns true when the kind
     * was already set or when image, video or audio is found, and also when no keyword matches, in
     * which case the kind stays UNKNOW. image is checked before video and video before audio.
     */
    public static boolean setMediaType(String MediaType) {
        Log.e(TAG, "in setMediaType");
        if (DmrfileType != FileType.UNKNOW) {
            return true;
        }
        if (MediaType == null) {
            Log.d(TAG, "setMediaType is null");
            return false;
        }
        if (MediaType.contains("image")) {
            Log.d(TAG, "MediaType contains = image");
            DmrfileType = FileType.IMAGE;
        } else if (MediaType.contains("video")) {
            Log.e(TAG, "MediaType contains = video");
            DmrfileType = FileType.VIDEO;
        } else if (MediaType.contains("audio")) {
            Log.d(TAG, "MediaType contains = audio");
            DmrfileType = FileType.AUDIO;
        } else if (MediaType.contains("unknow")) {
            Log.e(TAG, "DmrfileType = FileType.UNKNOW");
            DmrfileType = FileType.UNKNOW;
            return false;
        }
        return true;
    }

    /**
     * Content type is the lowercased text after the ':' that follows content-type, up to but not
     * including MediaType's last character. Content length runs up to the next ';'. Example:
     * "content-length:100;content-type:audio/mpeg;" gives 100 and audio/mpeg. A field absent from
     * MediaType, or a null MediaType, keeps its value from an earlier call.
     */
    public static void setContent(String MediaType) {
        Log.d(TAG, "setContent MediaType : " + MediaType);
        if (MediaType == null) {
            return;
        }

        if (MediaType.toLowerCase().contains("content-type")) {
            int keyEnd = MediaType.toLowerCase().indexOf("content-type") + 12;
            int valueBegin = MediaType.toLowerCase().indexOf(":", keyEnd) + 1;
            int valueEnd = MediaType.length() - 1;
            if (valueBegin <= valueEnd) {
                Log.d(TAG, "setConten type : " + MediaType.toLowerCase().substring(valueBegin, valueEnd));
                ContentType = MediaType.toLowerCase().substring(valueBegin, valueEnd);
            }
        }

        if (MediaType.toLowerCase().contains("content-length")) {
            int keyEnd = MediaType.toLowerCase().indexOf("content-length") + 14;
            int valueBegin = MediaType.toLowerCase().indexOf(":", keyEnd) + 1;
            // If no ';' follows the length, indexOf returns -1, which is below valueBegin, so
            // ContentLength keeps its earlier value.
            int valueEnd = MediaType.toLowerCase().indexOf(";", valueBegin);
            if (valueBegin <= valueEnd) {
                Log.d(TAG, "setConten length : " + MediaType.toLowerCase().substring(valueBegin, valueEnd));
                ContentLength = MediaType.toLowerCase().substring(valueBegin, valueEnd);
            }
        }
    }

    /**
     * Implemented in the dmr_jni library loaded above. Their byte status results go straight back
     * to the caller and are not interpreted in this class.
     */
    public native byte HI_DmrInit();

    public native byte HI_DmrSetName(String name);

    public native byte HI_DmrResetName(String name);

    public native byte HI_DmrSetDeviceName(String name, String value);

    public native void HI_DmrSetDescriptionPath(String path);

    public native byte HI_DmrSetProcValue(String section, String key, String value);

    public native byte HI_DmrCreate(String name);

    public native byte HI_DmrDestroy();

    public native byte HI_DmrDeInit();

    public native byte HI_MediaPlayerStateNotify(byte playerState, String url);

    public native String HI_DmrGetHead(String Url);

    /**
     * Only the OPEN, PLAYing, PAUSE and STOPPED codes map to an action; any other code is logged
     * and returns null. The PlayAction built here carries only the path and no file info.
     */
    public static BaseAction constructAction(int actionCode, String playPath) {
        BaseAction action = null;
        switch (actionCode) {
        case DMRNative.EV_PLAY_OPEN:
            action = new OpenAction(Controller.DMR);
            break;
        case DMRNative.EV_PLAY_PLAYing:
            action = new PlayAction(Controller.DMR, playPath);
            break;
        case DMRNative.EV_PLAY_PAUSE:
            action = new PauseAction(Controller.DMR);
            break;
        case DMRNative.EV_PLAY_STOPPED:
            action = new StopAction(Controller.DMR);
            break;
        default:
            Log.e(TAG, "actionCode:" + actionCode + "has no Action Class");
            break;
        }
        return action;
    }
}
